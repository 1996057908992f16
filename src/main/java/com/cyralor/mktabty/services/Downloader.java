/*
 * Downloads one book file at a time with PRDownloader and shows its progress in a foreground
 * notification. onStartCommand is overridden without calling the parent, so intents are handled
 * there on the main thread and never reach onHandleIntent. The progress listener stores percent
 * and size strings in fields, and a Handler runnable copies them into the RemoteViews and re-posts
 * the notification every second. On completion the service posts a finished notification that
 * opens the details screen, has AddFileToDownloadsService report the download, and stops; the
 * static current_download id lets a later start request see whether a download is still active.
 */
package com.cyralor.mktabty.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Status;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.audios.AudioDetails;
import com.cyralor.mktabty.activities.books.BookDetails;
import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.models.LanguageModel;
import com.cyralor.mktabty.utilities.constants.Constants;

import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class Downloader extends IntentService {
    /**
     * The same constant strings serve as the progress channel's id, visible name and description.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "foreground_download_channel_id";
    private static final String NOTIFICATION_CHANNEL_NAME = "notification_download_channel_id";
    private static final String NOTIFICATION_CHANNEL_DES = "notification_download_channel_desc";
    private static final String TAG = Downloader.class.getSimpleName();
    /**
     * Static, so the PRDownloader id survives when the service is stopped and recreated; 0 means
     * nothing was started in this process.
     */
    static int current_download;
    private String url, name;
    private int type, id;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder lNotificationBuilder;
    private RemoteViews lRemoteViews;
    Intent stopIntent;
    /**
     * Filled by the progress listener and read by Notify each second; they stay null until the
     * first progress callback.
     */
    String current_progress, total_size;
    long progressPercent = 0;

    public Downloader() {
        super("DownloadIntentService");
    }

    /**
     * Divides by 1,048,576 and keeps two decimals, so 3,145,728 bytes gives "3.00Mb";
     * Locale.ENGLISH keeps a dot as the separator whatever the app language.
     */
    private static String getBytesToMBString(long bytes) {
        return String.format(Locale.ENGLISH, "%.2fMb", bytes / (1024.00 * 1024.00));
    }

    /**
     * Gives the same figure without the unit, so the notification shows something like "1.50"
     * beside a total of "3.00Mb".
     */
    private static String getBytesToMBStringWithoutSize(long bytes) {
        return String.format(Locale.ENGLISH, "%.2f", bytes / (1024.00 * 1024.00));
    }

    /**
     * Created while the service is constructed on the main thread, so the runnable runs on the
     * main looper.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Notify();
            // Re-posts itself each second until removeCallbacks runs on completion or stop.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Needs lNotificationBuilder from prepareNotification; using the same id as startForeground
     * makes each call replace the foreground notification instead of adding one.
     */
    private void Notify() {
        //Update Notification

        lRemoteViews.setProgressBar(R.id.progressBar_progress, 100, (int) progressPercent, false);
        lRemoteViews.setTextViewText(R.id.textview_file_size, total_size);
        lRemoteViews.setTextViewText(R.id.textview_file_progress, current_progress);
        lRemoteViews.setTextViewText(R.id.textview_progress_precentage, ((int) progressPercent) + "%");

        mNotificationManager.notify(id, lNotificationBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: createNotificationChannel needs the manager, and the RemoteViews must
        // exist before pendingStop attaches the close button to them.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();
        initPRDownloader();
        initRemoteViews();
        pendingStop();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.d(TAG, "onHandleIntent: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart after the process was killed brings no intent, and its download is gone.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (Objects.equals(intent.getAction(), "download.action.start")) {
            // Only a start request checks an earlier download. A running or paused one makes the
            // new request be refused with a toast. Any other state lets cancelAll clear leftovers
            // before the new one begins.
            if (current_download != 0) {
                Status status = PRDownloader.getStatus(current_download);
                if (status == Status.RUNNING || status == Status.PAUSED) {
                    Toast.makeText(this, getResources(getBaseContext()).getString(R.string.multi_downloading_error_message), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onStartCommand: ", new Throwable("you can't download new file when another is downloading remove it first"));
                    return START_STICKY;
                } else {
                    PRDownloader.cancelAll();
                }
            }
        }

        // checkType, Notify and the completion callbacks read these fields later; -1 marks a
        // missing type or id.
        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        type = intent.getIntExtra("type", -1);
        id = intent.getIntExtra("id", -1);

        Log.d(TAG, "onStartCommand: id " + id);

        lRemoteViews.setTextViewText(R.id.textview_file_name, name);
        checkIntent(intent);
        // The return value follows the state after handling, sticky only while a download is
        // running or paused.
        Status status = PRDownloader.getStatus(current_download);
        Log.d(TAG, "onStartCommand: status " + status);
        if (status == Status.RUNNING || status == Status.PAUSED) {
            return START_STICKY;
        }
        return START_NOT_STICKY;
    }

    private void checkIntent(Intent intent) {
        try {
            // A null action throws in the switch and only reaches the log below; other actions
            // fall through.
            switch (intent.getAction()) {
                case "download.action.start":
                    startDownload();
                    break;
                case "music.action.stop":
                    stopDownload();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "checkIntent Downloader Service: ");
        }
    }

    private void startDownload() {
        // The runnable is queued first, but its one-second delay lets startForeground create the
        // builder that Notify needs before the first tick.
        handler.postDelayed(runnable, 1000);
        lRemoteViews.setViewVisibility(R.id.textview_seperator, View.VISIBLE);
        checkType();
        // The book id doubles as the notification id, so Notify's updates land on this same
        // foreground notification.
        startForeground(id, prepareNotification());
        Log.d(TAG, "DOWNLOAD_START_ACTION");
    }

    private void pendingStop() {
        // The close button sends this service a stop intent; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for every download.
        stopIntent = new Intent(this, Downloader.class);
        stopIntent.setAction("music.action.stop");
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        lRemoteViews.setOnClickPendingIntent(R.id.button_close, stopPendingIntent);
    }

    private void initPRDownloader() {
        // Both timeouts are in milliseconds, 30 seconds each.
        PRDownloader.initialize(this, PRDownloaderConfig
                .newBuilder()
                .setReadTimeout(30_000)
                .setConnectTimeout(30000)
                .build());
    }

    private void initRemoteViews() {
        lRemoteViews = new RemoteViews(getPackageName(), R.layout.download_progress_notification);
    }

    /**
     * Text books become "<id>.pdf" under files_path, and every other type, including a missing -1,
     * becomes "<id>.mp3" under audios_path; id 42 of type BOOK_TEXT is saved as 42.pdf.
     */
    private void checkType() {
        String fileName;
        String path;

        if (type == Constants.BookData.BOOK_TEXT) {
            fileName = id + ".pdf";
            path = Constants.files_path;
        } else {
            fileName = id + ".mp3";
            path = Constants.audios_path;
        }
        current_download = download(path, fileName);
    }

    private int download(String dirPath, String fileName) {

        // Returns PRDownloader's id for the request, which checkType stores in current_download
        // for later status checks and cancel.
        return PRDownloader.download(url, dirPath, fileName)
                .build()
                .setOnStartOrResumeListener(() -> Log.d(TAG, "Start Download"))
                .setOnPauseListener(() -> {
                })
                .setOnCancelListener(() -> {
                })
                .setOnProgressListener(progress -> {
                    // Percentage by integer math: 512 of 2,048 bytes gives 25. An unknown total
                    // shows 0.
                    progressPercent = progress.totalBytes > 0 ? (progress.currentBytes * 100) / progress.totalBytes : 0;
                    total_size = getBytesToMBString(progress.totalBytes);
                    current_progress = getBytesToMBStringWithoutSize(progress.currentBytes);
                }).setOnStartOrResumeListener(() -> Toast.makeText(this, getResources(getBaseContext()).getString(R.string.downloading), Toast.LENGTH_SHORT).show())
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Order on success: post the finished notification, stop the ticking,
                        // report to the server, then drop the foreground notification and end the
                        // service.
                        buildNotification(name, getResources(getBaseContext()).getString(R.string.loading_complete), getPendingIntent());
                        handler.removeCallbacks(runnable);
                        onDownloadCompleteAction();
                        Log.d(TAG, "Complete Download");
                        stopForeground(true);
                        stopSelf();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // Connection failures and all other errors get different toasts; either
                        // way stopDownload cancels, stops the ticking and ends the service.
                        if (error.isConnectionError()) {
                            Toast.makeText(Downloader.this, getResources(getBaseContext()).getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Downloader.this, getResources(getBaseContext()).getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                        Log.d(TAG, "onError: isConnectionError " + error.isConnectionError());
                        Log.d(TAG, "onError: isServerError " + error.isServerError());
                        stopDownload();
                    }
                });
    }

    private void onDownloadCompleteAction() {
        // AddFileToDownloadsService reads the "id" extra with -1 as its missing marker; sending
        // the PendingIntent starts it at once.
        Intent intent = new Intent(this, AddFileToDownloadsService.class);
        intent.setAction("download.action.send.server");
        intent.putExtra("id", id);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private Notification prepareNotification() {
        // Kept in a field because Notify rebuilds the notification from it every second;
        // setDefaults(0) and the soundless channel keep those updates silent, and both views share
        // one RemoteViews.
        lNotificationBuilder = new NotificationCompat.Builder(this, Downloader.NOTIFICATION_CHANNEL_ID);
        lNotificationBuilder
                .setSmallIcon(R.drawable.ic_media_notification)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setCustomContentView(lRemoteViews)
                .setCustomBigContentView(lRemoteViews)
                .setPriority(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                NotificationCompat.PRIORITY_HIGH :
                                Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setDefaults(0)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return lNotificationBuilder.build();
    }

    /**
     * Rebuilds the locale from the saved language on every call and applies it to this service's
     * Resources and to Locale's default, so toast strings follow the chosen app language; the
     * context argument only feeds SharedPref.
     */
    private Resources getResources(Context context) {
        SharedPref sharedPref = new SharedPref(context);
        LanguageModel languageModel = new LanguageModel(sharedPref);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(languageModel.getLanguage());
        Locale.setDefault(locale);
        configuration.locale = locale;
        resources.updateConfiguration(configuration, null);
        return resources;
    }

    private void createNotificationChannel() {
        // Channels exist only from Android O on; the progress channel has no sound, so the
        // per-second updates stay quiet.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            mChannel.setDescription(NOTIFICATION_CHANNEL_DES);
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Serves both the close button and onError, and leaves current_download holding the cancelled
     * id.
     */
    private void stopDownload() {
        PRDownloader.cancel(current_download);
        handler.removeCallbacks(runnable);
        stopForeground(true);
        stopSelf();
    }

    /**
     * Posts the completion notice on its own high-importance channel "<app_name>_1" with sound,
     * default effects and a vibrate pattern of 1s on, 0.5s off, 1s on; a random id keeps each
     * notice from replacing earlier ones.
     */
    private void buildNotification(String title, String description, @Nullable PendingIntent contentIntent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channel_id = getResources().getString(R.string.app_name) + "_" + "1";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DES);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel_id);

        builder.setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_logo)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setPriority(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                NotificationCompat.PRIORITY_HIGH :
                                Notification.PRIORITY_DEFAULT)
                .setContentTitle(title)
                .setContentText(description)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{0, 1000, 500, 1000})
                .setContentIntent(contentIntent);

        notificationManager.notify(new Random().nextInt(), builder.build());
    }

    PendingIntent getPendingIntent() {
        Intent intent = null;
        // BOOK_AUDIO opens AudioDetails and BOOK_TEXT opens BookDetails, each given the book id as
        // a string under BOOKID.
        if (type == Constants.BookData.BOOK_AUDIO)
            intent = new Intent(this, AudioDetails.class);
        else if (type == Constants.BookData.BOOK_TEXT) {
            intent = new Intent(this, BookDetails.class);
        }
        intent.putExtra(Constants.BookData.BOOKID, String.valueOf(id));
        // FLAG_ONE_SHOT lets the tap open the details screen only once; the id as request code
        // keeps each book's notification apart.
        return PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
