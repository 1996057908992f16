/*
 * Lets the user record a short voice clip, play it back and publish it as an audio article.
 * RecordView callbacks drive a MediaRecorder that writes a timestamped file to external storage. A
 * finished recording only stores its local path in the shared request and shows a player. On save,
 * with a valid title and a recording, the file goes to Firebase Storage, its download URL replaces
 * the path, and the article is posted through the API. A successful post is inserted first in the
 * shared article list and the screen closes.
 */
package com.cyralor.mktabty.activities.articles;

import android.Manifest;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devlomi.record_view.OnBasketAnimationEnd;
import com.devlomi.record_view.OnRecordListener;
import com.devlomi.record_view.RecordButton;
import com.devlomi.record_view.RecordView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.books.Books;
import com.cyralor.mktabty.backend.body_model.AddOrUpdateOrDeleteArticleRequest;
import com.cyralor.mktabty.backend.response_model.ArticleDetailsResponse;
import com.cyralor.mktabty.models.ArticlesModel;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;
import com.cyralor.mktabty.utilities.uihelper.Validator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import nl.changer.audiowife.AudioWife;

public class AddAudioBlog extends BaseActivity implements OnBasketAnimationEnd {

    /**
     * Recording limit passed to MediaRecorder.setMaxDuration, in milliseconds: 120000 ms is two
     * minutes.
     */
    private static final int max_duration = 120000;
    private static final String TAG = Books.class.getSimpleName();
    /**
     * Path of the current or last recording. Being static, it is shared by all instances of this
     * screen.
     */
    private static String mFileName = null;
    @BindView(R.id.etArticleTitle)
    EditText etArticleTitle;
    @BindView(R.id.progress)
    CardView progress;

    private CompositeDisposable mCompositeDisposable;
    /**
     * One request object is used for the whole screen. init sets the token, attachRecording sets
     * the local audio path, and the title, body and download URL are set just before posting.
     */
    private AddOrUpdateOrDeleteArticleRequest articleRequest;
    @BindView(R.id.input_layout_name)
    TextInputLayout input_layout_name;
    @BindView(R.id.tvActivityName)
    TextView tvActivityName;
    @BindView(R.id.btnSave)
    Button btnSave;

    /**
     * External storage root set in setupVoice; each recording file is written directly under it.
     */
    private String mBaseFileName;
    private MediaRecorder mRecorder = null;
    private StorageReference mStorage;

    @BindView(R.id.displayAudio_LinearLayout)
    LinearLayout displayAudio_LinearLayout;
    @BindView(R.id.pause_ImageButton)
    ImageButton pause_ImageButton;
    @BindView(R.id.play_ImageButton)
    ImageButton play_ImageButton;
    @BindView(R.id.record_view_RecordView)
    RecordView record_view_RecordView;
    @BindView(R.id.sendVoice_RecordButton)
    RecordButton sendVoice_RecordButton;
    @BindView(R.id.seekBar_SeekBar)
    SeekBar seekBar_SeekBar;
    @BindView(R.id.runningTime_TextView)
    TextView runningTime_TextView;
    @BindView(R.id.totalTime_TextView)
    TextView totalTime_TextView;

    private int article_id;
    private int article_position;
    private String route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio_blog);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        // init must run before any recording finishes, because attachRecording writes into the
        // request that init creates.
        init();
        setupVoice();
        // Permissions are requested at once; the listener closes the screen if any of the three is
        // denied.
        checkPermission(null);
    }


    private void setupVoice() {

        mBaseFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mStorage = FirebaseStorage.getInstance().getReference();
        // Linking the button to the RecordView lets pressing and sliding the button drive the
        // listener below.
        sendVoice_RecordButton.setRecordView(record_view_RecordView);
        record_view_RecordView.setOnRecordListener(new OnRecordListener() {
            @Override
            public void onStart() {
                AddAudioBlog.this.startRecording();
                showVoiceRecording(true);
                Log.d("RecordView", "onStart");
            }

            @Override
            public void onCancel() {

                // A cancelled recording is stopped and its file deleted.
                removeRecording();
                Log.d("RecordView", "onCancel");

            }

            @Override
            public void onFinish(long recordTime) {
                Log.d("RecordView", "onFinish time " + getHumanTimeText(recordTime));
                showVoiceRecording(false);
                // Keeps the file and attaches it, unless the recorder was lost when prepare
                // failed.
                onRecordingFinish();

            }

            @Override
            public void onLessThanSecond() {
                // When the record time is less than One Second
                showVoiceRecording(false);
                // A press shorter than a second is discarded the same way as a cancel, but here
                // the record view is also hidden directly.
                removeRecording();
                Log.d("RecordView", "onLessThanSecond");
            }

        });
        // Listener for the basket animation end
        record_view_RecordView.setOnBasketAnimationEndListener(this);
    }

    private void checkPermission(View v) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Any denied permission, permanent or not, closes the screen.
                if (!report.areAllPermissionsGranted())
                    finish();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight on to the system prompt without showing a rationale.
                token.continuePermissionRequest();
            }

        }).check();
    }


    /**
     * Returns the raw millisecond count as text, so 3500 becomes "3500". It is used only in the
     * onFinish log line.
     */
    private String getHumanTimeText(long milliseconds) {
        return String.valueOf(milliseconds);
    }

    void showVoiceRecording(boolean show) {

        record_view_RecordView.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    private void startRecording() {

        Toast.makeText(this, getResources().getString(R.string.recordStarting), Toast.LENGTH_SHORT).show();
        // Record to the external storage directory
        mFileName = mBaseFileName + "/" + Calendar.getInstance().getTimeInMillis() + "f" + ".mp3";

        Log.d(TAG, "startRecording: mFileName " + mFileName);
        mRecorder = new MediaRecorder();
        mRecorder.setMaxDuration(max_duration); //duration of two minute
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The setters keep the order MediaRecorder requires: the output format is set before the
        // output file and the encoder.
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // If prepare fails, the recorder is released, so the delayed start below skips it and
        // the finish path keeps no audio.
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed ", e);
            mRecorder.release();
            mRecorder = null;
        }

        // The start is posted 500 ms later on this thread's looper. If stopRecording runs first,
        // mRecorder is null by then and the posted start does nothing.
        final Handler handler = new Handler();
        int delay = 500; //milliseconds
        handler.postDelayed(() -> {
            if (mRecorder != null) {
                try {
                    mRecorder.start();
                } catch (Exception e) {
                    Log.e(TAG, "startRecording: ", e);
                }
            }
        }, delay);


    }

    /**
     * Stops first so the recorder releases the file before it is deleted. The result of the delete
     * is only logged.
     */
    private void removeRecording() {
        stopRecording();
        boolean deleted = new File(mFileName).delete();
        Log.d(TAG, "removeRecording: " + deleted);

    }

    void onRecordingFinish() {
        // Read before stopRecording, which sets mRecorder to null. It is false when prepare
        // failed, so that file is not attached.
        boolean recorded = mRecorder != null;
        stopRecording();
        if (recorded)
            attachRecording(mFileName);
    }


    /**
     * Errors from stopping are swallowed, for example when the recorder never started or is
     * already null; a recorder is released either way.
     */
    private void stopRecording() {
        Toast.makeText(this, getResources().getString(R.string.recordStopped), Toast.LENGTH_SHORT).show();

        try {
            mRecorder.stop();
        } catch (Exception e) {
            Log.e(TAG, "stopRecording: " + e);
        }
        if (mRecorder != null) {
            mRecorder.release();

            mRecorder = null;
        }

    }


    /**
     * Only stores the local path and shows the player. The real upload happens on save.
     */
    private void attachRecording(String file) {
        articleRequest.setAudioUrl(file);
        displayAudio_LinearLayout.setVisibility(View.VISIBLE);
        // Passes null because the view argument is not used; the call binds the player to the new
        // file.
        onPlayClicked(null);
    }


    /**
     * Binds a new AudioWife player for the file at mFileName to the play and pause buttons, seek
     * bar and time views. Playback is then driven by those views.
     */
    void onPlayClicked(View v) {
        new AudioWife().init(this, Uri.parse(mFileName))
                .setPlayView(play_ImageButton)
                .setPauseView(pause_ImageButton)
                .setSeekBar(seekBar_SeekBar)
                .setRuntimeView(runningTime_TextView)
                .setTotalTimeView(totalTime_TextView);
    }


    /**
     * The article itself is posted only after both the upload and the download-URL lookup succeed.
     */
    private void addArticleWithAudio(AddOrUpdateOrDeleteArticleRequest articleRequest) {
        pushAudioFirebase(articleRequest);
    }

    /**
     * The storage path is Audio/<token>/<time>.mp3. A failure clears the progress overlay and
     * shows the connection error.
     */
    private void pushAudioFirebase(AddOrUpdateOrDeleteArticleRequest articleRequest) {
        // The window stays frozen from here until a failure listener below, or addArticle's
        // doFinally, unfreezes it.
        showProgress();
        // String.valueOf turns a missing token into the text "null", so the path is still built.
        StorageReference filePath = mStorage.child("Audio").child(String.valueOf(user.getUserToken())).child(Calendar.getInstance().getTimeInMillis() + ".mp3");
        filePath.putFile(Uri.fromFile(new File(articleRequest.getAudioUrl()))).addOnSuccessListener(taskSnapshot -> {
            Toast.makeText(AddAudioBlog.this, getResources().getString(R.string.voiceUploadMessage), Toast.LENGTH_SHORT).show();

            // Runs only after the upload succeeds. The download URL then replaces the local path
            // in the request.
            filePath.getDownloadUrl().addOnSuccessListener(uri -> {
                articleRequest.setTitle(etArticleTitle.getText().toString());
                // Every audio article gets the same fixed body text from resources.
                articleRequest.setBody(getResources().getString(R.string.audioBlogBodyMessage));
                articleRequest.setAudioUrl(String.valueOf(uri));
                addArticle(articleRequest);
            }).addOnFailureListener(exception -> {
                hideProgress();
                generalUtils.onResponseError(exception, false);
            });

        }).addOnFailureListener(exception -> {

            Log.e(TAG, "uploadAudio ", exception);
            hideProgress();
            generalUtils.onResponseError(exception, false);

        });


    }


    @Override
    public void onAnimationEnd() {
        showVoiceRecording(false);
        Log.d("RecordView", "Basket Animation Finished");
    }

    private void init() {
        tvActivityName.setText(getResources().getText(R.string.add_voice_blog));
        mCompositeDisposable = new CompositeDisposable();
        articleRequest = new AddOrUpdateOrDeleteArticleRequest();
        articleRequest.setApi_token(user.getUserToken());
    }

    @OnClick({R.id.imbtnBack})
    public void btnBack(View v) {
        finish();
    }

    @OnClick({R.id.btnSave})
    public void btnSave(View v) {
        // Saving needs a non-empty title and an attached recording. Otherwise only a form error
        // toast is shown.
        if (checkValidation()) {
            addArticleWithAudio(articleRequest);
        } else {
            Toast.makeText(this, getResources().getString(R.string.form_error), Toast.LENGTH_LONG).show();
        }

    }

    private void addArticle(AddOrUpdateOrDeleteArticleRequest updateOrAddArticleRequest) {
        // If there is no connection, the stream stops before any call. A response whose isSuccess
        // is false shows its message and completes without reaching onAddArticleResponse.
        // doFinally hides the progress in every outcome, including the offline case, which
        // unfreezes the window frozen in pushAudioFirebase.
        mCompositeDisposable.add(Observable.just(updateOrAddArticleRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(AddAudioBlog.this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;

                }).observeOn(Schedulers.io())
                .flatMap(request -> apiManager.addArticle(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {

                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                }).doFinally(() -> {
                    hideProgress();
                })
                .subscribe(
                        response -> onAddArticleResponse(response),
                        throwable -> generalUtils.onResponseError(new Throwable(throwable), false)));
    }

    private void onAddArticleResponse(ArticleDetailsResponse response) {
        Toast.makeText(AddAudioBlog.this, getResources().getString(R.string.request_done), Toast.LENGTH_SHORT).show();
        addToList(response);
    }

    /**
     * Inserts the new article at index 0 so it appears first in the shared list. The screen closes
     * only when that list exists; otherwise it stays open after the success toast.
     */
    private void addToList(ArticleDetailsResponse response) {
        if (ArticlesModel.getIns().getArticles() != null) {
            ArticlesModel.getIns().getArticles().add(0, response.getData());
            finish();
        }
    }

    private boolean checkValidation() {
        // The title is checked first; the recording is checked only once the title passes.
        if (!Validator.hasText(this, etArticleTitle, input_layout_name)) {
            return false;
        }
        // Non-null only after attachRecording has run for a finished recording.
        return articleRequest.getAudioUrl() != null;
    }


    /**
     * Shows the overlay and blocks touches through freezeWindow. Each call needs a matching
     * hideProgress.
     */
    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        generalUtils.freezeWindow(this);
    }


    private void hideProgress() {
        // INVISIBLE hides the overlay but keeps its space in the layout.
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listeners stops late RecordView callbacks from reaching this destroyed
        // activity.
        if (record_view_RecordView != null) {
            record_view_RecordView.setOnRecordListener(null);
            record_view_RecordView.setOnBasketAnimationEndListener(null);
        }
        // A recording still running when the screen goes is released with it.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        // Disposes a pending article post so its callbacks do not run after destroy. This is this
        // class's own CompositeDisposable, separate from the one BaseActivity clears.
        mCompositeDisposable.clear();
    }
}
