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

/**
 * Handles the register response; a true "status" is treated as a completed login and stored as
 * one.
 */
final class RegisterResponseListener implements Response.Listener {

    final RalbetecGameSDK this$0;

    RegisterResponseListener(RalbetecGameSDK appotagamesdk) {
        super();
        this$0 = appotagamesdk;
    }
    
    /**
     * Duplicate of onResponse that takes a typed JSONObject; not called from this class.
     */
    private void handleRegisterResponse(JSONObject jsonobject){
        this$0.logger.debug(this$0.tag, (new StringBuilder()).append(jsonobject.toString()).toString());
        if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing())
        {
            RalbetecGameSDK.loadingDialog.dismiss();
        }
        try
        {
            // A missing "status" key throws JSONException, and the catch tells the caller.
            if (jsonobject.getBoolean("status"))
            {
                if (!TextUtils.isEmpty(this$0.trackingId)) {
					this$0.networkHelper.trackEvent(this$0.trackingId, "Register success");
				}
                RalbetecUserLoginResult appotauserloginresult = JsonParser.parseLoginResult(jsonobject);
                RalbetecPreferencesHelper appotapreferenceshelper = RalbetecPreferencesHelper.getInstance().init(this$0.activity);
                // The login type is stamped before saving so the stored result records how the
                // user signed in.
                appotauserloginresult.login_type = this$0.loginType;
                appotapreferenceshelper.saveLoginResult(appotauserloginresult);
                appotapreferenceshelper.saveUserInfo(JsonParser.toUserInfo(appotauserloginresult));
                Log.i(this$0.tag, this$0.localizer.getString("com_ralbetec_register_success"));
                // Other apps listening for this action get the caller's package name under "pkgn".
                Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
                Bundle bundle = new Bundle();
                bundle.putString("pkgn", this$0.activity.getPackageName());
                intent.putExtras(bundle);
                this$0.activity.sendBroadcast(intent);
                if (this$0.callback != null)
                {
                    this$0.callback.onUserLoginSuccess(appotauserloginresult);
                }
            } else
            {
                // The server message goes to the callback unchanged; a missing "message" key ends
                // in the catch, which reports a general error.
                String s = jsonobject.getString("message");
                if (!TextUtils.isEmpty(this$0.trackingId)) {
					this$0.networkHelper.trackEvent(this$0.trackingId, "Register error "+s);
				}
                Log.i(this$0.tag, s);
                if (this$0.callback != null)
                {
                    this$0.callback.onUserLoginError(s);
                }
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            if (this$0.callback != null)
            {
                this$0.callback.onUserLoginError(this$0.localizer.getString("com_ralbetec_error_occur"));
            }
        }
    }

	@Override
	public void onResponse(Object response) {
        // The cast assumes the request delivered a JSONObject; any other type throws
        // ClassCastException before the dialog is dismissed.
        this$0.logger.debug(this$0.tag, (new StringBuilder()).append(((JSONObject) response).toString()).toString());
        if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing())
        {
            RalbetecGameSDK.loadingDialog.dismiss();
        }
        try
        {
            // Without "status" the JSONException ends in the catch, which reports a general error.
            if (((JSONObject) response).getBoolean("status"))
            {
                if (!TextUtils.isEmpty(this$0.trackingId)) {
					this$0.networkHelper.trackEvent(this$0.trackingId, "Register success");
				}
                RalbetecUserLoginResult appotauserloginresult = JsonParser.parseLoginResult((JSONObject) response);
                RalbetecPreferencesHelper appotapreferenceshelper = RalbetecPreferencesHelper.getInstance().init(this$0.activity);
                // Must be set before the save below, or the stored result lacks the login type.
                appotauserloginresult.login_type = this$0.loginType;
                appotapreferenceshelper.saveLoginResult(appotauserloginresult);
                appotapreferenceshelper.saveUserInfo(JsonParser.toUserInfo(appotauserloginresult));
                Log.i(this$0.tag, this$0.localizer.getString("com_ralbetec_register_success"));
                Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
                Bundle bundle = new Bundle();
                bundle.putString("pkgn", this$0.activity.getPackageName());
                intent.putExtras(bundle);
                // Broadcast goes out before the callback, so receivers may run before the game
                // sees success.
                this$0.activity.sendBroadcast(intent);
                if (this$0.callback != null)
                {
                    this$0.callback.onUserLoginSuccess(appotauserloginresult);
                }
            } else
            {
                String s = ((JSONObject) response).getString("message");
                if (!TextUtils.isEmpty(this$0.trackingId)) {
					this$0.networkHelper.trackEvent(this$0.trackingId, "Register error "+s);
				}
                Log.i(this$0.tag, s);
                if (this$0.callback != null)
                {
                    this$0.callback.onUserLoginError(s);
                }
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            if (this$0.callback != null)
            {
                this$0.callback.onUserLoginError(this$0.localizer.getString("com_ralbetec_error_occur"));
            }
        }
		
	}
}
