package com.ralbetec.gamesdk.v4.callback;

/**
 * Told by task.PaymentMethod how its download ended.
 */
public interface DownloadCallback {
    void onDownloadFailed();

    void onDownloadComplete(String path);
}
