/*
 * Builds the GMO function table: it takes the base context's map and puts GMO versions of init,
 * login, set-data and share under the same keys, so the game calls them by the usual names.
 */
package air.ane.gmo;

import air.ane.sdkbase.SDKContext;
import air.ane.share.ShareFunctionSEA;

import com.adobe.fre.FREFunction;

import java.util.Map;

public class GMOSDKContext extends SDKContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> map = super.getFunctions();
		map.put(FN_INIT, new InitGMOSDK());
		map.put(FN_LOGIN, new LoginFunction());
		map.put(FN_SET_DATA, new SetDataFunction());
		map.put(FN_SHARE, new ShareFunctionSEA());
		return map;
	}
}
