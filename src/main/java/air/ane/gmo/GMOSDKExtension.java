/*
 * Creates a GMOSDKContext on each createContext call and stores it in shared SDKData.context
 * before returning it.
 */
package air.ane.gmo;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;

import com.adobe.fre.FREContext;

public class GMOSDKExtension extends SDKExtension{
	@Override
	public FREContext createContext(String contextType) {
		SDKData.context = new GMOSDKContext();
		return SDKData.context;
	}
}
