/*
 * Immutable message and download URL from the update check, used by the update dialog and its
 * download button.
 */
package com.ralbetec.gamesdk.v4.model;

/**
 * A newer game offered by the server.
 */
public final class UpdateInfo {
    private final String message;
    private final String downloadUrl;

    public UpdateInfo(String message, String downloadUrl) {
        this.message = message;
        this.downloadUrl = downloadUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
