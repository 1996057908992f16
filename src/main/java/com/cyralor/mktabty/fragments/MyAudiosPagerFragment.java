/*
 * Shows one audio book as a pager page and controls its playback through the shared AudioModel
 * singleton, whose MediaPlayer RadioService prepares and plays. The page treats the shared player
 * as its own only when the AudioModel id matches this book's id. In that case it mirrors the
 * player's state and runs a once-a-second ticker that moves the seek bar. Book details and the
 * like toggle go through RxJava chains that call the API on the io scheduler and return to the
 * main thread, and each updated book is passed to the host activity together with the page
 * position. Calls must follow the lifecycle order: init in onCreate prepares the book, request and
 * disposables before onViewCreated fills the views, and onStart or visibility changes then resync
 * the page with the player.
 */
package com.cyralor.mktabty.fragments;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.cyralor.mktabty.BaseFragment;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.body_model.BookGeneralRequest;
import com.cyralor.mktabty.backend.response_model.BookDetailsResponse;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.services.AudioModel;
import com.cyralor.mktabty.services.Downloader;
import com.cyralor.mktabty.services.RadioService;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.CircleTransform;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnPreparedListener so checkAudioState can register this page on a player, and
 * ServiceInteraction so RadioService can report play and pause changes.
 */
public class MyAudiosPagerFragment extends BaseFragment implements MediaPlayer.OnPreparedListener, RadioService.ServiceInteraction {
    private final static String TAG = MyAudiosPagerFragment.class.getSimpleName();
    /**
     * mCompositeDisposable holds network calls and is cleared only in onDestroy; mediaDisposable
     * holds the seek bar ticker and is cleared on stop, on hide and on pause.
     */
    private CompositeDisposable mCompositeDisposable, mediaDisposable;
    /**
     * The book shown; it starts from the fragment arguments and is replaced by server data after a
     * details or like response.
     */
    private BooksGeneralResponse.DataBean audio;
    private BookGeneralRequest bookGeneralRequest;
    /**
     * Singleton describing the track that RadioService currently holds; every page of the pager
     * shares it.
     */
    private AudioModel audioModel;
    /**
     * Expected location of a downloaded copy, built in setData and checked before any download
     * starts.
     */
    private File audioFile;


    /**
     * Set in onAttach, which rejects hosts that do not implement the interface.
     */
    private OnAudioFragmentInteractionListener mListener;
    @BindView(R.id.imBG)
    ImageView imBG;
    @BindView(R.id.imbtnPlay)
    ImageButton play;
    @BindView(R.id.progress_loading)
    ProgressBar progress_loading;
    @BindView(R.id.dataArea)
    LinearLayout relative_audio;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.tvAudioDesc)
    TextView tvAudioDesc;
    @BindView(R.id.tvAuthorName)
    TextView tvAuthorName;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tvSeekBarDuration)
    TextView tvSeekBarDuration;
    @BindView(R.id.tvSeekBarHint)
    TextView tvSeekBarHint;
    @BindView(R.id.progress)
    CardView progress;
    @BindView(R.id.imbtnLike)
    ImageButton imbtnLike;

    /**
     * playbackPosition is scratch space for the skip buttons; position is this page's index,
     * passed back to the listener.
     */
    private int playbackPosition, position;
    /**
     * Either the shared player, when this book is the loaded one, or a fresh unprepared player
     * that playAudio may hand to AudioModel.
     */
    private MediaPlayer mediaPlayer;


    public MyAudiosPagerFragment() {

    }


    /**
     * Stores the book as a Serializable under "book" and the page index under "position"; init
     * reads them back under the same keys.
     */
    public static MyAudiosPagerFragment getInstance(BooksGeneralResponse.DataBean book, int position) {
        MyAudiosPagerFragment myAudiosPagerFragment = new MyAudiosPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        bundle.putInt("position", position);
        myAudiosPagerFragment.setArguments(bundle);
        return myAudiosPagerFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so audio and bookGeneralRequest are ready for onViewCreated
        // and onStart.
        init();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_audio_details, container, false);
        // Binds the @BindView fields and the @OnClick methods to the views of this layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onScrollWithSeekBar();
        setData(audio);


    }

    @Override
    public void onStart() {
        super.onStart();
        // Depends on init having read audio from the arguments.
        Log.d(TAG, "onStart: " + audio.getBookName());
        // Resyncs buttons and seek bar each time the page starts, because the service may have
        // changed track meanwhile.
        checkAudioState();
        updateBookDetails();

    }

    // The seek bar ticker stops with the page; checkAudioState in onStart starts it again.
    @Override
    public void onStop() {
        super.onStop();
        mediaDisposable.clear();
    }

    /**
     * Acts only once the view exists. The page that becomes visible takes over the service
     * callbacks, so play and pause events reach the page on screen. A hidden page stops its
     * ticker.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getView() != null && isVisibleToUser) {
            RadioService.setOnServiceInteraction(this);
            checkAudioState();
            updateBookDetails();
        } else if (getView() != null) {
            mediaDisposable.clear();
        }
    }

    /**
     * Offline, the first takeWhile ends the chain without a request, but doFinally still hides
     * progress. A response that is not successful is routed to onFailedUpdateBook and never
     * reaches the subscriber.
     */
    private void updateBookDetails() {

        mCompositeDisposable
                .add(Observable
                        .just(bookGeneralRequest)
                        .takeWhile(request -> GeneralUtils.isInternetConnected(getContext()))
                        .observeOn(Schedulers.io())
                        .flatMap(body -> apiManager.bookDetails(body))
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(bookDetailsResponse -> {
                            if (!bookDetailsResponse.isSuccess()) {
                                onFailedUpdateBook(new Throwable(getString(R.string.api_connection_error)));
                                Log.d(TAG, "take while: ");
                                return false;
                            }
                            return true;
                        })
                        .doFinally(() -> hideProgress())
                        .subscribe(
                                bookDetailsResponse -> onUpdateBookResponse(bookDetailsResponse),
                                throwable -> onFailedUpdateBook(throwable)
                        ));
    }

    /**
     * Refreshes the like icon from the server copy and tells the host which page's book changed.
     */
    private void onUpdateBookResponse(BookDetailsResponse bookDetailsResponse) {
        audio = bookDetailsResponse.getData();
        imbtnLike.setImageResource(audio.isIsFavourite() ? R.drawable.ic_svg_red_like : R.drawable.ic_svg_gray_like);

        if (mListener != null) {
            mListener.onAudioFragmentInteraction(position, audio);
        }


    }

    /**
     * If arguments are missing, audio stays null and building the request below fails on
     * audio.getId().
     */
    private void init() {
        if (getArguments() != null) {
            audio = (BooksGeneralResponse.DataBean) getArguments().getSerializable("book");
            position = getArguments().getInt("position");

        }

        mCompositeDisposable = new CompositeDisposable();
        mediaDisposable = new CompositeDisposable();
        audioModel = AudioModel.getIns();
        bookGeneralRequest = new BookGeneralRequest();
        // The same request, carrying the user token and book id, is reused by both the details
        // call and the like call.
        bookGeneralRequest.setApi_token(user.getUserToken());
        bookGeneralRequest.setBook_id(String.valueOf(audio.getId()));
    }


    private void setData(BooksGeneralResponse.DataBean audio) {
        if (audio.getImgURL() != null) {
            Picasso.get()
                    .load(audio.getImgURL())
                    .transform(new CircleTransform())
                    .into(imBG);
        }

        boolean isFav = audio.isIsFavourite();
        imbtnLike.setImageResource(isFav ? R.drawable.ic_svg_red_like : R.drawable.ic_svg_gray_like);
        setTextToTextView(this.audio.getBookName(), tvTitleName);
        setTextToTextView(this.audio.getBookDescription(), tvAudioDesc);
        setTextToTextView(this.audio.getAutherName(), tvAuthorName);

        // The file name is the book id followed by whatever extension
        // GeneralUtils.getFileExtension derives from the book URL, placed under
        // Constants.audios_path.
        audioFile = new File(Constants.audios_path + this.audio.getId() + GeneralUtils.getFileExtension(this.audio.getBookURL()));

        // The data area is shown only after its fields are filled.
        relative_audio.setVisibility(View.VISIBLE);


    }

    /**
     * A null value leaves the layout's current text unchanged.
     */
    private void setTextToTextView(String name, TextView textView) {
        if (name != null) {
            textView.setText(name);
        }
    }


    private boolean isUrlValid() {

        // The first getTypeFromURL call guards against null before the second result is compared
        // with Constants.Audio.
        return GeneralUtils.getTypeFromURL(audio.getBookURL()) != null && GeneralUtils.getTypeFromURL(audio.getBookURL()).equals(Constants.Audio);
    }

    /**
     * Chooses between adopting the shared player and resetting the controls to a stopped state.
     */
    private void checkAudioState() {
        if (isAudioTheSame()) {
            Log.d(TAG, "checkAudioState: the same here");
            // Adopts the shared player so the buttons and seek bar act on audio that is already
            // loaded.
            mediaPlayer = audioModel.getMediaPlayer();

            // The max is in milliseconds, so getCurrentPosition values map straight onto the seek
            // bar.
            seekbar.setMax(mediaPlayer.getDuration());
            tvSeekBarDuration.setText(GeneralUtils.milliSecondsToTimer(mediaPlayer.getDuration()));

            if (mediaPlayer.isPlaying()) {
                play.setBackground(getResources().getDrawable(R.drawable.ic_svg_blue_pause));

            } else {
                play.setBackground(getResources().getDrawable(R.drawable.ic_svg_play));
            }
            // Starts the ticker even when paused; updateSeekBar only reads the position, so a
            // paused player keeps the bar still.
            onBufferingUpdate();
        } else {
            // This new player stays local until playAudio passes it to AudioModel.
            mediaPlayer = new MediaPlayer();
            if (getView() != null) {

                play.setBackground(getResources().getDrawable(R.drawable.ic_svg_play));
                seekbar.setProgress(0);
                tvSeekBarHint.setText("");
            }


        }

        // Both branches register this page, so onPrepared reaches it when the service prepares the
        // player it holds.
        mediaPlayer.setOnPreparedListener(this);

    }

    private boolean isAudioTheSame() {
        // Ids are compared as strings because onPrepareMedia stores the AudioModel id with
        // String.valueOf.
        return audioModel != null && audioModel.getMediaPlayer() != null && audioModel.getId() != null && audioModel.getId().equals(String.valueOf(audio.getId()));
    }


    public void onBufferingUpdate() {
        // interval emits on a background scheduler, and observeOn moves each tick to the main
        // thread for the UI. Every call adds one more subscription to mediaDisposable.
        mediaDisposable.add(Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    updateSeekBar();

                }));
    }

    private void updateSeekBar() {

        // Skips ticks after the service has switched to another book or after the view is gone.
        if (isAudioTheSame() && getView() != null) {

            seekbar.setProgress(mediaPlayer.getCurrentPosition());

            tvSeekBarDuration.setText(GeneralUtils.milliSecondsToTimer(mediaPlayer.getDuration()));
        }

    }

    /**
     * For a different book it shows the spinner, starts the ticker, releases the old shared player
     * and asks the service to prepare this one. For the same book it toggles between play and
     * pause.
     */
    @OnClick(R.id.imbtnPlay)
    public void playAudio(View view) {


        if (!isUrlValid()) {
            Toast.makeText(getContext(), getString(R.string.invailed_url), Toast.LENGTH_SHORT).show();

            return;
        }
        RadioService.setOnServiceInteraction(this);
        if (!isAudioTheSame()) {
            Log.d(TAG, "not same");
            // A fresh container holds the ticker for the new track.
            mediaDisposable = new CompositeDisposable();
            showBufferingBar(true);

            onBufferingUpdate();
            // Releases the previous shared player before onPrepareMedia points AudioModel at this
            // page's player.
            destroyPlayer();
            onPrepareMedia();
        } else {
            if (mediaPlayer.isPlaying()) {
                pauseMedia();
            } else {
                playMedia();
            }
        }


    }

    /**
     * The metadata and the player are written to AudioModel before the service is started with the
     * prepare action, so the service can read them; prepared stays false until the service sets
     * it.
     */
    private void onPrepareMedia() {
        Intent intent = new Intent(getContext(), RadioService.class);
        intent.setAction("music.action.prepare");
        Log.d(TAG, audio.getBookURL());
        audioModel.setAuthorName(audio.getAutherName());
        audioModel.setId(String.valueOf(audio.getId()));
        audioModel.setTitle(audio.getBookName());
        audioModel.setPrepared(false);
        audioModel.setUrl(audio.getBookURL());
        audioModel.setMediaPlayer(mediaPlayer);
        // The cover bitmap is copied only if Picasso has already filled imBG; the cast expects a
        // BitmapDrawable.
        if (imBG.getDrawable() != null) {
            audioModel.setImage(((BitmapDrawable) (imBG.getDrawable())).getBitmap());
        }

        if (getContext() != null)
            getContext().startService(intent);

    }

    /**
     * The player is not paused here. This method updates the button, stops the ticker and signals
     * RadioService through updateNotification.
     */
    private void pauseMedia() {
        if (audioModel.getMediaPlayer().isPlaying()) {

            play.setBackgroundResource(R.drawable.ic_svg_play);
            mediaDisposable.clear();

            updateNotification();

            Log.i(TAG, "Clicked Pause");
        }
    }

    /**
     * The mirror of pauseMedia: it shows the pause icon, restarts the ticker and signals the
     * service.
     */
    private void playMedia() {
        if (!audioModel.getMediaPlayer().isPlaying()) {
            play.setBackgroundResource(R.drawable.ic_svg_blue_pause);
            onBufferingUpdate();

            updateNotification();
            Log.i(TAG, "Clicked Play");
        }
    }

    /**
     * Sends the service an intent with no action through a PendingIntent fired at once; request
     * code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time. A CanceledException
     * is only printed.
     */
    private void updateNotification() {
        Intent intent = new Intent(getContext(), RadioService.class);
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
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
     * Skips forward 10000 ms only when the target still fits in the track. For example, 30000 of
     * 60000 becomes 40000, while 55000 stays put because 65000 is past the end.
     */
    private void actionIncrease() {
        if (mediaPlayer != null) {
            Log.i(TAG, "Clicked increase");
            playbackPosition = mediaPlayer.getCurrentPosition();

            if ((playbackPosition + 10000) <= mediaPlayer.getDuration()) {
                playbackPosition = playbackPosition + 10000;
                mediaPlayer.seekTo(playbackPosition);
                // The seek bar reads the position back from the player, so it matches where the
                // seek landed.
                seekbar.setProgress(mediaPlayer.getCurrentPosition());

            }
        }
    }

    @OnClick(R.id.imbtnPrevious)
    public void onClickDecrease(View view) {
        actionDecrease();
    }

    /**
     * Steps back 10000 ms from the current position, but not before the start. For example, 25000
     * becomes 15000 and 4000 becomes 0.
     */
    private void actionDecrease() {
        if (mediaPlayer != null) {

            Log.i(TAG, "Clicked decrease");

            playbackPosition = mediaPlayer.getCurrentPosition();

            if ((playbackPosition - 10000) <= mediaPlayer.getDuration()) {

                playbackPosition = Math.max(playbackPosition - 10000, 0);

                mediaPlayer.seekTo(playbackPosition);

                seekbar.setProgress(mediaPlayer.getCurrentPosition());

            }
        }
    }

    /**
     * Login is checked first. Offline, an error is shown and the chain stops before showProgress,
     * so the window is never frozen. Otherwise the window stays frozen until doFinally runs on
     * completion or error.
     */
    @OnClick(R.id.imbtnLike)
    public void onClickLike(View view) {
        if (!user.isLogin()) {
            messageDialoge.showDialoge(getContext(), getResources().getString(R.string.login_first));
            return;
        }
        mCompositeDisposable
                .add(Observable
                        .just(bookGeneralRequest)
                        .takeWhile(body -> {
                            if (!GeneralUtils.isInternetConnected(getContext())) {
                                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                                return false;
                            }
                            return true;
                        })
                        .doOnNext(body -> showProgress())
                        .observeOn(Schedulers.io())
                        .flatMap(body -> apiManager.bookLike(body))
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(bookDetailsResponse -> {
                            if (!bookDetailsResponse.isSuccess()) {
                                generalUtils.onResponseError(new Throwable(bookDetailsResponse.getMessage()), false);
                                Log.d(TAG, "take while: ");
                                return false;
                            }
                            return true;
                        })
                        .doFinally(() -> hideProgress())
                        .subscribe(
                                bookDetailsResponse -> onLikeResponse(bookDetailsResponse),
                                throwable -> generalUtils.onResponseError(throwable, false)
                        ));

    }


    /**
     * The toast text depends on the new favourite state, so the same path reports both adding and
     * removing.
     */
    private void onLikeResponse(BookDetailsResponse bookDetailsResponse) {
        audio = bookDetailsResponse.getData();
        boolean isFav = bookDetailsResponse.getData().isIsFavourite();
        imbtnLike.setImageResource(isFav ? R.drawable.ic_svg_red_like : R.drawable.ic_svg_gray_like);
        Toast.makeText(getContext(), isFav ? getResources().getString(R.string.success_add_content_to_favourite) : getResources().getString(R.string.success_remove_content_to_favourite), Toast.LENGTH_SHORT).show();
        if (mListener != null) {
            mListener.onAudioFragmentInteraction(position, audio);
        }
    }

    @OnClick(R.id.imbtnShare)
    public void shareFile(View view) {
        String shareContent = getString(R.string.share_audio_message);
        // The link is share_path, then Constants.Audios, a path separator and the book id.
        String url = Constants.share_path + Constants.Audios + File.separator + audio.getId();
        generalUtils.shareFile(getContext(), audio.getBookName(), audio.getAutherName(), this.audio.getBookDescription(), shareContent, url);
    }


    private boolean isExist(File file) {

        return file.exists();
    }

    private void downloadFile() {
        Intent intent = new Intent(getContext(), Downloader.class);
        intent.setAction("download.action.start");
        intent.putExtra("name", audio.getBookName());
        intent.putExtra("url", audio.getBookURL());
        intent.putExtra("type", audio.getFileTypeId());
        intent.putExtra("id", audio.getId());
        getContext().startService(intent);

    }

    /**
     * Requires login before any file or permission check.
     */
    @OnClick(R.id.imBtnDownload)
    public void onClickDownload(View view) {
        if (checkLogin())
            checkDownload();
    }

    /**
     * An existing file gets a toast instead of a second download.
     */
    private void checkDownload() {
        if (isExist(audioFile)) {

            Toast.makeText(getContext(), getResources().getString(R.string.already_exist), Toast.LENGTH_SHORT).show();
        } else {
            checkDownloadPermission();
        }

    }

    private void checkDownloadPermission() {
        // Asks for both storage permissions; the download starts only when all are granted.
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {

                    downloadFile();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.give_access_storage), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues the request without showing a custom rationale.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Shows the progress card and freezes the window; hideProgress undoes both, so the two calls
     * must be paired.
     */
    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        generalUtils.freezeWindow(getContext());
    }

    private void hideProgress() {
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(getContext());
    }

    private boolean checkLogin() {
        boolean login = user.isLogin();
        if (!login)
            messageDialoge.showDialoge(getContext(), getResources().getString(R.string.login_first));
        return login;
    }


    @Override
    public void onPrepared(MediaPlayer player) {
        Log.d(TAG, "onPrepared: " + audio.getBookName());
        showBufferingBar(false);
        play.setBackgroundResource(R.drawable.ic_svg_blue_pause);

        seekbar.setMax(AudioModel.getIns().getMediaPlayer().getDuration());
        tvSeekBarDuration.setText(GeneralUtils.milliSecondsToTimer(mediaPlayer.getDuration()));


    }

    private void showBufferingBar(boolean isShow) {
        if (isShow) {
            progress_loading.setVisibility(View.VISIBLE);
        } else {
            progress_loading.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Resets then releases the shared player. Any exception is printed, and finally always clears
     * the reference, so isAudioTheSame returns false afterwards.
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

    private void onScrollWithSeekBar() {
        // The hint follows every progress change, including ticker updates, but the player seeks
        // only when the user lifts their finger.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSeekBarHint.setText(GeneralUtils.milliSecondsToTimer(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {

                    mediaPlayer.seekTo(seekBar.getProgress());
                }

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAudioFragmentInteractionListener) {
            mListener = (OnAudioFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onMediaPrepared() {

    }

    @Override
    public void onPlayOrPauseClicked(boolean isPlay) {
        Log.d(TAG, "onPlayOrPauseClicked: ");
        if (getActivity() != null && audio.getId() == Integer.valueOf(audioModel.getId())) {
            Log.d(TAG, "onPlayOrPauseClicked: inside " + audio.getBookName());

            if (isPlay) {

                onBufferingUpdate();

            } else {

                mediaDisposable.clear();
            }

            getActivity().runOnUiThread(() -> {
                Log.d(TAG, "onPlayOrPauseClicked: states is:  " + isPlay);
                play.setBackgroundResource(isPlay ? R.drawable.ic_svg_blue_pause : R.drawable.ic_svg_play);
            });

        }
    }

    /**
     * Lets the host keep its list in step when a page gets newer book data.
     */
    public interface OnAudioFragmentInteractionListener {

        void onAudioFragmentInteraction(int position, BooksGeneralResponse.DataBean audio);
    }


    private void onFailedUpdateBook(Throwable throwable) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
        mediaDisposable.clear();
    }
}
