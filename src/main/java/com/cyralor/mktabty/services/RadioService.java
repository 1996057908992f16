/*
 * Plays the audio held in the shared AudioModel as a started service and shows it in a foreground
 * notification with custom collapsed and expanded layouts. onCreate creates the notification
 * channel, builds both RemoteViews and attaches listeners. Each start intent then either prepares
 * the model's MediaPlayer, from a local file or from its URL, or toggles play and pause. Skip and
 * play/pause presses arrive through the AudioHelperActivity.activityInteraction callbacks and
 * either seek by ten seconds or toggle playback. The player lives in the shared model, and the
 * mediaPlayer field that onPlay and onPause use is set in onStartCommand; a static
 * ServiceInteraction listener hears about preparation and play state.
 */
package com.cyralor.mktabty.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.audios.AudioDetails;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;

import java.io.File;
import java.io.IOException;

public class RadioService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioHelperActivity.activityInteraction {


    /**
     * Set to the instance in onCreate, so other code can reach the running service statically.
     */
    public static RadioService radioService;
    /**
     * The channel id used by the channel created in init and by the notification builder; on API
     * 26 and above the two must match for the notification to appear.
     */
    private static String FOREGROUND_CHANNEL_ID = "foreground_media_channel_id";
    private NotificationCompat.Builder lNotificationBuilder;
    private NotificationManager mNotificationManager;
    private static final String NOTIFICATION_CHANNEL_NAME = "notification_media_channel_id";
    private static final String NOTIFICATION_CHANNEL_DES = "notification_media_channel_desc";
    /**
     * lRemoteViews is the collapsed content view and bRemoteViews the expanded one, as
     * prepareNotification sets them. Each is made once and reused, so later icon and text changes
     * reach the views the notification shows.
     */
    private RemoteViews lRemoteViews, bRemoteViews;
    /**
     * Copy of the model's player taken in onStartCommand; onPlay, onPause and actionPlayOrPause
     * use this field, not audioModel.getMediaPlayer().
     */
    MediaPlayer mediaPlayer;
    private AudioModel audioModel;
    /**
     * Last seek target in milliseconds, overwritten on each skip.
     */
    private int playbackPosition;

    /**
     * Callbacks for a listener outside the service: onMediaPrepared after a successful prepare,
     * and onPlayOrPauseClicked with the player's playing state after a toggle.
     */
    public interface ServiceInteraction {
        public void onMediaPrepared();

        public void onPlayOrPauseClicked(boolean isPlay);
    }

    /**
     * Static, so a listener can be set before the service exists; when it is null, nobody is told.
     */
    private static ServiceInteraction onServiceInteraction;

    public static void setOnServiceInteraction(ServiceInteraction onServiceInteraction) {
        RadioService.onServiceInteraction = onServiceInteraction;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        RadioService.radioService = this;

        audioModel = AudioModel.getIns();

        init();

        // Hooks completion and error listeners on the model's current player, if there is one, and
        // registers this service for the AudioHelperActivity button callbacks.
        setListeners();

        // Builds both layouts here, so onPlay and onPause find non-null RemoteViews, and attaches
        // the skip and play pending intents to each layout.
        setListeners(createRemoteViewsL());

        setListeners(createRemoteViewsB());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand:getId " + audioModel.getId());

        // Re-read on each start so that mediaPlayer follows whatever player the shared model holds
        // at that moment.
        audioModel = AudioModel.getIns();
        mediaPlayer = audioModel.getMediaPlayer();

        Log.d(TAG, "onStartCommand:getId " + audioModel.getId());
        // A start prepares and plays until a prepare succeeds. Every later start toggles play or
        // pause, so a repeated start intent acts as a play/pause press.
        if (!audioModel.isPrepared()) {
            actionPrepare();
        } else {
            checkState();
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // then null, which this method never reads.
        return START_STICKY;
    }


    private void init() {
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; on older versions the builder's channel id
        // is ignored.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            mNotificationManager.createNotificationChannel(createNotificationChannel());
        }

    }

    private RemoteViews createRemoteViewsB() {
        if (bRemoteViews == null) {
            bRemoteViews = new RemoteViews(getPackageName(), R.layout.radio_notification_two);
        }
        return bRemoteViews;
    }


    /**
     * Copies the title, author and cover image from the model into one layout; a null layout is
     * skipped.
     */
    private void setData(RemoteViews remoteViews) {
        if (remoteViews != null) {
            remoteViews.setTextViewText(R.id.audio_name, audioModel.getTitle());
            remoteViews.setTextViewText(R.id.tvAuthorName, audioModel.getAuthorName());
            remoteViews.setImageViewBitmap(R.id.imAudioImage, audioModel.getImage());
        }
    }

    private RemoteViews createRemoteViewsL() {
        if (lRemoteViews == null) {
            lRemoteViews = new RemoteViews(getPackageName(), R.layout.radio_notification);
        }
        return lRemoteViews;
    }


    /**
     * Wires a layout's forward, back and play buttons to service intents addressed to
     * AudioHelperActivity with the matching Constants.ACTION action. Request codes 0, 1 and 2 each
     * keep one PendingIntent, which FLAG_UPDATE_CURRENT reuses and updates.
     */
    public void setListeners(RemoteViews view) {

        Intent btnIncreaseIntent = new Intent(this, AudioHelperActivity.class);
        btnIncreaseIntent.setAction(Constants.ACTION.INCREASE_ACTION);
        PendingIntent pIncreaseIntent = PendingIntent.getService(this, 0,
                btnIncreaseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnIncrease, pIncreaseIntent);

        Intent btnDecreaseIntent = new Intent(this, AudioHelperActivity.class);
        btnDecreaseIntent.setAction(Constants.ACTION.DECREASE_ACTION);
        PendingIntent pDecreaseIntent = PendingIntent.getService(this, 1,
                btnDecreaseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnDecrease, pDecreaseIntent);

        Intent btnPlayIntent = new Intent(this, AudioHelperActivity.class);
        btnPlayIntent.setAction(Constants.ACTION.START_ACTION);
        PendingIntent pPlayIntent = PendingIntent.getService(this, 2,
                btnPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        view.setOnClickPendingIntent(R.id.ui_notification_player_button, pPlayIntent);


    }


    /**
     * Tapping the notification opens AudioDetails with the current model id under BookData.BOOKID;
     * FLAG_UPDATE_CURRENT replaces the extra of an earlier pending intent with request code 1, so
     * the id follows the latest build.
     */
    private PendingIntent getNotficationIntent() {
        Intent intent = new Intent(this, AudioDetails.class);

        Log.d(TAG, "getNotficationIntent: getId" + audioModel.getId());

        intent.putExtra(Constants.BookData.BOOKID, audioModel.getId());

        return PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Refreshes both layouts from the model; the change appears only when a notification is posted
     * afterwards, as actionPrepare does next.
     */
    void onDataChange() {

        setData(lRemoteViews);
        setData(bRemoteViews);

    }

    /**
     * When the model or its player is null, nothing is registered, including the activity
     * interaction callback.
     */
    private void setListeners() {

        if (audioModel != null && audioModel.getMediaPlayer() != null) {
            audioModel.getMediaPlayer().setOnCompletionListener(this);


            audioModel.getMediaPlayer().setOnErrorListener(this);
            AudioHelperActivity.setActivityInteraction(this);
        } else Log.d(TAG, "model is null");
    }

    /**
     * Decides from the model's player state but acts through onPlay and onPause, which use the
     * mediaPlayer field set just before in onStartCommand.
     */
    private void checkState() {
        if (audioModel.getMediaPlayer().isPlaying()) {
            onPause();

        } else {
            onPlay();

        }
    }

    private boolean isExist(File file) {
        return file.exists();
    }

    private void actionPrepare() {
        // Each audio gets a new player, so the completion and error listeners go on each one.
        setListeners();
        try {
            // Prefer a previously downloaded copy over streaming from the URL
            String lFileName = Constants.audios_path + audioModel.getId() + GeneralUtils.getFileExtension(audioModel.getUrl());
            File lStorageFile = new File(lFileName);
            if (isExist(lStorageFile)) {
                audioModel.getMediaPlayer().setDataSource(lFileName);
                Log.d(TAG, "play from storage " + lFileName);
            } else {
                Log.d(TAG, "set data source");
                audioModel.getMediaPlayer().setDataSource(audioModel.getUrl());
            }
            Log.d(TAG, "prepare");

            // Synchronous prepare: setPrepared, the notification and playback follow only after it
            // returns, and an IOException skips all of them.
            audioModel.getMediaPlayer().prepare();

            audioModel.setPrepared(true);
            onDataChange();
            // Must run before onPlay, which rebuilds from the lNotificationBuilder that
            // prepareNotification creates.
            startForeground(Constants.NOTIFICATION_ID_FOREGROUND_SERVICE, prepareNotification());
            onPlay();
            if (onServiceInteraction != null)
                onServiceInteraction.onMediaPrepared();
        } catch (IOException e) {
            e.printStackTrace();
            // Left unprepared and idle, so the next play press sets the source and prepares again.
            audioModel.getMediaPlayer().reset();
        }
    }

    /**
     * Reached from the notification through onPlayOrPauseClicked; the listener gets the playing
     * state read after the toggle, normally true after a play and false after a pause.
     */
    private void actionPlayOrPause() {
        Log.i(TAG, "Received start Intent ");

        if (audioModel.getMediaPlayer() != null) {
            if (!audioModel.getMediaPlayer().isPlaying()) {
                onPlay();
            } else {
                onPause();
            }
            if (null != onServiceInteraction) {
                onServiceInteraction.onPlayOrPauseClicked(mediaPlayer.isPlaying());
            }
        }
    }

    /**
     * Skips forward 10000 ms only if the target stays within the duration: at 95000 ms of 100000,
     * the target 105000 exceeds it and the press does nothing instead of moving to the end.
     */
    private void actionIncrease() {
        if (audioModel.getMediaPlayer() != null) {
            Log.i(TAG, "Clicked increase");
            playbackPosition = audioModel.getMediaPlayer().getCurrentPosition();
            if (playbackPosition + 10000 <= audioModel.getMediaPlayer().getDuration()) {
                playbackPosition = playbackPosition + 10000;
                audioModel.getMediaPlayer().seekTo(playbackPosition);
            }
        }
    }

    /**
     * Skips back 10000 ms only when the result stays at or above zero: at 4000 ms the press does
     * nothing instead of seeking to 0.
     */
    private void actionDecrease() {

        if (audioModel.getMediaPlayer() != null) {
            Log.i(TAG, "Clicked decrease");
            playbackPosition = audioModel.getMediaPlayer().getCurrentPosition();
            if (playbackPosition - 10000 >= 0) {
                playbackPosition = playbackPosition - 10000;
                audioModel.getMediaPlayer().seekTo(playbackPosition);
            }
        }
    }


    /**
     * Releases the shared model's player and leaves foreground state, removing the notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

        destroyPlayer();

        this.stopForeground(true);
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d(TAG, "onTaskRemoved: ");
    }

    /**
     * Runs reset and then release; the finally block sets the model's player to null even if
     * either call throws, so no reference to a released player remains.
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
     * Makes a new builder on each call and keeps it in lNotificationBuilder, which onPlay and
     * onPause rebuild from; setDefaults(0) turns off the default sound, vibration and lights.
     */
    private Notification prepareNotification() {
        lNotificationBuilder = new NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID);
        lNotificationBuilder.setSmallIcon(R.drawable.ic_media_notification)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setCustomContentView(createRemoteViewsL())
                .setCustomBigContentView(createRemoteViewsB())
                .setPriority(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_HIGH : NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setDefaults(0)
                .setContentIntent(getNotficationIntent());

        return lNotificationBuilder.build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel() {
        NotificationChannel
                lMediaChannel = new NotificationChannel(FOREGROUND_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

        lMediaChannel.setDescription(NOTIFICATION_CHANNEL_DES);
        // No sound on the channel, so play and pause updates stay silent even at high importance.
        lMediaChannel.setSound(null, null);

        return lMediaChannel;
    }


    /**
     * Enters foreground state again on each play, because onPause leaves it with
     * stopForeground(false); it then shows the pause icon in both layouts and reposts under the
     * same id.
     */
    private void onPlay() {
        startForeground(Constants.NOTIFICATION_ID_FOREGROUND_SERVICE, lNotificationBuilder.build());

        try {
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.invailed_url), Toast.LENGTH_SHORT).show();
        }

        lRemoteViews.setImageViewResource(R.id.ui_notification_player_button, R.drawable.ic_svg_white_pause);
        bRemoteViews.setImageViewResource(R.id.ui_notification_player_button, R.drawable.ic_svg_white_pause);
        mNotificationManager.notify(Constants.NOTIFICATION_ID_FOREGROUND_SERVICE, lNotificationBuilder.build());

    }

    /**
     * stopForeground(false) leaves foreground state but keeps the notification, which is reposted
     * with the play icon so playback can be resumed from it.
     */
    private void onPause() {
        mediaPlayer.pause();
        lRemoteViews.setImageViewResource(R.id.ui_notification_player_button, R.drawable.ic_svg_white_play);
        bRemoteViews.setImageViewResource(R.id.ui_notification_player_button, R.drawable.ic_svg_white_play);
        this.stopForeground(false);
        mNotificationManager.notify(Constants.NOTIFICATION_ID_FOREGROUND_SERVICE, lNotificationBuilder.build());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true keeps MediaPlayer from calling onCompletion next, whose seek and start
        // would fail again on a player in the error state.
        return true;
    }

    // Loop playback from the beginning
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            mp.seekTo(0);
            mp.start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound: returning null refuses binding.
        return null;
    }

    /**
     * The three activityInteraction callbacks, registered in setListeners, forward to the matching
     * actions.
     */
    @Override
    public void onIncreaseClicked() {
        actionIncrease();
    }

    @Override
    public void onPlayOrPauseClicked() {
        actionPlayOrPause();
    }

    @Override
    public void onDecreaseClicked() {
        actionDecrease();
    }


    private static final String TAG = RadioService.class.getSimpleName();
}
