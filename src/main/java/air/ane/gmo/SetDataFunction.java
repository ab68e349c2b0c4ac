/*
 * Forwards role data to the SDK after the base SetBaseDataFunction call. It sends SDKData's team
 * name, team ID, server name and server ID to setRoleWithRoleName, prints any
 * IllegalAccessException and returns null.
 */
package air.ane.gmo;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.functions.SetBaseDataFunction;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

public class SetDataFunction extends SetBaseDataFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		
		try {
			RalbetecGameSDK.getInstance().setRoleWithRoleName(SDKData.teamName
					, SDKData.teamID, SDKData.serverName, SDKData.serverID);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
