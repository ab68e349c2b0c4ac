/*
 * Handles the server's reply to a registration request. onResponse dismisses the shared loading
 * dialog, then branches on the reply's boolean "status". On success it tracks the event, parses
 * and stores the login result and derived user info, broadcasts a login-success Intent and calls
 * onUserLoginSuccess. On failure it tracks and forwards the server's "message" to
 * onUserLoginError. Tracking happens only when sdk.trackingId is non-empty, and a JSONException
 * ends in the localized general error.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.commons.JsonParser;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseListener implements Response.Listener {

    final RalbetecGameSDK sdk;

    RegisterResponseListener(RalbetecGameSDK sdk) {
        super();
        this.sdk = sdk;
    }
    
    private void handleRegisterResponse(JSONObject jsonobject){
        sdk.logger.debug(sdk.tag, jsonobject.toString());
        if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing())
        {
            RalbetecGameSDK.loadingDialog.dismiss();
        }
        try
        {
            // A missing "status" key throws JSONException, and the catch tells the caller.
            if (jsonobject.getBoolean("status"))
            {
                if (!TextUtils.isEmpty(sdk.trackingId)) {
					sdk.networkHelper.trackEvent(sdk.trackingId, "Register success");
				}
                RalbetecUserLoginResult loginResult = JsonParser.parseLoginResult(jsonobject);
                RalbetecPreferencesHelper preferences = RalbetecPreferencesHelper.getInstance().init(sdk.activity);
                loginResult.login_type = sdk.loginType;
                preferences.saveLoginResult(loginResult);
                preferences.saveUserInfo(JsonParser.toUserInfo(loginResult));
                Log.i(sdk.tag, sdk.localizer.getString("com_ralbetec_register_success"));
                Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
                Bundle bundle = new Bundle();
                bundle.putString("pkgn", sdk.activity.getPackageName());
                intent.putExtras(bundle);
                sdk.activity.sendBroadcast(intent);
                if (sdk.callback != null)
                {
                    sdk.callback.onUserLoginSuccess(loginResult);
                }
            } else
            {
                // The server message goes to the callback unchanged; a missing "message" key ends
                // in the catch, which reports a general error.
                String message = jsonobject.getString("message");
                if (!TextUtils.isEmpty(sdk.trackingId)) {
					sdk.networkHelper.trackEvent(sdk.trackingId, "Register error "+message);
				}
                Log.i(sdk.tag, message);
                if (sdk.callback != null)
                {
                    sdk.callback.onUserLoginError(message);
                }
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            if (sdk.callback != null)
            {
                sdk.callback.onUserLoginError(sdk.localizer.getString("com_ralbetec_error_occur"));
            }
        }
    }

	@Override
	public void onResponse(Object response) {
        // The reply must be a JSONObject. This cast runs before the dialog is dismissed, so a
        // reply of another type throws ClassCastException and the dialog stays showing.
        sdk.logger.debug(sdk.tag, ((JSONObject) response).toString());
        if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing())
        {
            RalbetecGameSDK.loadingDialog.dismiss();
        }
        try
        {
            // Without "status" the JSONException ends in the catch, which reports a general error.
            if (((JSONObject) response).getBoolean("status"))
            {
                // The event is sent only when a tracking id is set; TextUtils.isEmpty treats both
                // null and "" as unset.
                if (!TextUtils.isEmpty(sdk.trackingId)) {
					sdk.networkHelper.trackEvent(sdk.trackingId, "Register success");
				}
                RalbetecUserLoginResult loginResult = JsonParser.parseLoginResult((JSONObject) response);
                // init receives the SDK activity before any save call on the helper.
                RalbetecPreferencesHelper preferences = RalbetecPreferencesHelper.getInstance().init(sdk.activity);
                // The login type is set before saving, so the stored result carries sdk.loginType.
                loginResult.login_type = sdk.loginType;
                preferences.saveLoginResult(loginResult);
                preferences.saveUserInfo(JsonParser.toUserInfo(loginResult));
                Log.i(sdk.tag, sdk.localizer.getString("com_ralbetec_register_success"));
                // The "pkgn" extra holds this app's package name, letting receivers of the shared
                // action tell which app the login came from.
                Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
                Bundle bundle = new Bundle();
                bundle.putString("pkgn", sdk.activity.getPackageName());
                intent.putExtras(bundle);
                sdk.activity.sendBroadcast(intent);
                // The callback runs only after the result has been handed to preferences and the
                // broadcast has been sent.
                if (sdk.callback != null)
                {
                    sdk.callback.onUserLoginSuccess(loginResult);
                }
            } else
            {
                // The server text is forwarded unchanged. For example,
                // {"status":false,"message":"Email exists"} gives onUserLoginError("Email exists")
                // and the tracked event "Register error Email exists".
                String message = ((JSONObject) response).getString("message");
                if (!TextUtils.isEmpty(sdk.trackingId)) {
					sdk.networkHelper.trackEvent(sdk.trackingId, "Register error "+message);
				}
                Log.i(sdk.tag, message);
                if (sdk.callback != null)
                {
                    sdk.callback.onUserLoginError(message);
                }
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            if (sdk.callback != null)
            {
                sdk.callback.onUserLoginError(sdk.localizer.getString("com_ralbetec_error_occur"));
            }
        }
		
	}
}
