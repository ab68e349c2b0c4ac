/*
 * Makes sure the external Main.swf matches the version's packMD5 before the hot-update step runs.
 * The download runs on a new thread. HotUpdate follows on that thread whether the fetch succeeded,
 * failed or threw, so the game still gets update_complete.
 */
package air.ane.update;

import air.ane.sdkbase.VersionData;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

/**
 * For a version with externalResource ("md5,url"): fetches packUrl + "Main.swf" into resourceDir
 * when it is missing or its stored MD5 differs from packMD5, then goes on as HotUpdate.
 */
public class ExternalResource {

	public ExternalResource(final Activity activity, final VersionData versionData, final boolean needHotupdate) {
		final SharedPreferences prefs = activity.getSharedPreferences(HotUpdate.PREFS, Context.MODE_PRIVATE);
		// Skips the download only when the version has an external Main and the MD5 recorded after
		// the last good fetch equals packMD5.
		if (versionData.hasExternalMain() && versionData.packMD5.equals(prefs.getString("packMD5", ""))) {
			new HotUpdate(activity, versionData, needHotupdate);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				versionData.resourceDir.mkdirs();
				// Downloads into a .tmp file and renames it only after the MD5 matches, so a
				// broken download never replaces a good Main.swf.
				File temp = new File(versionData.resourceDir, "Main.swf.tmp");
				try {
					if (HotUpdate.fetch(versionData.packUrl + "Main.swf", temp, versionData.packMD5)
							&& temp.renameTo(new File(versionData.resourceDir, "Main.swf"))) {
						// The MD5 is stored only after the rename, so any failure leaves the old
						// value and the next start fetches again.
						prefs.edit().putString("packMD5", versionData.packMD5).commit();
					} else {
						Log.e("ANE", "ExternalResource: Main.swf md5 mismatch");
					}
				} catch (Exception e) {
					Log.e("ANE", "ExternalResource->" + e.toString());
				}
				// Deletes the leftover temp file. After a good rename it no longer exists under
				// this name.
				temp.delete();
				new HotUpdate(activity, versionData, needHotupdate);
			}
		}).start();
	}
}
