package com.ralbetec.gamesdk.v4.core;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralbetec.gamesdk.v4.callback.DownloadCallback;
import com.ralbetec.gamesdk.v4.commons.AppUtils;

final class UpdateDownloadCallback implements DownloadCallback {
    final UpdateDownloadClickListener this$1;

    UpdateDownloadCallback(final UpdateDownloadClickListener this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void onDownloadFailed() {
        Toast.makeText(this.this$1.sdk.activity, this.this$1.sdk.localizer.getString("com_ralbetec_payment_error"), 0).show();
        if (!TextUtils.isEmpty(this.this$1.sdk.trackingId)) {
            this.this$1.sdk.networkHelper.sendLog(this.this$1.sdk.trackingId, "download update error");
        }
    }

    @Override
    public final void onDownloadComplete(final String path) {
        AppUtils.installApk(this.this$1.sdk.activity, path);
        if (!TextUtils.isEmpty(this.this$1.sdk.trackingId)) {
            this.this$1.sdk.networkHelper.sendLog(this.this$1.sdk.trackingId, "download update complete. start install");
        }
    }
}
