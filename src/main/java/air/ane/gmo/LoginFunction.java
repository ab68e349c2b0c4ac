/*
 * Answers the login request and reports the signed-in user as a JSON message.
 */
package air.ane.gmo;

import air.ane.sdkbase.SDKExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFunction implements FREFunction{
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// An existing session is reported at once. Otherwise the login view opens, and a later
		// success arrives through InitGMOSDK's callback, which calls onLoginSuccess.
		if (RalbetecGameSDK.getInstance().isUserLoggedIn()) {
            onLoginSuccess();
		} else {
            RalbetecGameSDK.getInstance().showLoginView();
        }
		return null;
	}
	
	/**
	 * Sends "login_success{|}" followed by JSON with username, userID and sessionID, where
	 * sessionID is the access token. If a put throws, the fields added so far are still sent.
	 */
	public static void onLoginSuccess(){
		RalbetecUserLoginResult res = RalbetecGameSDK.getInstance().getUserInfo();
		JSONObject obj = new JSONObject();
		try {
			obj.put("username", res.username);
			obj.put("userID", res.userId);
			obj.put("sessionID", res.accessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        SDKExtension.callback("login_success{|}" + obj.toString());
	}
}
