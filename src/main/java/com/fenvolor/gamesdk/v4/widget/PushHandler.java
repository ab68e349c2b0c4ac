/*
 * Turns push extras into a status-bar notification on the service's worker thread. onHandleIntent
 * needs a non-empty "alert" and "title" before it calls onReceivePushMessage. That method reads
 * the small-icon id and main activity class name from the SDK's preferences helper. It then builds
 * a content intent that either views s_purl or opens that class, and posts the notification with
 * the app icon as the large icon. Every notification uses id 2323, so a new one replaces the one
 * already shown.
 */
package com.fenvolor.gamesdk.v4.widget;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

public class PushHandler extends IntentService {

	public PushHandler() {
		// IntentService uses this name for its worker thread.
		super("PushHandler");

	}

	public void onReceivePushMessage(Context context, String msg,
			String title, String pid, String pm,
			String purl) {
		Log.e("PushMessage", "PushMessage:" + msg);
		
		Bitmap largeIcon = getApplicationIcon(context);
		int iconNotifiID=-1;
		String mainActivityClassName=null;
		RalbetecPreferencesHelper helper=RalbetecGameSDK.getInstance().getPreferencesFor(context);
		if(helper!=null){
			iconNotifiID=helper.getNotificationIcon();
			mainActivityClassName=helper.getMainActivityClassName();
		}
		// The value stays -1 when the helper is null, and the helper itself may also return -1.
		// Either way nothing is posted, because a notification needs a small icon.
		if (iconNotifiID == -1) {
			Log.e("Push", "PushMessage doesnt execute due to no icon");
			return;
		} else {
			Intent notificationIntent = null;
			Intent launchIntent=null;
			// A non-empty s_purl takes priority and opens a VIEW intent for that URL. The stored
			// main activity class name is used only when no URL arrives.
			if (!TextUtils.isEmpty(purl)) {
				notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(purl));
			}else{
				launchIntent = new Intent();
				launchIntent.setClassName(context, mainActivityClassName);
				notificationIntent=launchIntent;
			}

			// FLAG_CANCEL_CURRENT cancels any earlier pending intent that matches this one with
			// request code 0. The notification then carries the new URL or target instead of an
			// older one.
			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			NotificationManager mNotificationManager=(NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
					.setWhen(System.currentTimeMillis()).setContentText(msg)
					.setContentTitle(title)
					.setSmallIcon(iconNotifiID).setAutoCancel(true)
					.setTicker(title).setLargeIcon(largeIcon)
					.setContentIntent(intent);

			Notification notification = mBuilder.build();
			mNotificationManager.notify(2323, notification);

		}

	}

	/**
	 * A BitmapDrawable icon is returned as is, and any other drawable is drawn at its intrinsic
	 * size. If the package lookup fails, this returns null and the builder gets a null large icon.
	 */
	private Bitmap getApplicationIcon(Context context) {

		Bitmap icon = null;
		String packageName;
		try {
			packageName = getPackageName();
			Drawable drawable = getPackageManager()
					.getApplicationIcon(packageName);
			if (drawable instanceof BitmapDrawable) {
				icon = ((BitmapDrawable) drawable).getBitmap();
			} else {
				// draw non-bitmap icons onto a bitmap of their own size
				icon = Bitmap
						.createBitmap(drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight(),
								Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(icon);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("PushHandler", "PushHandler,getAppIconFail-NameNotFound.");
		}

		Log.e("", (icon == null ? "GetIconAppNull" : "GetIconAppSuccess"));
		return icon;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String alert = extras.getString("alert");
			String title = extras.getString("title");
			String s_pid = extras.getString("s_pid");
			String s_pm = extras.getString("s_pm");
			String s_purl = extras.getString("s_purl");
			// Both fields must be non-empty. For example, a push with a title but no alert is only
			// logged and shows nothing.
			if (TextUtils.isEmpty(alert) || TextUtils.isEmpty(title)) {
				Log.w("PHandler", "No act with:" + alert + title);
			} else {
				onReceivePushMessage(this, alert, title, s_pid, s_pm, s_purl);
			}
		}
	}
}
