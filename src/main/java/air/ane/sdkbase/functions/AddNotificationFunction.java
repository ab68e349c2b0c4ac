package air.ane.sdkbase.functions;

import air.ane.notification.PushNotification;

import android.preference.PreferenceManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Argument 0 holds the push texts, argument 1 their times in epoch milliseconds, one a line in the
 * slots that PushNotification.setTodayPush reads (0-30 one-shot, 31-33 daily).
 */
public class AddNotificationFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// commit writes synchronously, so setTodayPush below reads the new values. If either
			// argument fails, nothing is stored and the alarms are rebuilt from the earlier data.
			PreferenceManager.getDefaultSharedPreferences(context.getActivity()).edit()
					.putString(PushNotification.PUSH_DATA_LIST, args[0].getAsString())
					.putString(PushNotification.TIME_DATA, args[1].getAsString())
					.commit();
		} catch (Exception e) {
			Log.e("ANE", "AddNotificationFunction->" + e.toString());
		}
		PushNotification.setTodayPush(context.getActivity(), PushNotification.PUSH_SERVICE_ACTION);
		return null;
	}
}
