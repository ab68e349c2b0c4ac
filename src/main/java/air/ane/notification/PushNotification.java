/*
 * Schedules the day's local push alarms from two newline-separated lists kept in default shared
 * preferences. setTodayPush first cancels every slot through deleteAlarm. It then walks the stored
 * times by index and passes each one due later today to setAlarmTime with request code
 * ALARM_ID_START plus its index, so an index always maps to one cancellable alarm. Indices 0 to 30
 * are one-off times and 31 to 33 repeat daily, and it ends by calling resetPush, which arms a
 * daily alarm for 09:00 the next day in GMT+8. doNotification posts a notification built from
 * layout resources looked up by name.
 */
package air.ane.notification;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PushNotification {
	
	/**
	 * Extras put on each alarm intent by setAlarmTime: the text to show and the request code of
	 * its slot.
	 */
	public static final String EXTRA_PUSH_CONTENT = "push_content";
	public static final String EXTRA_PUSH_CODE = "push_code";
	
	public static final String PUSH_SERVICE_ACTION = "com.limboworks.honorofcup.pushservice";
	public static final String PUSH_SERVICE_ACTION_RESET= "com.limboworks.honorofcup.pushservice_reset";
	
	/**
	 * Base request code of the push slots; slot i uses ALARM_ID_START + i, so the 34 slots run
	 * from 99999999 to 100000032, the range deleteAlarm cancels.
	 */
	public static final int ALARM_ID_START = 99999999;
	/**
	 * Request code of the daily reset alarm from resetPush; it lies outside the push slot range,
	 * so cancelling one never touches the other.
	 */
	public static final int ALARM_REPEAT_CODE = 999999998;
	public static final String SPLUS_DATE = "splus_date";
	
	/**
	 * Preference keys of the push texts and of their times; both lists are newline-separated and
	 * index-aligned, and each time is epoch milliseconds as a decimal string, read by
	 * Long.parseLong.
	 */
	public static final String PUSH_DATA_LIST = "com.ane.notification.pushDataList";
	public static final String TIME_DATA = "com.ane.notification.timeData";
	
	public static void setTodayPush(Context context,String type) {
		// 删除所有
		deleteAlarm(context,type);
		
		// Both calendars hold the current time in GMT+8: today is compared against alarm times,
		// and cal only builds todayKey.
		Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		// The key is year-month-day with the zero-based Calendar month, so the third month gives 2
		// in the middle field; it is only compared for equality with keys built the same way, so
		// the offset does not matter.
		String todayKey = cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH)+ "-" + cal.get(Calendar.DATE);
		SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(context);
		String push_data = pm.getString(PUSH_DATA_LIST, "");
		String push_times = pm.getString(TIME_DATA, "");
		// With either list empty nothing is scheduled and resetPush is not armed; because
		// deleteAlarm already ran, every earlier push slot stays cancelled.
		if(push_data.equals("") || push_times.equals("")){ return;}
		// String.split drops trailing empty strings, so the arrays can be shorter than the stored
		// lines; times needs at least 34 entries and datas an entry at each scheduled index, or
		// the indexing throws into the catch block and resetPush is skipped.
		String[] datas = push_data.split("\n");
		String[] times = push_times.split("\n");

		
		try {
			for (int i = 0 ; i < times.length  ; ++i) {
				// Parses and logs every entry; a non-numeric time throws NumberFormatException
				// here, before any alarm is set, and ends in the catch block.
				Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
				Log.i("ANE", "setTodayPush time ++++++++++++++ "+times[i]	);
				if (!times[i].equals("")) {
					date.setTimeInMillis(Long.parseLong(times[i]));
				}
			}
			
			
			// One calendar is reused for every index; setTimeInMillis replaces its whole value
			// each time, so nothing carries over between entries.
			Calendar temp = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
			for (int i = 0 ; i <= 30;++i) {
				if (!times[i].equals("")) {
					temp.setTimeInMillis(Long.parseLong(times[i]));
					String key = temp.get(Calendar.YEAR) + "-" + temp.get(Calendar.MONTH)+ "-" + temp.get(Calendar.DATE);
					int code = ALARM_ID_START;
					code += i;
					// A one-off time is scheduled only if it falls on today's GMT+8 date and is
					// still ahead of now; times on other days, or earlier today, are left out.
					if (todayKey.equals(key)) {
						if (temp.getTimeInMillis() > today.getTimeInMillis()) {
							setAlarmTime(context, type, temp.getTimeInMillis(), datas[i], code);
						}
					}
				}
			}
			
			
			// Indices 31 to 33 are daily pushes. A time from an earlier day keeps its clock time
			// and moves to today. It is scheduled only if that is not already past.
			for (int i = 31 ; i <= 33;++i) {
				if (!times[i].equals("")) {
					temp.setTimeInMillis(Long.parseLong(times[i]));
					String key = temp.get(Calendar.YEAR) + "-" + temp.get(Calendar.MONTH)+ "-" + temp.get(Calendar.DATE);
					int code = ALARM_ID_START;
					code += i;
					
					if (todayKey.equals(key)) {
						if (temp.getTimeInMillis() > today.getTimeInMillis()) {
							setAlarmTime(context, type, temp.getTimeInMillis(), datas[i], code);
						}
						
					}else if (!todayKey.equals(key)) {					
						// A stored time on a later day than today fails this test and is not
						// scheduled.
						if (temp.getTimeInMillis() < today.getTimeInMillis()) {
							
							// The date moves to today and the clock time stays; a time already past
							// today is skipped.
							temp.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
							// Example: a stored 08:30 from an earlier day becomes today at 08:30;
							// when it is now 07:00 it is scheduled, when it is now 10:00 it is
							// not.
							if (temp.getTimeInMillis() >= today.getTimeInMillis()){
								setAlarmTime(context, type, temp.getTimeInMillis(), datas[i], code);
							}
							
						}
					}
					
				}		
			}
			
			// Reached only when every index was handled without an exception.
			resetPush(context);
		}
		catch (Exception e) {
			Log.e("MOS", "PushNotification  "+e.toString());
			
		}
	}
	
	/**
	 * Cancels and re-arms a repeating alarm that broadcasts PUSH_SERVICE_ACTION_RESET every 24
	 * hours from 09:00 tomorrow in GMT+8; the fixed request code with FLAG_CANCEL_CURRENT means
	 * repeated calls keep a single such alarm.
	 */
	public static void resetPush(Context context){
		AlarmManager am = (AlarmManager) context
		.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(PUSH_SERVICE_ACTION_RESET);
		PendingIntent sender = PendingIntent.getBroadcast(context,
				ALARM_REPEAT_CODE, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		// Calendar is lenient, so the day after the month's last day rolls into the next month;
		// seconds and milliseconds keep their current values since only hour and minute are set.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)+1);
		cal.set(Calendar.HOUR_OF_DAY, 9);
		cal.set(Calendar.MINUTE, 0);
		am.cancel(sender);
		am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,sender);
	}
	
	/**
	 * Arms a one-shot wake-up alarm broadcasting an intent with action type that carries the text
	 * and code; FLAG_CANCEL_CURRENT with the same code replaces the slot's earlier pending intent,
	 * so rescheduling one index never leaves two alarms for it.
	 */
	public static void setAlarmTime(Context context,String type, long timeInMillis,
			String pushString,int Code) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(type);
		intent.putExtra(EXTRA_PUSH_CONTENT, pushString);
		intent.putExtra(EXTRA_PUSH_CODE, Code);
		PendingIntent sender = PendingIntent.getBroadcast(context,
				Code, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
	}
	
	/**
	 * Cancels all 34 push slots for action type; the bare intent still matches the scheduled ones
	 * because extras are not part of PendingIntent matching, only the intent's action and the
	 * request code.
	 */
	public static void deleteAlarm(Context context,String type) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(type);
		// The upper bound ALARM_ID_START + 34 is exclusive, covering indices 0 to 33 as used by
		// setTodayPush.
		for (int i = ALARM_ID_START; i < ALARM_ID_START + 34; ++i) {
			PendingIntent sender = PendingIntent.getBroadcast(context,
					i, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(sender);
		}
	}
	
	/**
	 * Posts a notification under notificationID, so a later call with the same ID replaces it.
	 * Resources are looked up by name in the app's package, and getIdentifier returns 0 for a
	 * missing name. Tapping launches the app's launch activity with NEW_TASK and CLEAR_TOP, and
	 * FLAG_AUTO_CANCEL then removes the notification.
	 */
	@SuppressLint("NewApi")
	public static void doNotification(Context context,int notificationID,String content)
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		String packageName = context.getPackageName();
		int icon = context.getResources().getIdentifier("icon", "drawable",
				packageName);
		int layoutID = context.getResources().getIdentifier("notify", "layout",
				packageName);
		int descTextID = context.getResources().getIdentifier("descText", "id",
				packageName);
		int bigLayoutID = 0;
		int bigDescTextID = 0;
		int timeTextID = 0;
		CharSequence time;
		long when = System.currentTimeMillis();
		Notification notification = new Notification();
		notification.icon = icon;
		notification.tickerText = content;
		notification.when = when;

		notification.contentView = new RemoteViews(packageName,layoutID);
		notification.contentView.setTextViewText(descTextID, content);
		int version = android.os.Build.VERSION.SDK_INT;
		
		// bigContentView exists only from API 16 on, so older devices get just the compact layout;
		// the expanded view also shows the time the notification was built.
		if (version >= Build.VERSION_CODES.JELLY_BEAN) {
			bigLayoutID = context.getResources().getIdentifier("big_layout",
					"layout", packageName);
			bigDescTextID = context.getResources().getIdentifier("descText1",
					"id", packageName);
			timeTextID = context.getResources().getIdentifier("timeText1", "id",
					packageName);
			
			Date d = new Date(System.currentTimeMillis());
			time = DateFormat.format("kk:mm", d);
			
			RemoteViews bigView = new RemoteViews(packageName,
														bigLayoutID);
			bigView.setTextViewText(bigDescTextID, content);			
			bigView.setTextViewText(timeTextID, time);
			notification.bigContentView = bigView;
		}
		
		// The flags are merged with |= so that sound, vibration and lights all come from the
		// system defaults.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent notificationIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;
		mNotificationManager.notify(notificationID, notification);
	}

}
