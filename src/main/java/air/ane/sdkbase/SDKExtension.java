package air.ane.sdkbase;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class SDKExtension implements FREExtension {

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		// Each createContext replaces the shared context, so callback and other SDKData users
		// reach only the latest one.
		SDKData.context = new SDKContext();
		return SDKData.context;
	}

	@Override
	public void dispose() {
	}

	/** Sends a status event with this code to the game through the shared context. */
	public static void callback(String code) {
		// Async: this returns without waiting for the game to handle the event.
		SDKData.context.dispatchStatusEventAsync(code, "status");
	}

	public static void log(String text) {
		Log.i("ANE", text);
	}
}
