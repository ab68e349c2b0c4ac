/*
 * Runs when the user confirms the update dialog. It logs the download URL when a tracking id is
 * set. It then opens store links, meaning a URL starting with "market" or containing
 * play.google.com, with a VIEW intent and stops. Any other URL is handed to a PaymentMethod task,
 * which downloads it with a localized progress message and reports to UpdateDownloadCallback.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.gamesdk.v4.task.PaymentMethod;
import com.ralbetec.gamesdk.v4.model.UpdateInfo;

final class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
    final RalbetecGameSDK sdk;
    private final UpdateInfo updateInfo;

    UpdateDownloadClickListener(final RalbetecGameSDK sdk, final UpdateInfo updateInfo) {
        this.sdk = sdk;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final String url = this.updateInfo.getDownloadUrl();
        if (!TextUtils.isEmpty(sdk.trackingId)) {
            sdk.networkHelper.sendLog(sdk.trackingId, "download update " + url);
        }
        // Store links are opened in the store app, anything else is downloaded directly
        if (url.startsWith("market") || url.contains("play.google.com")) {
            try {
                sdk.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                return;
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                return;
            }
        }
        // The task gets the activity and the progress text; the callback is set before execute so
        // the result can reach UpdateDownloadCallback.
        final PaymentMethod paymentMethod = new PaymentMethod(sdk.activity, sdk.localizer.getString("com_ralbetec_downloading_update"));
        paymentMethod.setCallback(new UpdateDownloadCallback(this));
        paymentMethod.execute(new String[]{url});
    }
}
