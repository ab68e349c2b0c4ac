package air.ane.log;

import air.ane.sdkbase.SDKData;
import air.ane.utils.LogcatHelper;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * args[0]: logging on/off, args[1]: FTP upload on/off. With upload on, earlier days' logs are
 * zipped and sent; otherwise the log file lock is released (or capture stopped) at once.
 */
public class LogConfigFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Read one after another. If the second argument fails, the logging flag has already
			// changed but the FTP flag has not, and nothing below runs.
			SDKData.isLogEnable = args[0].getAsBool();
			SDKData.isFTPEnable = args[1].getAsBool();
		} catch (Exception e) {
			Log.e("ANE", "LogConfigFunction->" + e.toString());
			return null;
		}

		if (SDKData.isFTPEnable) {
			new UploadLog(context.getActivity());
		} else if (LogManager.isLogEnable()) {
			LogcatHelper.getInstance().setLogFileLock(false);
		} else {
			LogcatHelper.getInstance().stop();
		}
		return null;
	}
}
