/*
 * Robolectric tests that call the SDK's functions by name through AirHost with host.call, then
 * check the events the host records, the activities started, the alarms scheduled and the log
 * output. Each test starts its own host, and stop() ends it after the test. The init test follows
 * init into VideoActivity and back through the wrapper's result dispatch. The notification test
 * schedules pushes, fires their alarms through the shadow alarm manager and reads the posted
 * notification. The remaining tests cover TalkingData logging, get_idfa and a share on the base
 * context.
 */
package air.ane.sdkbase;

import air.ane.example.AirHost;
import air.ane.nativevideo.VideoActivity;
import air.ane.notification.PushNotification;
import air.ane.umeng.share.ShareHelper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDKFunctionsTest {

	/**
	 * Assigned at the start of every test and stopped in stop(), so no host carries over from one
	 * test to the next.
	 */
	private AirHost host;

	/** A game activity whose assets hold no mos_config.xml, so init reads noVideo as false. */
	public static class NoConfigActivity extends Activity {
		@Override
		public AssetManager getAssets() {
			return null;
		}
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void initWithVideoLogsInAndSendsInitCompleteWhenTheVideoEnds() throws Exception {
		// Static fields outlive a single test. hasLogin is reset so the first has_login check sees
		// false, and mController is cleared so the closing result dispatch runs with no share
		// having happened.
		SDKData.hasLogin = false;
		ShareHelper.mController = null;
		host = AirHost.start(true);
		assertFalse(host.call("has_login").getAsBool());
		Activity game = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
		// The wrapper must hold the game activity before init, because VideoActivity is started
		// from it and only shadowOf(game) records that start.
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(game);

		// init sets the login flag at once but holds back init_complete until the video activity
		// returns its result.
		host.call("init");
		assertTrue(host.call("has_login").getAsBool());
		assertFalse(host.events().contains("init_complete"));
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());

		// No raw "video" here: the activity ends at once with its result.
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
		assertTrue(video.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
		// Finishing the video with RESULT_OK is what emits init_complete, and it is the only event
		// recorded so far.
		assertEquals(Arrays.asList("init_complete"), host.events());
		// The result reaches SDKContext.onActivityResult, which threw while no Umeng share had run.
		AndroidActivityWrapper.GetAndroidActivityWrapper().dispatchActivityResult(started.requestCode,
				Activity.RESULT_OK, null);
	}

	@Test
	public void addNotificationSchedulesEachPushAndTheReceiverShowsIt() {
		host = AirHost.start(true);
		Activity activity = host.activity();
		ComponentName launcher = new ComponentName(activity, FragmentActivity.class);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER entry for the package is registered in the shadow package manager before
		// any push is scheduled or shown.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, main);

		// Three one-shot pushes (slots 0-2) and one daily push (slot 33), all later today in GMT+8.
		long now = System.currentTimeMillis();
		Calendar end = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		// step is a fifth of the time left until 23:59 in GMT+8, so offsets of one to four steps
		// all fall later today. For example, with 10 hours left, step is 2 h, slots 0, 1 and 2
		// fire at +2 h, +4 h and +6 h, and slot 33 fires at +8 h.
		long step = (end.getTimeInMillis() - now) / 5;
		String[] texts = new String[34];
		String[] times = new String[34];
		// Unused slots hold empty strings rather than null, so the joined text still has 34 lines,
		// one per slot, with blanks where no push is set.
		Arrays.fill(texts, "");
		Arrays.fill(times, "");
		for (int i : new int[] {0, 1, 2, 33}) {
			texts[i] = "push " + i;
			// Math.min caps the multiplier, so slot 33 gets 1 + 3 = 4 steps while slots 0 to 2 get
			// 1 to 3 steps.
			times[i] = String.valueOf(now + step * (1 + Math.min(i, 3)));
		}
		// A daily push (slot 32) stored 40 days ago, at a clock time still to come today.
		texts[32] = "push 32";
		// This is exactly 40 whole days before now + 2 steps. The assertion below expects the
		// alarm to land at now + 2 steps, which is the same clock time moved onto today.
		times[32] = String.valueOf(now + step * 2 - 40 * AlarmManager.INTERVAL_DAY);
		// The line index in both joined strings is the slot number, so line i of the texts goes
		// with line i of the times.
		host.call("add_notification", String.join("\n", texts), String.join("\n", times));

		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		Map<Integer, ScheduledAlarm> byCode = new HashMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Alarms are keyed by the request code of their PendingIntent, which is ALARM_ID_START
			// plus the slot for a push, or ALARM_REPEAT_CODE for the daily reset.
			byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
		}
		int start = PushNotification.ALARM_ID_START;
		// Only the five slots with text get an alarm, plus the repeating reset alarm. Both lists
		// are sorted because the order of a HashMap key set is unspecified.
		assertEquals(Arrays.asList(start, start + 1, start + 2, start + 32, start + 33, PushNotification.ALARM_REPEAT_CODE)
				.stream().sorted().toList(), byCode.keySet().stream().sorted().toList());
		assertEquals(now + step * 2, byCode.get(start + 32).triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, byCode.get(PushNotification.ALARM_REPEAT_CODE).interval);

		alarms.fireAlarm(byCode.get(start + 1));
		// Idling the main looper delivers the fired broadcast to the receiver, which posts the
		// notification under the same id as the alarm's request code.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = activity.getSystemService(NotificationManager.class);
		assertEquals("push 1", shadowOf(nm).getNotification(start + 1).tickerText);

		// The daily reset alarm rebuilds today's pushes.
		ScheduledAlarm reset = byCode.remove(PushNotification.ALARM_REPEAT_CODE);
		for (ScheduledAlarm alarm : byCode.values()) {
			activity.getSystemService(AlarmManager.class).cancel(alarm.operation);
		}
		alarms.fireAlarm(reset);
		shadowOf(Looper.getMainLooper()).idle();
		// After the five push alarms are cancelled, firing the reset alarm brings the count back
		// to six, the same as right after add_notification.
		assertEquals(6, alarms.getScheduledAlarms().size());
	}

	@Test
	public void talkingDataGetsEachEventAndGetIdfaTheDeviceId() throws Exception {
		host = AirHost.start(true);
		Settings.Secure.putString(host.activity().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// Event type 1 logs a login and type 2 logs a role creation. Type 3 is a payment whose
		// amount is logged times 100, so 6 is logged as 600 CNY.
		host.call("analytics_talking_data", 1, "user1");
		host.call("analytics_talking_data", 2, "role1");
		host.call("analytics_talking_data", 3, "user1", "order9", 6);
		StringBuilder logged = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
			logged.append(item.msg).append('\n');
		}
		// The check uses endsWith because the tag may already hold earlier lines. Only the last
		// three lines must match, in call order.
		assertTrue(logged.toString(), logged.toString().endsWith(
				"login user1\ncreateRole role1\npay user1 order9 600 CNY Android\n"));

		// get_idfa answers with the ANDROID_ID stored in secure settings just above.
		assertEquals("a1b2c3", host.call("get_idfa").getAsString());
	}

	@Test
	public void baseContextSharesThroughUmeng() throws Exception {
		host = AirHost.start(false);
		// The image path does not exist and the link points at localhost, yet the share still
		// reports share_success as its only event.
		host.call("share", 11, "text", "title", "/no/such.jpg", "http://127.0.0.1/app");
		assertEquals(Arrays.asList("share_success"), host.events());
	}
}
