/*
 * Handles the JSON reply to a login request and dismisses the shared loading dialog. On status
 * true and error_code 0, it parses the result, tags it with sdk.loginType and saves it. It then
 * clears the Facebook SDK's current access token, calls callback.onUserLoginSuccess and broadcasts
 * a login-success intent. On any other status, it tracks and reports the server message through
 * onUserLoginError. A missing key reports a localized generic error instead.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.gamesdk.v4.commons.JsonParser;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.android.volley.Response;
import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the RalbetecGameSDK whose preferences, callback, tracking id and login type drive each
 * outcome.
 */
final class LoginResponseListener implements Response.Listener {
		final RalbetecGameSDK sdk;

		LoginResponseListener(RalbetecGameSDK sdk) {
			this.sdk = sdk;
		}

		@Override
		public final void onResponse(Object obj) {
			JSONObject response = (JSONObject) obj;
			sdk.logger.verbose(sdk.tag, 
					response.toString());
			// Unlike the check-in listener, this dismiss is not gated on the activity still
			// running.
			if (RalbetecGameSDK.loadingDialog != null) {
				if (RalbetecGameSDK.loadingDialog.isShowing()) {
					
					RalbetecGameSDK.loadingDialog.dismiss();
				}
			}
			try {
				
				boolean status = response
						.getBoolean("status");
				int errorCode = response
						.getInt("error_code");
				// first_login is optional and defaults to 0; both of its branches below log the
				// same localized text.
				int firstLogin = 0;
				if (response
						.has("first_login"))
				{
				
					firstLogin = response
							.getInt("first_login");
				}
				
				if (status && errorCode == 0) {
					// Login events are tracked only when a tracking id is set.
					if (!TextUtils.isEmpty(sdk.trackingId)) {
						sdk.networkHelper.trackEvent(
								sdk.trackingId,
								"Login success");
					}
					
					RalbetecUserLoginResult loginResult = JsonParser.parseLoginResult(response);
					
					loginResult.login_type = sdk.loginType;
					// The result is saved before the callback runs, so callback code that reads
					// preferences already sees the new login.
					sdk.preferences.saveLoginResult(loginResult);
					
					AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();

					Log.i(sdk.tag, "Prepare token data");

					// Once the SDK's own result is saved, any current Facebook access token is set
					// to null.
					if (facebookAccessToken != null) {

						AccessToken.setCurrentAccessToken(null);
						
						Log.i(sdk.tag, "Clean FB data");

					}
					
					if(sdk.callback != null)
					{
						sdk.callback.onUserLoginSuccess(loginResult);
					}
					
					// The broadcast carries the app's package under pkgn, so a receiver registered
					// for this action can tell which package logged in.
					Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
					Bundle bundle = new Bundle();
					bundle.putString("pkgn", sdk.appContext.getPackageName());
					intent.putExtras(bundle);
					sdk.appContext.sendBroadcast(intent);
					
					if(firstLogin ==1)
					{
						
						Log.i("", 
								sdk.localizer.getString("com_ralbetec_login_success"));
						
						
					} else {
						
						Log.i("", 
						
								sdk.localizer.getString("com_ralbetec_login_success"));
					}
					
				} else {
					// message is required on failure; if it is absent, the catch reports the
					// generic error instead.
					String msg = response
							.getString("message");

					if (!TextUtils.isEmpty(sdk.trackingId)) {
						sdk.networkHelper
								.trackEvent(sdk.trackingId,
										"Login error "
												+ msg);
					}
					Log.i("RalbetecGameSDK", 
							"Login error with msg:" + msg);
					
					if(sdk.callback != null)
					{
						sdk.callback.onUserLoginError(msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply still reaches the callback, with a localized generic message.
				if(sdk.callback != null)
				{
					sdk.callback.onUserLoginError(sdk.localizer.getString("com_ralbetec_error_occur"));
				}
			}
		}

		/**
		 * Runs the same login steps as onResponse on an already typed JSONObject, including the
		 * same success and error callbacks.
		 */
		private void handleLoginResponse(JSONObject response) {
		
			sdk.logger.verbose(sdk.tag, 
					response.toString());
			if (RalbetecGameSDK.loadingDialog != null) {
				if (RalbetecGameSDK.loadingDialog.isShowing()) {
					
					RalbetecGameSDK.loadingDialog.dismiss();
				}
			}
			try {
				
				boolean status = response
						.getBoolean("status");
				int errorCode = response
						.getInt("error_code");
				int firstLogin = 0;
				if (response
						.has("first_login"))
				{
					
					firstLogin = response
							.getInt("first_login");
				}
				
				if (status && errorCode == 0) {
					if (!TextUtils.isEmpty(sdk.trackingId)) {
						sdk.networkHelper.trackEvent(
								sdk.trackingId,
								"Login success");
					}
				
					RalbetecUserLoginResult loginResult = JsonParser.parseLoginResult(response);
					
					loginResult.login_type = sdk.loginType;
					sdk.preferences.saveLoginResult(loginResult);
					
					AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();

					Log.i(sdk.tag, "Prepare token data");

					if (facebookAccessToken != null) {

						AccessToken.setCurrentAccessToken(null);
						
						Log.i(sdk.tag, "Clean FB data");

					}
					
					if(sdk.callback != null)
					{
						sdk.callback.onUserLoginSuccess(loginResult);
					}
					
					Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
					Bundle bundle = new Bundle();
					bundle.putString("pkgn", sdk.appContext.getPackageName());
					intent.putExtras(bundle);
					sdk.appContext.sendBroadcast(intent);
					
					if(firstLogin ==1)
					{
						
						Log.i("", 
								sdk.localizer.getString("com_ralbetec_login_success"));
						
						
					} else {
						
						Log.i("", 
						
								sdk.localizer.getString("com_ralbetec_login_success"));
					}
					
				} else {
					String msg = response
							.getString("message");
					if (!TextUtils.isEmpty(sdk.trackingId)) {
						sdk.networkHelper
								.trackEvent(sdk.trackingId,
										"Login error "
												+ msg);
					}
					Log.i("RalbetecGameSDK", 
							"Login error with msg:" + msg);
					
					if(sdk.callback != null)
					{
						sdk.callback.onUserLoginError(msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(sdk.callback != null)
				{
					sdk.callback.onUserLoginError(sdk.localizer.getString("com_ralbetec_error_occur"));
				}
			}
		}
	}
