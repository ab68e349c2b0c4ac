/*
 * Parses the JSON string in the first argument and copies teamName, teamID, level, serverID,
 * serverName and channelID into SDKData's static fields. All six keys are required: on bad JSON or
 * the first missing key the error is logged, and fields already copied keep their new values.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.SDKData;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONObject;

/**设置角色基本信息*/
public class SetBaseDataFunction implements FREFunction {
	
	protected JSONObject json = null;
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			
			//user info
			String data = args[0].getAsString();
			json = new JSONObject(data);
			SDKData.teamName = json.getString("teamName");
			SDKData.teamID = json.getString("teamID");
			SDKData.level = json.getString("level");
			SDKData.serverID = json.getString("serverID");
			SDKData.serverName = json.getString("serverName");
			SDKData.CHANNEL = json.getString("channelID");
		} catch (Exception e) {
			Log.e("ANE", "SetBaseDataFunction->" + e.toString());
		}
		
		return null;
	}
}
