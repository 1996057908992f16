/*
 * Shows one audio book's details and lets the user play it through RadioService, seek, like, share
 * and download it. onCreate binds the views, builds the request from the intent's book id and
 * fetches the details with an RxJava chain. It then fills the views and checks whether the shared
 * MediaPlayer held by the AudioModel singleton already belongs to this book. Playback state is
 * shared with RadioService through AudioModel and the ServiceInteraction callbacks, and one-second
 * interval tickers kept in mediaDisposable refresh the seek bar. init must run before
 * getAudioData, because the request and both disposable containers are created there.
 */
package com.cyralor.mktabty.activities.audios;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.body_model.BookGeneralRequest;
import com.cyralor.mktabty.backend.response_model.BookDetailsResponse;
import com.cyralor.mktabty.services.AudioModel;
import com.cyralor.mktabty.services.Downloader;
import com.cyralor.mktabty.services.RadioService;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.CircleTransform;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements ServiceInteraction so RadioService can report preparation and play/pause changes back
 * to this screen, and the MediaPlayer listeners so buffering and preparation drive the spinner.
 */
public class AudioDetails extends BaseActivity implements RadioService.ServiceInteraction, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
    @BindView(R.id.imbtnPlay)
    ImageButton play;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.imBG)
    ImageView imBG;
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    @BindView(R.id.tvAudioDesc)
    TextView tvAudioDesc;
    @BindView(R.id.tvSeekBarHint)
    TextView tvSeekBarHint;
    @BindView(R.id.tvSeekBarDuration)
    TextView tvSeekBarDuration;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.tvAuthorName)
    TextView tvAuthorName;
    @BindView(R.id.progress)
    CardView progress;
    @BindView(R.id.imbtnLike)
    ImageButton imbtnLike;
    @BindView(R.id.dataArea)
    LinearLayout relative_audio;
    @BindView(R.id.progress_loading)
    ProgressBar progress_loading;
    /**
     * Local path where a downloaded copy of this book is expected; set in setData and tested by
     * checkDownload before a download starts.
     */
    private File audioFile;
    /**
     * Holds the details and like requests so onDestroy can dispose any that are still pending.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Holds only the one-second seek bar tickers, kept apart from the network requests.
     */
    private CompositeDisposable mediaDisposable;
    private BookGeneralRequest bookGeneralRequest;
    /**
     * Details of the current book from the last successful response; null until that response
     * arrives.
     */
    BookDetailsResponse.DataBean audio;
    /**
     * The AudioModel singleton, also read by RadioService, holding the current track's id,
     * metadata, prepared flag and MediaPlayer.
     */
    AudioModel audioModel;
    private static final String TAG = AudioDetails.class.getSimpleName();
    /**
     * Player this screen drives: either the shared one taken from audioModel, or a fresh one that
     * onPrepareMedia hands to audioModel.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Last position, in milliseconds, read and moved by the skip buttons.
     */
    private int playbackPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_details);
        ButterKnife.bind(this);
        //set Lang on activity
        LangConfiguartion.Lang(this, language.getLanguage());
        // Order matters: init creates the request body and the disposable containers that
        // getAudioData uses.
        init();
        getAudioData();
        onScrollWithSeekBar();
    }

    private void init() {
        // Without a book id the screen is closed and the problem is only logged.
        if (getIntent().getStringExtra(Constants.BookData.BOOKID) == null) {
            Log.e(TAG, "init: ", new RuntimeException("no book id"));
            finish();
        }

        String bookId = getIntent().getStringExtra(Constants.BookData.BOOKID);
        Log.d(TAG, "init: getId " + bookId);
        mCompositeDisposable = new CompositeDisposable();
        mediaDisposable = new CompositeDisposable();
        //create request body
        bookGeneralRequest = new BookGeneralRequest();
        //set api_token
        bookGeneralRequest.setApi_token(user.getUserToken());
        bookGeneralRequest.setBook_id(bookId);
        audioModel = AudioModel.getIns();

        // Tints the indeterminate buffering spinner with the app's blue.
        progress_loading.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.cryan_blue),
                PorterDuff.Mode.SRC_IN);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getAudioData() {
        // Switches back to the content view first, so a reload from the failure panel hides that
        // panel before the new attempt.
        linLoadingFailed.setVisibility(View.GONE);
        relative_audio.setVisibility(View.VISIBLE);

        // Runs a single request. The first takeWhile stops before any network call when offline,
        // and showProgress runs on the main thread. The call itself runs on the io scheduler and
        // the result returns to the main thread, where an unsuccessful response shows the failure
        // panel. doFinally hides the progress on completion, error or disposal, including the
        // offline case where takeWhile completes the stream early.
        mCompositeDisposable.add(
                Observable.just(bookGeneralRequest)
                        .takeWhile(generalRequest -> {
                            if (!GeneralUtils.isInternetConnected(AudioDetails.this)) {
                                onFailedGetAudioDetails(new Throwable(getString(R.string.no_internet_connection)));
                                return false;
                            }
                            return true;
                        })
                        .doOnNext(generalRequest -> showProgress())
                        .observeOn(Schedulers.io())
                        .flatMap(generalRequest -> apiManager.bookDetails(generalRequest))
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(response -> {
                            if (!response.isSuccess()) {
                                onFailedGetAudioDetails(new Throwable(getString(R.string.api_connection_error)));
                                Log.d(TAG, "take while: ");
                                return false;
                            }
                            return true;
                        })
                        .doFinally(() -> hideProgress())
                        .subscribe(response -> onGetAudioDetailsResponse(response)
                                , e -> onFailedGetAudioDetails(new Throwable(getString(R.string.api_connection_error)))));

    }

    private void onGetAudioDetailsResponse(BookDetailsResponse bookDetailsResponse) {
        // Order matters: audio must be set before isUrlValid and setData read it, and
        // checkAudioState compares its id.
        audio = bookDetailsResponse.getData();
        isUrlValid();
        setData(bookDetailsResponse.getData());
        checkAudioState();
    }

    /**
     * Shows a toast and closes the screen unless the URL's type equals Constants.Audio; a null
     * type also counts as invalid.
     */
    private void isUrlValid() {
        if (GeneralUtils.getTypeFromURL(audio.getBookURL()) == null ||
                !GeneralUtils.getTypeFromURL(audio.getBookURL()).equals(Constants.Audio)) {
            Toast.makeText(this, getString(R.string.invailed_url), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setData(BookDetailsResponse.DataBean audio) {
        if (audio.getImgURL() != null)
            Picasso
                    .get()
                    .load(audio.getImgURL())
                    .transform(new CircleTransform())
                    .into(imBG);

        if (audio.isIsFavourite())
            imbtnLike.setImageResource(R.drawable.ic_svg_red_like);
        else imbtnLike.setImageResource(R.drawable.ic_svg_gray_like);

        // isEmpty rejects only null, so an empty string still replaces the view's text.
        if (!isEmpty(this.audio.getBookName()))
            tvTitleName.setText(this.audio.getBookName());

        if (!isEmpty(this.audio.getAutherName()))
            tvAuthorName.setText(audio.getAutherName());

        if (!isEmpty(this.audio.getBookDescription()))
            tvAudioDesc.setText(audio.getBookDescription());

        // Expected download location is audios_path, then the book id, then the URL's extension;
        // for id 42 that is audios_path + "42" + extension.
        audioFile = new File(Constants.audios_path + this.audio.getId() + GeneralUtils.getFileExtension(this.audio.getBookURL()));
    }

    /**
     * Replaces the content area with the tappable failure panel, whose click calls getAudioData
     * again.
     */
    private void onFailedGetAudioDetails(Throwable throwable) {
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        linLoadingFailed.setVisibility(View.VISIBLE);
        relative_audio.setVisibility(View.GONE);
    }

    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View v) {
        getAudioData();
    }

    /**
     * If the shared player already holds this book, the screen picks it up mid-stream: the bar
     * range is set to its duration in ms, the play/pause icon matches its state and a ticker
     * starts. Otherwise a new, unprepared MediaPlayer is created, and it is shared only once play
     * is pressed. In both cases this screen becomes the prepared listener and RadioService's
     * interaction target.
     */
    private void checkAudioState() {
        if (isAudioTheSame()) {
            mediaPlayer = audioModel.getMediaPlayer();
            seekbar.setMax(mediaPlayer.getDuration());
            tvSeekBarDuration.setText(GeneralUtils.milliSecondsToTimer(mediaPlayer.getDuration()));
            if (mediaPlayer.isPlaying()) {
                play.setBackground(getResources().getDrawable(R.drawable.ic_svg_blue_pause));
            } else {
                play.setBackground(getResources().getDrawable(R.drawable.ic_svg_play));
            }
            onBufferingUpdate();
        } else {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnPreparedListener(AudioDetails.this);
        RadioService.setOnServiceInteraction(this);
    }

    private boolean isAudioTheSame() {

        // True only when a shared player exists and the stored id equals this book's id as text;
        // for example, stored "42" matches audio id 42.
        return audioModel.getMediaPlayer() != null && audioModel.getId() != null && audioModel.getId().equals(String.valueOf(audio.getId()));
    }

    @OnClick(R.id.imbtnPlay)
    public void playAudio(View view) {
        // The first press for a different book shows the spinner, starts a ticker, releases the
        // old shared player and asks the service to prepare this one. Later presses for the same
        // book toggle between pause and play.
        if (!isAudioTheSame()) {//not same
            Log.d(TAG, "not same");
            showBufferingBar(true);
            onBufferingUpdate();
            destroyPlayer();
            onPrepareMedia();
        } else if (mediaPlayer.isPlaying())
            pauseMedia();
        else playMedia();

    }

    /**
     * Stores the book's metadata, an unprepared flag and this screen's player in audioModel before
     * starting RadioService with the prepare action, so the service finds them there. The cover
     * bitmap is stored only if Picasso has already set a drawable.
     */
    private void onPrepareMedia() {
        Intent intent = new Intent(this, RadioService.class);
        intent.setAction("music.action.prepare");
        Log.d(TAG, audio.getBookURL());
        audioModel.setAuthorName(audio.getAutherName());
        audioModel.setId(String.valueOf(audio.getId()));
        audioModel.setTitle(audio.getBookName());
        audioModel.setPrepared(false);
        audioModel.setUrl(audio.getBookURL());
        audioModel.setMediaPlayer(mediaPlayer);
        if (imBG.getDrawable() != null)
            audioModel.setImage(((BitmapDrawable) imBG.getDrawable()).getBitmap());
        startService(intent);
    }

    /**
     * Acts only while the shared player reports playing: it swaps the icon and signals
     * RadioService through updateNotification, and does not call pause on the player itself.
     */
    private void pauseMedia() {
        if (audioModel.getMediaPlayer().isPlaying()) {
            play.setBackgroundResource(R.drawable.ic_svg_play);
            updateNotification();
        }
    }

    /**
     * Same steps as pauseMedia for the paused state, and it also starts another seek bar ticker.
     */
    private void playMedia() {
        if (!audioModel.getMediaPlayer().isPlaying()) {
            play.setBackgroundResource(R.drawable.ic_svg_blue_pause);
            updateNotification();

            Log.i(TAG, "Clicked Play");
            onBufferingUpdate();
        }
    }

    /**
     * Starts RadioService with an intent that has no action, through a PendingIntent sent at once;
     * request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time. A cancelled
     * PendingIntent is only logged.
     */
    private void updateNotification() {
        Intent notificationIntent = new Intent(this, RadioService.class);
        PendingIntent pendingIntent =
                PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.imbtnNext)
    public void onClickIncrease(View view) {
        actionIncrease();
    }

    /**
     * Skips ahead 10000 ms only if the target stays within the duration. With a duration of 35000
     * ms, a position of 20000 seeks to 30000, while a position of 30000 does nothing.
     */
    private void actionIncrease() {
        if (mediaPlayer != null) {
            Log.i(TAG, "Clicked increase");
            playbackPosition = mediaPlayer.getCurrentPosition();
            if ((playbackPosition + 10000) <= mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(playbackPosition += 10000);
                seekbar.setProgress(mediaPlayer.getCurrentPosition());
            }
        }
    }

    @OnClick(R.id.imbtnPrevious)
    public void onClickDecrease(View view) {
        actionDecrease();
    }

    private void actionDecrease() {
        if (mediaPlayer != null) {
            Log.i(TAG, "Clicked decrease");
            playbackPosition = mediaPlayer.getCurrentPosition();
            // Moves back 10000 ms, but not before the start; with the position at 4000 ms the
            // target is 0 ms.
            if ((playbackPosition - 10000) <= mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(playbackPosition = Math.max(playbackPosition - 10000, 0));
                seekbar.setProgress(mediaPlayer.getCurrentPosition());
            }
        }
    }

    /**
     * Guests get the login dialog instead of a request. Otherwise the same request body goes to
     * bookLike with the same offline check, progress handling and thread switching as
     * getAudioData, but errors go to generalUtils rather than the failure panel.
     */
    @OnClick(R.id.imbtnLike)
    public void onClickLike(View view) {
        if (!user.isLogin()) {
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
            return;
        }
        mCompositeDisposable.add(
                Observable.just(bookGeneralRequest)
                        .takeWhile(generalRequest -> {
                            if (!GeneralUtils.isInternetConnected(this)) {
                                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                                return false;
                            }
                            return true;
                        })
                        .doOnNext(generalRequest -> showProgress())
                        .observeOn(Schedulers.io())
                        .flatMap(generalRequest -> apiManager.bookLike(generalRequest))
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(response -> {
                            if (!response.isSuccess()) {
                                generalUtils.onResponseError(new Throwable(getString(R.string.api_connection_error)), false);
                                Log.d(TAG, "take while: ");
                                return false;
                            }
                            return true;
                        })
                        .doFinally(() -> hideProgress())
                        .subscribe(response -> onLikeResponse(response)
                                , e -> generalUtils.onResponseError(e, false)));

    }

    /**
     * The response carries the new favourite state, which sets the heart icon and picks the added
     * or removed message.
     */
    private void onLikeResponse(BookDetailsResponse bookDetailsResponse) {
        boolean isLike = bookDetailsResponse.getData().isIsFavourite();
        imbtnLike.setImageResource(isLike ? R.drawable.ic_svg_red_like : R.drawable.ic_svg_gray_like);
        Toast.makeText(this, isLike ? getResources().getString(R.string.success_add_content_to_favourite) :
                getResources().getString(R.string.success_remove_content_to_favourite), Toast.LENGTH_SHORT).show();
    }


    @OnClick(R.id.imbtnShare)
    public void shareFile(View view) {
        String subject = getString(R.string.share_audio_message);
        // Share link is share_path + Audios + a separator + id, as SplashScreen routes it.
        String shareUrl = Constants.share_path + Constants.Audios + File.separator + audio.getId();
        generalUtils.shareFile(this, audio.getBookName(), audio.getAutherName(), audio.getBookDescription(), subject, shareUrl);
    }

    private boolean isExist(File file) {
        return file.exists();
    }

    /**
     * Passes the book's name, URL, file type id and id as extras to the Downloader service with
     * its start action.
     */
    private void downloadFile() {
        Intent intent = new Intent(this, Downloader.class);
        intent.setAction("download.action.start");
        intent.putExtra("name", audio.getBookName());
        intent.putExtra("url", audio.getBookURL());
        intent.putExtra("type", audio.getFileTypeId());
        intent.putExtra("id", audio.getId());
        startService(intent);
    }

    @OnClick(R.id.imBtnDownload)
    public void onClickDownload(View view) {
        // Steps run in order: login check, then the existing-file check, then storage permissions,
        // then downloadFile.
        if (checkLogin())
            checkDownload();
    }

    private void checkDownload() {
        if (isExist(audioFile)) {
            Toast.makeText(this, getResources().getString(R.string.already_exist), Toast.LENGTH_SHORT).show();
        } else {
            checkDownloadPermission();
        }
    }

    /**
     * Dexter requests both storage permissions; the download starts only if every one is granted,
     * otherwise a toast asks for access.
     */
    private void checkDownloadPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    downloadFile();
                } else
                    Toast.makeText(AudioDetails.this, getResources().getString(R.string.give_access_storage), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                           PermissionToken token) {
                // Continues the request straight away without showing a rationale.
                token.continuePermissionRequest();
            }
        })
                .check();
    }

    /**
     * Shows the progress card and freezes the window, so input stays blocked until hideProgress
     * runs.
     */
    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        generalUtils.freezeWindow(this);
    }

    private void hideProgress() {
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(this);
    }

    /**
     * Returns the login state and, when it is false, also shows the login dialog.
     */
    private boolean checkLogin() {
        boolean isLogin = user.isLogin();
        if (!isLogin)
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
        return isLogin;
    }

    private void showBufferingBar(boolean show) {
        if (show) {
            progress_loading.setVisibility(View.VISIBLE);
        } else {
            progress_loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets and releases the shared player, and the finally block clears the reference, so
     * isAudioTheSame returns false afterwards even if release throws.
     */
    public void destroyPlayer() {
        Log.d(TAG, "Player destroyed");
        if (audioModel.getMediaPlayer() != null) {
            try {
                audioModel.getMediaPlayer().reset();
                audioModel.getMediaPlayer().release();
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                audioModel.setMediaPlayer(null);
            }
        }
    }

    /**
     * The bar's range is in milliseconds, because its max is set to the duration, so progress
     * values go straight to seekTo and to the timer label.
     */
    private void onScrollWithSeekBar() {

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends; during the drag only the hint text changes.
                mediaPlayer.seekTo(seekBar.getProgress());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSeekBarHint.setText(GeneralUtils.milliSecondsToTimer(progress));
            }

        });

    }

    /**
     * Callback from RadioService once the shared player is prepared. It sets the pause icon, the
     * bar range from the shared player and the duration label from this screen's player, all
     * inside runOnUiThread.
     */
    @Override
    public void onMediaPrepared() {

        runOnUiThread(() -> {
            play.setBackgroundResource(R.drawable.ic_svg_blue_pause);
            seekbar.setMax(AudioModel.getIns().getMediaPlayer().getDuration());
            tvSeekBarDuration.setText(GeneralUtils.milliSecondsToTimer(mediaPlayer.getDuration()));
        });
    }

    @Override
    public void onPlayOrPauseClicked(boolean isPlaying) {
        runOnUiThread(() -> {
            if (isPlaying)
                play.setBackgroundResource(R.drawable.ic_svg_blue_pause);
            else
                play.setBackgroundResource(R.drawable.ic_svg_play);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "onInfo: ");
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "start");
                showBufferingBar(true);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "end");
                showBufferingBar(false);
                break;
        }
        return false;
    }

    /**
     * Called on each tick to move the bar and the hint to the player's current position.
     */
    private void updateSeekBar() {
        seekbar.setProgress(mediaPlayer.getCurrentPosition());
        tvSeekBarHint.setText(GeneralUtils.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
    }

    /**
     * Each call adds another one-second ticker observed on the main thread; none is removed until
     * onDestroy clears mediaDisposable.
     */
    public void onBufferingUpdate() {

        mediaDisposable.add(
                Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> updateSeekBar()));
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        Log.d(TAG, "onPrepared: ");
        player.setOnInfoListener(AudioDetails.this);
        showBufferingBar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both containers disposes any pending request and stops every ticker; the shared
        // MediaPlayer in audioModel is not touched here.
        mCompositeDisposable.clear();
        mediaDisposable.clear();
    }

    /**
     * Only null counts as empty.
     */
    private boolean isEmpty(String text) {
        return text == null;
    }
}
