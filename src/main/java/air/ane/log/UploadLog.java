/*
 * Bundles old logcat files with a device info file into a zip and uploads it by FTP. The
 * constructor does all of this: it takes the ".log" files in the external log folder whose names
 * lack today's date key, plus the device info file. It zips them as deviceID_date under upload/,
 * moves the logs to oldlogs/, and hands the zip to FTPHelper. The ending paths call
 * handleLogEnable, and so do the listener's failed, completed and aborted callbacks. That method
 * either releases the logcat file lock or stops logcat, depending on LogManager.
 */
package air.ane.log;

import air.ane.sdkbase.SDKData;
import air.ane.utils.FTPHelper;
import air.ane.utils.LogcatHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class UploadLog {
	/**
	 * The failed, completed and aborted callbacks restore logging. Only completed also deletes the
	 * uploaded zip at zipPath.
	 */
	private FTPDataTransferListener ftpDataTransferListener = new FTPDataTransferListener() {
		
		@Override
		public void transferred(int length) {
			Log.i("ANE","transferred:"+length);
		}
		
		@Override
		public void started() {
			Log.i("ANE","ftp started");
		}
		
		@Override
		public void failed() {
			Log.i("ANE","ftp failed");

			handleLogEnable();
		}
		
		@Override
		public void completed() {
			// Removes the uploaded archive from the upload folder once the transfer has completed.
			if(zipPath!= null){
				oldZipFile = new File(zipPath);
				if(oldZipFile.exists()){
					oldZipFile.delete();
				}
			}

			handleLogEnable();
			Log.i("ANE","ftp completed delete zipFile");
		
		}
		
		@Override
		public void aborted() {
			Log.e("ANE","ftp aborted");

			handleLogEnable();
		}
	};
	private File oldZipFile;
	private File deviceinfoFile;
	
	/**
	 * Date key from SDKData. Log names containing it are left out of the upload.
	 */
	private String date ;
	private String zipName;
	private String zipPath;

	public UploadLog(Context ctx){
		// ANDROID_ID becomes the first part of the archive name.
		String deviceID = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		
		date = SDKData.getDateKey();
		String logPath = Environment.getExternalStorageDirectory()+File.separator+LogcatHelper.MOS_LOG_FOLDER;


		final File logDir = new File(logPath);

		// Prepared before the scan so the device info can go into the same archive.
		createDeviceInfoFile(ctx);

		if(logDir.exists() && logDir.isDirectory()){
			FilenameFilter filter = new FilenameFilter() {
				// accept logs filter by date
				@Override
				public boolean accept(File dir, String filename) {
					boolean ret = false;
					if (filename.endsWith(".log")) {
						// Example with date key d: "a_old.log" is zipped, "a_d.log" is left, and
						// "a.txt" is ignored.
						if (filename.indexOf(date) == -1)
							ret = true;
						else {
							ret = false;
						}
					}
					return ret;
				}
			};
			String[] list = logDir.list(filter);
			if (list != null && list.length > 0) {
				ZipFile zipFile = null;
				try {
					// Example: device ID abc and key d give upload/abc_d.zip.
					zipName = deviceID + "_" + date;
					zipPath = logPath + "/upload/" + zipName + ".zip";
					oldZipFile = new File(zipPath);
					// A same-named archive from an earlier run is removed, so the zip holds only
					// this run's files.
					if(oldZipFile.exists()){
						oldZipFile.delete();
					}
					zipFile = new ZipFile(zipPath);
					File uploadDir = new File(logPath+"/upload");
					if (!uploadDir.exists())
						uploadDir.mkdirs();
				} catch (ZipException e1) {
					Log.e("ANE", "ZipException->" + e1.toString());
					handleLogEnable();
				}

				ArrayList<File> filesToAdd = new ArrayList<File>();
				for(String file:list){
					File temp = new File(logDir.getPath() + File.separator + file);
					// Empty logs are deleted rather than archived. If none remain, no zip is made
					// and logging is restored.
					if(temp.length() <=0)
						temp.delete();
					else
						filesToAdd.add(temp);//只保存大小大于零的
				}
				if(filesToAdd.size() == 0){
					handleLogEnable();
					return;
				}

				// Added only after the empty check, so the device info never goes up without logs.
				if(deviceinfoFile != null&&deviceinfoFile.exists()){
					filesToAdd.add(deviceinfoFile);
				}

				ZipParameters parameters = new ZipParameters();
				parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
				parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
				// Entries sit under a folder named zipName inside the archive.
				parameters.setRootFolderInZip(zipName);
				
				try {
					zipFile.addFiles(filesToAdd, parameters);
				} catch (ZipException e) {
					Log.e("ANE", "ZipException->" + e.toString());
					handleLogEnable();
					return;
				}

				
				File oldLogDir = new File(logPath+"/oldlogs/");
				if(!oldLogDir.exists()){
					oldLogDir.mkdirs();					
				}
				
				for (File file:filesToAdd) {
					// Compared by reference, so the device info file stays in MOSDATA for reuse.
					// Moved logs end up in a subfolder that logDir.list does not scan, so they are
					// not picked up again.
					if(file != deviceinfoFile){//deviceinfo 不需要转移
						file.renameTo(new File(oldLogDir + File.separator + file.getName()));
					}
				}

				if(zipPath == null || zipPath.equals("")){
					handleLogEnable();
					return;
				}
				
				FTPHelper ftp = new FTPHelper();
				// The listener takes over from here, handling zip deletion and logging state.
				ftp.uploadFile(new File(zipPath), ftpDataTransferListener);
				
			}else{
				handleLogEnable();
			}
		}else{
			handleLogEnable();

		}
	}

	/**
	 * Writes device details once per version code to MOSDATA/deviceinfo_<versionCode>; version
	 * code 57 gives deviceinfo_57. An existing non-empty file is kept as is.
	 */
	private void createDeviceInfoFile(Context ctx){
		PackageInfo pi = null;
		try {
			pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ANE", e.toString());
		}

		int versionCode = 0;
		if(pi!=null){
			 versionCode = pi.versionCode;
		}

		deviceinfoFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "MOSDATA" + File.separator + "deviceinfo_" + versionCode);

		if (deviceinfoFile.exists() && deviceinfoFile.length() > 0){
			return;
		}

		if(deviceinfoFile.exists()){
			deviceinfoFile.delete();
		}
		try {
			deviceinfoFile.createNewFile();
		} catch (IOException e) {
			Log.e("ANE", e.toString());
		}

		StringBuilder sb = new StringBuilder();
		//packageName
		sb.append(pi.packageName).append("\n\r");
		//get device info
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// get(null) reads Build's static fields. A field that throws is logged and
				// skipped.
				sb.append(field.getName()).append(" : ").append(field.get(null)).append("\n");
			} catch (Exception e) {
				Log.e("ANE", "an error occured when collect crash info", e);
			}

		}

		try (FileOutputStream os = new FileOutputStream(deviceinfoFile)) {
			os.write(sb.toString().getBytes());
		} catch (Exception e) {
			Log.e("ANE", e.toString());
		}
	}
	
	/**
	 * Logging on releases the lock on the logcat file, while logging off stops the logcat helper.
	 */
	public void handleLogEnable(){
		if(LogManager.isLogEnable()){	
			LogcatHelper.getInstance().setLogFileLock(false);			
		}else{
			LogcatHelper.getInstance().stop();
		}
	}
	
}
