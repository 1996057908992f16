// Stand-in for com.downloader.Error (PRDownloader is not served): a server error is an HTTP status outside 2xx,
// a connection error is a failed connection or transfer.
package com.downloader;

public class Error {
    private final boolean serverError;
    private final boolean connectionError;

    Error(boolean serverError, boolean connectionError) {
        this.serverError = serverError;
        this.connectionError = connectionError;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }
}
