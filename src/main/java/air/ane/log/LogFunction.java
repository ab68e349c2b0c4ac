/*
 * Logs args[0] at info level under the tag ANE. A missing or non-text argument is logged as an
 * error instead, and the call always returns null.
 */
package air.ane.log;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**游戏日志写入Android日志,随logcat一起保存*/
public class LogFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Log.i("ANE", args[0].getAsString());
		} catch (Exception e) {
			Log.e("ANE", "LogFunction->" + e.toString());
		}
		return null;
	}
}
