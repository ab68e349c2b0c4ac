// Stand-in for the Adobe AIR runtime's com.adobe.air.AndroidActivityWrapper: the host gives it the
// activity and hands it the activity results and state changes, which it passes to the listeners.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper {

	public enum ActivityState {
		STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
	}

	private static AndroidActivityWrapper wrapper;

	private Activity activity;
	private final List<ActivityResultCallBack> resultListeners = new ArrayList<ActivityResultCallBack>();
	private final List<StateChangeCallBack> stateListeners = new ArrayList<StateChangeCallBack>();

	public static synchronized AndroidActivityWrapper GetAndroidActivityWrapper() {
		if (wrapper == null) {
			wrapper = new AndroidActivityWrapper();
		}
		return wrapper;
	}

	public Activity getActivity() {
		return activity;
	}

	public void addActivityResultListener(ActivityResultCallBack listener) {
		if (!resultListeners.contains(listener)) {
			resultListeners.add(listener);
		}
	}

	public void removeActivityResultListener(ActivityResultCallBack listener) {
		resultListeners.remove(listener);
	}

	public void addActivityStateChangeListner(StateChangeCallBack listener) {
		if (!stateListeners.contains(listener)) {
			stateListeners.add(listener);
		}
	}

	public void removeActivityStateChangeListner(StateChangeCallBack listener) {
		stateListeners.remove(listener);
	}

	// Host side: what the runtime's own activity does.

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityResultCallBack listener : new ArrayList<ActivityResultCallBack>(resultListeners)) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void dispatchActivityState(ActivityState state) {
		for (StateChangeCallBack listener : new ArrayList<StateChangeCallBack>(stateListeners)) {
			listener.onActivityStateChanged(state);
		}
	}
}
