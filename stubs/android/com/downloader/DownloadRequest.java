// Stand-in for com.downloader.request.DownloadRequest (PRDownloader is not served; kept in com.downloader, the app
// never names it): one HTTP download into dirPath/fileName, written to fileName.temp until it completes.
// Listeners are called on the main thread; after a cancel only the cancel listener is.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadRequest {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int downloadId;
    volatile Status status = Status.UNKNOWN;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Kept for the caller; the stand-in never pauses. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        downloadId = PRDownloader.nextId();
        status = Status.QUEUED;
        PRDownloader.requests.put(downloadId, this);
        WORKERS.execute(this::run);
        return downloadId;
    }

    void cancel() {
        status = Status.CANCELLED;
        PRDownloader.requests.remove(downloadId);
        main.post(() -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
    }

    private void run() {
        File temp = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            status = Status.RUNNING;
            post(() -> {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config.connectTimeout);
            connection.setReadTimeout(PRDownloader.config.readTimeout);
            if (connection.getResponseCode() / 100 != 2) {
                finish(Status.FAILED, () -> onDownloadListener.onError(new Error(true, false)));
                return;
            }
            long total = connection.getContentLength();
            new File(dirPath).mkdirs();
            // The temp file is rewritten from byte zero and no Range header is sent, so a partial
            // file is never resumed, unlike the real library, which continues a paused or
            // interrupted download.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1 && status == Status.RUNNING; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    Progress progress = new Progress(done, total);
                    post(() -> {
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
            if (status != Status.RUNNING || !temp.renameTo(new File(dirPath, fileName))) {
                throw new IOException("download of " + url + " stopped");
            }
            finish(Status.COMPLETED, () -> onDownloadListener.onDownloadComplete());
        } catch (IOException e) {
            temp.delete();
            finish(Status.FAILED, () -> onDownloadListener.onError(new Error(false, true)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(Status end, Runnable callback) {
        if (status != Status.CANCELLED) {
            status = end;
            PRDownloader.requests.remove(downloadId);
            post(callback);
        }
    }

    /** Runs a callback on the main thread unless the download was cancelled meanwhile. */
    private void post(Runnable callback) {
        main.post(() -> {
            if (status != Status.CANCELLED) {
                callback.run();
            }
        });
    }
}
