package air.ane.example;

import air.ane.gmo.GMOSDKExtension;
import air.ane.sdkbase.SDKExtension;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import sdkserver.SdkServerStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Adobe AIR runtime's part under Robolectric: gives the runtime stand-in an activity, loads the extension,
 * creates its context, calls its functions by name, hands back activity results and records every status event.
 */
public class AirHost {

	/**
	 * The game's activity as the AIR runtime gives it: request codes of any size reach startActivityForResult, as on a
	 * plain Activity, while the SDK's dialogs get the support FragmentManager they need.
	 */
	public static class AirActivity extends FragmentActivity {
		@Override
		public void startActivityForResult(Intent intent, int requestCode) {
			startActivityForResult(intent, requestCode, null);
		}
	}

	private final FragmentActivity activity;
	private final SdkServerStub server;
	private final FREExtension extension;
	private final FREContext context;
	private final Map<String, FREFunction> functions;
	/**
	 * Copy-on-write because background threads add events while awaitEvent iterates on the test
	 * thread.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();

	private AirHost(boolean gmo) throws Exception {
		// Each host clears these static instances, so the SDK and preferences helper are rebuilt
		// for this host's activity rather than reused from an earlier run.
		clearSingleton(RalbetecGameSDK.class);
		clearSingleton(RalbetecPreferencesHelper.class);
		// setup() runs the activity through create, start and resume, so the runtime receives a
		// resumed activity.
		activity = Robolectric.buildActivity(AirActivity.class).setup().get();
		// The activity is handed over before the extension loads, so anything the context does
		// during creation has an activity to use.
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
		// start(0) leaves the port choice to the stub; port() reads back the one in use, which is
		// then given to the SDK as its host.
		server = SdkServerStub.start(0);
		RalbetecGameSDK.apiHost = "127.0.0.1:" + server.port();
		// Registered before the extension is created, so events sent during creation are recorded
		// too.
		FREContext.statusListener = new FREContext.StatusListener() {
			@Override
			public void onStatusEvent(String code, String level) {
				events.add(code);
				System.out.println("status event: " + code + " (" + level + ")");
			}
		};
		extension = gmo ? new GMOSDKExtension() : new SDKExtension();
		extension.initialize();
		context = extension.createContext("");
		functions = context.getFunctions();
	}

	/** Starts a host with the GMO context (gmo true) or the base one. */
	public static AirHost start(boolean gmo) {
		try {
			return new AirHost(gmo);
		} catch (Exception e) {
			// Wraps checked failures so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Requires a static field named "instance" on cls; any other shape throws
	 * NoSuchFieldException.
	 */
	private static void clearSingleton(Class<?> cls) throws Exception {
		Field field = cls.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Calls the extension's function with these arguments (String, Integer, Double or Boolean). */
	public FREObject call(String name, Object... args) {
		FREFunction function = functions.get(name);
		if (function == null) {
			throw new IllegalArgumentException("no function " + name);
		}
		try {
			FREObject[] objects = new FREObject[args.length];
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];
				// Integer is tested before Number so whole numbers stay ints. Other Numbers, such
				// as Long or Float, go as double. Anything else goes through String.valueOf, so a
				// null argument arrives as the text "null".
				if (arg instanceof Boolean) {
					objects[i] = FREObject.newObject((Boolean) arg);
				} else if (arg instanceof Integer) {
					objects[i] = FREObject.newObject((Integer) arg);
				} else if (arg instanceof Number) {
					objects[i] = FREObject.newObject(((Number) arg).doubleValue());
				} else {
					objects[i] = FREObject.newObject(String.valueOf(arg));
				}
			}
			FREObject result = function.call(context, objects);
			// Runs whatever the function posted to the main looper before the result is returned.
			shadowOf(Looper.getMainLooper()).idle();
			return result;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper (where Volley delivers) until cond holds or ms pass. */
	public boolean await(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			// cond is checked at least once, even with ms 0. Between idles the loop polls every 10
			// ms. An interrupt counts as a timeout.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Waits for a status event with this code. */
	public boolean awaitEvent(final String code, long ms) {
		return await(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				for (String event : events) {
					// Matches the bare code or the code followed by a "{|}" payload. For example,
					// "update_step_event" matches "update_step_event{|}42" but not
					// "update_step_eventX".
					if (event.equals(code) || event.startsWith(code + "{|}")) {
						return true;
					}
				}
				return false;
			}
		}, ms);
	}

	/** Lets the main looper's clock run on by ms, running what was posted for that time. */
	public void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Runs each activity that the extension started for a result: one of this app's own activities is run until it
	 * finishes and gives its result; another app's gives RESULT_CANCELED, as a player coming back would. The result
	 * goes to the runtime's listeners, then the game's activity resumes.
	 */
	public void deliverResults() {
		ShadowActivity.IntentForResult started;
		// The loop keeps going until none are left, so activities started while results are
		// delivered are handled as well.
		while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
			int resultCode = Activity.RESULT_CANCELED;
			Intent data = null;
			Class<? extends Activity> own = ownActivity(started.intent);
			if (own != null) {
				// Built from the started intent so the activity sees its extras.
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(own, started.intent).setup();
				// After 5 s without finishing, the result read is whatever the activity has set by
				// then.
				await(() -> controller.get().isFinishing(), 5000);
				resultCode = shadowOf(controller.get()).getResultCode();
				data = shadowOf(controller.get()).getResultIntent();
				controller.pause().stop().destroy();
			}
			// Result first, then RESUMED, the same order the runtime uses when the game's activity
			// comes back.
			AndroidActivityWrapper.GetAndroidActivityWrapper().dispatchActivityResult(started.requestCode, resultCode, data);
			AndroidActivityWrapper.GetAndroidActivityWrapper().dispatchActivityState(AndroidActivityWrapper.ActivityState.RESUMED);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> ownActivity(Intent intent) {
		// Only explicit intents into this package run here. Implicit intents count as another
		// app's and get RESULT_CANCELED.
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(activity.getPackageName())) {
			return null;
		}
		try {
			// A component missing from the classpath is treated like another app's.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public List<String> events() {
		return events;
	}

	public FragmentActivity activity() {
		return activity;
	}

	public SdkServerStub server() {
		return server;
	}

	public void stop() {
		context.dispose();
		extension.dispose();
		server.stop();
		// Cleared last, so events sent while disposing are still recorded, and a later host starts
		// with no leftover listener.
		FREContext.statusListener = null;
	}
}
