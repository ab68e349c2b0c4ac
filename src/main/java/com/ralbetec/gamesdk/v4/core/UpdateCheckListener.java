/*
 * Reads the update check answer that configure requested. The update dialog opens, with the
 * message and download_url, only when a data object has has_update equal to 1 and the activity is
 * running. A missing data object or flag shows nothing, since optInt gives 0.
 */
package com.ralbetec.gamesdk.v4.core;

import com.android.volley.Response;
import com.ralbetec.gamesdk.v4.model.UpdateInfo;

import org.json.JSONObject;

/**
 * Update check: a newer game is offered in the update dialog (UpdateDownloadClickListener).
 */
final class UpdateCheckListener implements Response.Listener {
    final RalbetecGameSDK sdk;

    UpdateCheckListener(final RalbetecGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResponse(final Object o) {
        final JSONObject data = ((JSONObject) o).optJSONObject("data");
        if (data != null && data.optInt("has_update") == 1 && sdk.isActivityRunning()) {
            sdk.showUpdateDialog(new UpdateInfo(data.optString("message"), data.optString("download_url")));
        }
    }
}
