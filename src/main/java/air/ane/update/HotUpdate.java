/*
 * Decides whether to apply a hot patch. If so, it downloads, verifies and unpacks the patch on a
 * background thread, then tells the game update_complete. The last applied hotVersion is kept in
 * the mos_update preferences, which ExternalResource shares through PREFS, and fetch also serves
 * ExternalResource for Main.swf.
 */
package air.ane.update;

import air.ane.sdkbase.SDKContext;
import air.ane.sdkbase.SDKExtension;
import air.ane.sdkbase.VersionData;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import net.lingala.zip4j.core.ZipFile;

/**
 * 当前版本=max时,看有没有热更新,有就热更新,没有就打开游戏: a hotVersion above the one last
 * applied (kept in SharedPreferences) downloads patchUrl, checks it against targetMD5 and unpacks it
 * into the resource folder; every path ends with update_complete.
 */
public class HotUpdate {

	/**
	 * Name of the preferences file shared with ExternalResource, which stores packMD5 in it.
	 */
	static final String PREFS = "mos_update";

	private Activity activity;
	private VersionData versionData;

	public HotUpdate(Activity activity, VersionData versionData, boolean needHotupdate) {
		this.activity = activity;
		this.versionData = versionData;
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Example: a stored hotVersion of 3 and a server hotVersion of 5 patch. 5 against 5 goes
		// straight to update_complete, as does any call with needHotupdate false.
		if (needHotupdate && versionData.hotVersion > prefs.getInt("hotVersion", 0)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					applyPatch(prefs);
					// Sent after applyPatch returns, whether or not it succeeded, from the worker
					// thread.
					SDKExtension.callback(SDKContext.UPDATE_COMPLETE);
				}
			}).start();
		} else {
			SDKExtension.callback(SDKContext.UPDATE_COMPLETE);
		}
	}

	private void applyPatch(SharedPreferences prefs) {
		File patch = new File(activity.getCacheDir(), "patch_" + versionData.hotVersion + ".zip");
		try {
			if (fetch(versionData.patchUrl, patch, versionData.targetMD5)) {
				new ZipFile(patch).extractAll(new File(activity.getCacheDir(), "resource").getPath());
				// Recorded only after extraction succeeds, so a failed or mismatched patch is
				// tried again on the next start.
				prefs.edit().putInt("hotVersion", versionData.hotVersion).commit();
			} else {
				Log.e("ANE", "HotUpdate: patch md5 mismatch");
			}
		} catch (Exception e) {
			Log.e("ANE", "HotUpdate->" + e.toString());
		}
		// The zip is removed whether the patch succeeded or failed. The unpacked files stay under
		// cache/resource.
		patch.delete();
	}

	/**
	 * Downloads url into dest, sending update_step_event{|}percent; true when dest's MD5 equals md5.
	 */
	static boolean fetch(String url, File dest, String md5) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
		}
		// getContentLength gives -1 when the server sends no length, and progress events are then
		// skipped.
		long length = conn.getContentLength();
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(dest);
		byte[] buf = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			digest.update(buf, 0, n);
			done += n;
			if (length > 0) {
				// Percent is whole-number arithmetic on the bytes so far: 4096 of 10000 bytes
				// gives 40. An event goes out for each read, so the same percent can repeat.
				SDKExtension.callback(SDKContext.UPDATE_STEP_EVENT + "{|}" + (done * 100 / length));
			}
		}
		out.close();
		in.close();
		// %032x keeps leading zeros so the hex always has 32 digits, and the compare ignores case
		// so upper-case MD5 strings match.
		String hex = String.format("%032x", new BigInteger(1, digest.digest()));
		return hex.equalsIgnoreCase(md5);
	}
}
