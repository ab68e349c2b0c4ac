/*
 * Handles the reply to the initial hello request. If the server returns a "domain", it becomes the
 * static apiHost and is saved to preferences. The network-error flag is then cleared, and push
 * registration is sent with the stored registration id, using response and error listeners created
 * by the SDK.
 */
package com.ralbetec.gamesdk.v4.core;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class HelloResponseListener implements Response.Listener {
    final RalbetecGameSDK sdk;

    HelloResponseListener(final RalbetecGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResponse(final Object o) {
        final JSONObject jsonObject = (JSONObject)o;
        sdk.logger.debug("sayHelloSuccess", jsonObject.toString());
        // When no registration id has been stored, the empty default is what gets sent with the
        // push registration below.
        final String registrationId = sdk.preferences.getString("registration_id", "");
        if (jsonObject.has("domain")) {
            try {
                // If reading the domain fails, apiHost keeps its previous value, but push
                // registration still goes ahead.
                RalbetecGameSDK.apiHost = jsonObject.getString("domain");
                sdk.preferences.saveDomain(RalbetecGameSDK.apiHost);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        sdk.isNetworkError = false;
        sdk.networkHelper.sendPushRegistration("CLTTRT", registrationId, sdk.paymentId, this.sdk.createPushResponseListener(), this.sdk.createTrackErrorListener());
    }

}
