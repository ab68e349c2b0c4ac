/*
 * Downloads an update APK inside a bound service. Binding stores the URL and version from the
 * intent. The download begins only when a listener is set on the service reached through the
 * binder, so onBind must run first. Each download runs on its own thread and reports back through
 * a main-looper handler.
 */
package air.ane.update;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.functions.OnProgressListener;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bound service that downloads the intent's fileUrl into MOSDATA/update_<serverVersion>.apk on
 * external storage; the listener hears progress, the finished file or the error on the main thread.
 */
public class UpdateApkService extends Service {

	private final UpdateBinder binder = new UpdateBinder();
	/**
	 * Every listener call is posted through this handler, so listeners run on the main thread and
	 * may touch UI.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnProgressListener listener;
	private String fileUrl;
	private int serverVersion;

	public class UpdateBinder extends Binder {
		public UpdateApkService getService() {
			return UpdateApkService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Read at bind time. A missing serverVersion gives 0, which names the file update_0.apk.
		fileUrl = intent.getStringExtra("fileUrl");
		serverVersion = intent.getIntExtra("serverVersion", 0);
		return binder;
	}

	/** Takes the listener and starts the download, so no report comes before anyone listens. */
	public void setOnProgressLisener(OnProgressListener listener) {
		this.listener = listener;
		startDownload();
	}

	/**
	 * Starts another download thread to the same file, and its new FileOutputStream overwrites the
	 * file from the start.
	 */
	public void restartDownload() {
		startDownload();
	}

	private void startDownload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = new File(Environment.getExternalStorageDirectory(), SDKData.MOS_FOLDER);
				dir.mkdirs();
				File apkFile = new File(dir, "update_" + serverVersion + ".apk");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(fileUrl).openConnection();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					long length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[8192];
					long done = 0;
					int last = -1;
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						// With the length unknown (-1) the percent stays 0. Otherwise 250000 of
						// 1000000 bytes gives 25.
						int percent = length > 0 ? (int) (done * 100 / length) : 0;
						// Only changes are posted, so the main thread does not get a repeat for
						// every 8 KB read.
						if (percent != last) {
							last = percent;
							postProgress(percent);
						}
					}
					out.close();
					in.close();
					// Guarantees a final 100, as when the length was unknown and progress sat at
					// 0.
					if (last != 100) {
						postProgress(100);
					}
					final File file = apkFile;
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onDownloadSuccess(file);
						}
					});
				} catch (Exception e) {
					Log.e("ANE", "UpdateApkService->" + e.toString());
					// Removes the partial APK so no broken file stays at the name a later success
					// would use.
					apkFile.delete();
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onDownloadError();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * The percent is final, so each posted runnable reports the value from the moment it was
	 * posted.
	 */
	private void postProgress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onProgress(percent);
			}
		});
	}
}
