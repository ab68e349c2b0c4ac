/*
 * Reports whether game logging is on, from the shared flag that LogConfigFunction sets.
 */
package air.ane.log;

import air.ane.sdkbase.SDKData;

public class LogManager {

	public static boolean isLogEnable() {
		return SDKData.isLogEnable;
	}
}
