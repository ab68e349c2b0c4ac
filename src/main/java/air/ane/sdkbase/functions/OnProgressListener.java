/*
 * Callbacks that UpdateApkService posts to the main thread while it downloads an update APK.
 */
package air.ane.sdkbase.functions;

import java.io.File;

/**APK下载进度回调*/
public interface OnProgressListener {

	/**
	 * Gives a percent from 0 to 100, sent only when it changes. 100 always arrives before success.
	 */
	void onProgress(int progress);

	void onDownloadSuccess(File apkFile);

	/**
	 * Called after a failed download. The partial file has already been deleted.
	 */
	void onDownloadError();
}
