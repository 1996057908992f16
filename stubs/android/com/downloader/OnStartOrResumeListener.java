// Stand-in for com.downloader.OnStartOrResumeListener (PRDownloader is not served).
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
