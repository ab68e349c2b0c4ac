/*
 * Decides from server version data, passed as JSON, whether the installed app must update, may
 * update, or can go straight on to resource loading. call fills a VersionData and compares the
 * local versionCode with minVersion and maxVersion. It then either hides SDKContext's progress
 * dialog and calls updateComplete, or shows an update dialog. Choosing to update either opens
 * fileUrl in a browser and ends the process, or binds UpdateApkService, whose listener callbacks
 * drive a progress dialog until the downloaded APK can be installed.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.R;
import air.ane.sdkbase.SDKContext;
import air.ane.sdkbase.VersionData;
import air.ane.update.ExternalResource;
import air.ane.update.HotUpdate;
import air.ane.update.UpdateApkService;
import air.ane.utils.RUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class UpdateFunction implements FREFunction {
	
	/**
	 * Filled on each call and read later by the dialog callbacks, startService, openInBrowser and
	 * updateComplete.
	 */
	protected VersionData versionData;
	private FREContext context;
	
	private ProgressDialog mpDialog;
	/**
	 * Set by onDownloadSuccess and read by the install button's handler and installApk.
	 */
	private File apkFile;
	private UpdateApkService apkService;
	/**
	 * Static so the download-success callback can unbind the same connection that bindService was
	 * given; each startService replaces it.
	 */
	public static ServiceConnection serviceConn;
	public static final int REQUEST_CODE = 951623;

	@SuppressWarnings("deprecation")
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		
		Log.i("ANE", "--------------------UpdateFunction---------------");
		this.context = context; 

		// Cleared before parsing, so it is false even when the JSON below fails.
		SDKContext.needCallUpdate = false;
		
		PackageInfo pi;
		
		// Every key except externalResource is required. A missing or mistyped key throws
		// JSONException, which the final catch only logs, so no dialog is shown and updateComplete
		// is not called.
		try {
			// 获取服务端的版本信息
			JSONObject data = new JSONObject(args[0].getAsString());
			
			// 设置versionData相关参数
			versionData = new VersionData();
			versionData.minVersion = data.getInt("minVersion");
			versionData.maxVersion = data.getInt("maxVersion");
			versionData.fileUrl = data.getString("downloadUrl");
			// Surrounding whitespace is removed because the URL is later given to Uri.parse for
			// the browser and passed to the download service.
			versionData.fileUrl=versionData.fileUrl.trim();
			versionData.messageTxt = data.getString("messageTxt");
			versionData.channelID = data.getString("channelID");
			versionData.targetMD5 = data.getString("targetMD5");
			versionData.hotVersion = data.getInt("hotVersion");
			versionData.patchUrl = data.getString("patchUrl");
			versionData.isGooglePlay = data.getBoolean("isGooglePlay");
			// externalResource is optional; when it is absent, an empty string is passed to
			// setExternalResource.
			if(data.has("externalResource")){
				versionData.setExternalResource(context.getActivity(), data.getString("externalResource"));
			}else{
				versionData.setExternalResource(context.getActivity(),"");
			}
			
			// 获取本地版本信息
			pi = this.context.getActivity().getPackageManager().getPackageInfo(
					this.context.getActivity().getPackageName(), 0);
			versionData.versionCode = pi.versionCode;

			// 拼装要显示的信息
			String msg = RUtil.getRString(R.string.update_function_current_version)
					+ getVersionName(versionData.versionCode) + "\t"
					+ RUtil.getRString(R.string.update_function_lastest_version)
					+ getVersionName(versionData.maxVersion);
			
			// The branches are tested in order, so a versionCode above maxVersion never reaches
			// the min checks. With min 1000000 and max 1002000, 1003000 skips updating, 1002000
			// goes to hot update, 999000 is forced to update and 1001000 is offered one.
			ProgressDialog pDialog;
			/**
			 * 以下四种情况:<br>
			 * 当前版本>max时,打开游戏<br>
			 * 当前版本=max时,看有没有热更新,有就热更新,没有就打开游戏<br>
			 * 当前版本<min时,强制更新<br>
			 * min<=当前版本<max时,提示更新<br>
			 */
			if (versionData.versionCode > versionData.maxVersion) {
				/**当前版本>max时,打开游戏*/
				//不请求资源更新
				
				pDialog = SDKContext.progressDialog;
				if (pDialog!=null && pDialog.isShowing()) {
					pDialog.hide();
				}
				
				// false because the installed build is newer than the server's latest, so no hot
				// update is requested.
				updateComplete(false);
			} else if (versionData.versionCode == versionData.maxVersion) {
				/**当前版本=max时,看有没有热更新,有就热更新,没有就打开游戏*/
				
				pDialog = SDKContext.progressDialog;
				if (pDialog!=null && pDialog.isShowing()) {
					pDialog.hide();
				}
				
				updateComplete(true);
			} else if (versionData.versionCode < versionData.minVersion) {
				/**当前版本<min时,强制更新*/
				Dialog dialog = new AlertDialog.Builder(context.getActivity())
					.setTitle(RUtil.getRString(R.string.update_function_need_update))
					.setMessage(msg).setCancelable(false)
					.setIcon(android.R.drawable.stat_notify_error)
					.setPositiveButton(RUtil.getRString(R.string.update_function_update_now), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (versionData.isGooglePlay) {
								openInBrowser();
								
								// After the download page is handed to the browser the process is
								// ended, so the game does not continue on the old build.
								android.os.Process.killProcess(android.os.Process.myPid());
							} else {
								startService();
							}

						}

					}).setNegativeButton(RUtil.getRString(R.string.exit_game), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							}).create();
				dialog.show();
			} else if (versionData.versionCode >= versionData.minVersion) {
				/**min<=当前版本<max时,提示更新*/
				Dialog dialog = new AlertDialog.Builder(context.getActivity())
					.setTitle(RUtil.getRString(R.string.update_function_has_new_version))
					.setMessage(msg).setCancelable(false)
					.setIcon(android.R.drawable.stat_notify_error)
					.setPositiveButton(RUtil.getRString(R.string.update_function_update_now), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (versionData.isGooglePlay) {
								openInBrowser();
								
								android.os.Process.killProcess(android.os.Process.myPid());
							} else {
								startService();
							}

						}

					})
					.setNegativeButton(
							RUtil.getRString(R.string.update_function_cancel_update),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Declining an optional update continues as if the app were
									// current, with a hot update requested.
									updateComplete(true);
								}
							}).create();
				dialog.show();
			} 

		} catch (Exception e) {
			Log.e("ANE", "UpdateFunction->"+e.toString());
		}

		return null;
	}

	/**
	 * Chooses ExternalResource or HotUpdate from versionData.hasExternalResource and passes
	 * needHotupdate on; the created object is not kept here. versionData must already be set by
	 * call.
	 */
	public void updateComplete(boolean needHotupdate) {
		if(versionData.hasExternalResource){
			new ExternalResource(context.getActivity(),versionData,needHotupdate);
		}else{
			new HotUpdate(context.getActivity(), versionData,needHotupdate);
		}
	}
	
	/**
	 * Splits a code of the form major*1000000 + minor*1000 + patch: 1002003 gives 1, then
	 * 2003/1000 = 2, then 3, so the result is "1.2.3".
	 */
	private String getVersionName(int versionCode) {
		StringBuffer versionName = new StringBuffer();
		versionName.append(versionCode / 1000000);
		versionName.append(".");
		versionName.append(versionCode % 1000000 / 1000);
		versionName.append(".");
		versionName.append(versionCode % 1000);

		return versionName.toString();
	}

	private void startService() {
		// The APK download needs mounted external storage; otherwise only a toast is shown and
		// nothing is downloaded.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context.getActivity(),
					RUtil.getRString(R.string.update_function_sdcard_error), Toast.LENGTH_LONG)
					.show();
		} else {
			// The dialog must exist before binding, because the listener callbacks write to
			// mpDialog.
			setProgressBar();
			
			Intent intent = new Intent(context.getActivity(), UpdateApkService.class);
			intent.putExtra("fileUrl", versionData.fileUrl);
			intent.putExtra("messageTxt", versionData.messageTxt);
			intent.putExtra("channelID", versionData.channelID);
			intent.putExtra("serverVersion", versionData.maxVersion);

			serviceConn = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName cName) {
					Log.i("ANE", "+++++++++onServiceDisconnected" + cName);
				}

				@Override
				public void onServiceConnected(ComponentName cName, IBinder binder) {
					apkService = ((UpdateApkService.UpdateBinder) binder)
							.getService();

					apkService.setOnProgressLisener(new OnProgressListener() {
						@Override
						public void onProgress(int progress) {
							mpDialog.setProgress(progress);
							Log.e("MOS", progress + "%");
						}

						@Override
						public void onDownloadSuccess(File apkFile) {
							UpdateFunction.this.apkFile = apkFile;

							// Enabling the positive button is what lets the user reach installApk;
							// it was disabled when the dialog was shown.
							Button btn = mpDialog.getButton(DialogInterface.BUTTON_POSITIVE);
							mpDialog.setMessage(RUtil.getRString(R.string.update_apk_service_dl_complte));
							btn.setEnabled(true);
							context.getActivity().unbindService(serviceConn);
						}

						@Override
						public void onDownloadError() {
							Dialog dialog = new AlertDialog.Builder(context.getActivity())
									.setTitle(RUtil.getRString(R.string.global_error))
									.setMessage(
											RUtil.getRString(R.string.update_function_network_error))
									.setCancelable(false)
									.setIcon(android.R.drawable.stat_notify_error)
									.setPositiveButton(
											RUtil.getRString(R.string.update_function_re_download),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													// The service is still bound here, since unbinding
													// only happens on success.
													apkService.restartDownload();
												}
											})
									.setNegativeButton(
											RUtil.getRString(R.string.exit_game),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													android.os.Process.killProcess(android.os.Process.myPid());
												}
											}).create();
							dialog.show();
						}
					});
				}
			};
			// BIND_AUTO_CREATE creates the service if needed; onServiceConnected then attaches the
			// progress listener.
			context.getActivity().bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
		}
	}

	private void setProgressBar() {
		mpDialog = new ProgressDialog(context.getActivity());
		mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mpDialog.setTitle(RUtil.getRString(R.string.global_tip));
		mpDialog.setIcon(android.R.drawable.stat_sys_download);
		mpDialog.setMessage(RUtil.getRString(R.string.update_function_downloading_wait));
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(false);
		mpDialog.setProgress(0);
		Log.e("MOS", "setProgressBar******0%");
		// After this increment, progress starts at 1.
		mpDialog.incrementProgressBy(1);
		mpDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				RUtil.getRString(R.string.update_function_install_mos), 
				new ProgressDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Installs only once progress has reached the maximum (100 unless changed)
						// and the file exists, then ends the process after the installer is
						// launched. If the file is missing, the dialog is shown again, because
						// pressing a dialog button dismisses it.
						if (mpDialog.getProgress() >= mpDialog.getMax()) {
							if (apkFile != null && apkFile.exists()) {
								installApk();
								android.os.Process.killProcess(android.os.Process.myPid());
							} else {
								mpDialog.show();
							}
						} else {
							Toast.makeText(
									context.getActivity(),
									RUtil.getRString(R.string.update_function_file_downloading),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		mpDialog.setOnShowListener(new ProgressDialog.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The install button starts disabled and is enabled only from onDownloadSuccess.
				mpDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
		});
		mpDialog.show();
	}

	private void openInBrowser() {
		Uri uri = Uri.parse(versionData.fileUrl);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		// ACTION_VIEW with an HTML type and the BROWSABLE category sends the URL to a browser
		// instead of the download service.
		browserIntent.setDataAndType(uri, "text/html");
		browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		context.getActivity().startActivity(browserIntent);
	}
	
	private void installApk() {
		Intent intent = new Intent();
		// NEW_TASK lets the installer start as its own task, and the package-archive MIME type
		// marks the file as an APK to install.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(apkFile), type);
		context.getActivity().startActivity(intent);
	}
}
