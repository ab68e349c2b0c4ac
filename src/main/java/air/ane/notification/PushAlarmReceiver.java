package air.ane.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Shows the push an alarm of PushNotification carries, or rebuilds today's alarms on the daily reset. */
public class PushAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PushNotification.PUSH_SERVICE_ACTION.equals(intent.getAction())) {
			// A missing code extra reads as 0, and missing content as null.
			PushNotification.doNotification(context,
					intent.getIntExtra(PushNotification.EXTRA_PUSH_CODE, 0),
					intent.getStringExtra(PushNotification.EXTRA_PUSH_CONTENT));
		} else if (PushNotification.PUSH_SERVICE_ACTION_RESET.equals(intent.getAction())) {
			// Rebuilds with the show action, so the new alarms come back through the first branch.
			PushNotification.setTodayPush(context, PushNotification.PUSH_SERVICE_ACTION);
		}
	}
}
