// Stand-in for com.downloader.OnCancelListener (PRDownloader is not served).
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
