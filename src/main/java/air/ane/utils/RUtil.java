package air.ane.utils;

import air.ane.sdkbase.R;
import air.ane.sdkbase.SDKData;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the extension's texts from the app's resources. The extension's R ids can differ from the
 * ids of the app it is packed into, so each text is looked up by its name in the app's package.
 */
public class RUtil {

	private static Map<Integer, String> stringNames = new HashMap<Integer, String>();

	public static void init() {
		for (Field field : R.string.class.getFields()) {
			try {
				// Maps each of the extension's own ids to its name, for the lookup in getRString.
				stringNames.put(field.getInt(null), field.getName());
			} catch (Exception e) {
				Log.e("ANE", "RUtil.init " + e.toString());
			}
		}
	}

	/** Falls back to the id itself when init has not run or the app has no text of that name. */
	public static String getRString(int id) {
		Activity activity = SDKData.context.getActivity();
		String name = stringNames.get(id);
		// The same name is looked up in the app's package, because the id can differ there.
		int appID = name == null ? 0 : activity.getResources().getIdentifier(name, "string",
				activity.getPackageName());
		// Falls back to the extension's id when init has not run or the app has no text of that
		// name.
		return activity.getString(appID != 0 ? appID : id);
	}
}
