/*
 * Receives the result of an update download and reaches the SDK through the
 * UpdateDownloadClickListener that started it. On failure it shows a localized payment-error
 * toast; on completion it starts installing the APK at the given path. In both cases it sends a
 * log line when a tracking id is set.
 */
package com.ralbetec.gamesdk.v4.core;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralbetec.gamesdk.v4.callback.DownloadCallback;
import com.ralbetec.gamesdk.v4.commons.AppUtils;

final class UpdateDownloadCallback implements DownloadCallback {
    final UpdateDownloadClickListener clickListener;

    UpdateDownloadCallback(final UpdateDownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onDownloadFailed() {
        Toast.makeText(this.clickListener.sdk.activity, this.clickListener.sdk.localizer.getString("com_ralbetec_payment_error"), Toast.LENGTH_SHORT).show();
        if (!TextUtils.isEmpty(this.clickListener.sdk.trackingId)) {
            this.clickListener.sdk.networkHelper.sendLog(this.clickListener.sdk.trackingId, "download update error");
        }
    }

    @Override
    public final void onDownloadComplete(final String path) {
        // Installation is started before the log line is sent.
        AppUtils.installApk(this.clickListener.sdk.activity, path);
        if (!TextUtils.isEmpty(this.clickListener.sdk.trackingId)) {
            this.clickListener.sdk.networkHelper.sendLog(this.clickListener.sdk.trackingId, "download update complete. start install");
        }
    }
}
