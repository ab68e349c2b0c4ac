// Stand-in for the Adobe AIR runtime's com.adobe.fre.FREContext: status events go to the host's listener.
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext {

	/** Receives the status events that the runtime would hand to the ActionScript side. */
	public interface StatusListener {
		void onStatusEvent(String code, String level);
	}

	/** Set by the host (example or test) to see the status events. */
	public static StatusListener statusListener;

	public Activity getActivity() {
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	/**
	 * Calls the listener synchronously; AIR queues the event instead.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		Log.i("AIR", "status event " + code + " (" + level + ")");
		StatusListener listener = statusListener;
		if (listener != null) {
			listener.onStatusEvent(code, level);
		}
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
