/*
 * Catches uncaught exceptions, builds a form-encoded crash report, posts it to the tracking host
 * and then kills the process. getInstance hands out one lazily created reporter, and setContext
 * supplies the Context that every report lookup uses. On a crash, uncaughtException starts a
 * worker thread that fills the shared fields (trace, activity name, time, OS version).
 * buildReportParams then reads those fields, sendCrashReport posts the result, and the process is
 * ended.
 */
package com.ralbetec.gamesdk.v4.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.ralbetec.gamesdk.v4.commons.AppUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

	/**
	 * Lazily created single reporter, guarded by the synchronized getInstance.
	 */
	private static CrashReporter instance;

	private Context context;

	/**
	 * Holds the head-plus-full trace built by the crash thread; buildReportParams URL-encodes it
	 * into the stacktrace field.
	 */
	private Object stackTrace;

	private String activityName;

	private String timestamp;

	private String osVersion;

	private CrashReporter() {
	}

	/**
	 * Synchronized so two threads asking at once cannot create two reporters.
	 */
	public static synchronized CrashReporter getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new CrashReporter();
			return instance;
		}
	}
	
	/**
	 * Must be called before any crash, since the crash thread passes this context to each AppUtils
	 * lookup and to buildReportParams.
	 */
	public void setContext(Context cxt) {
		this.context = cxt;
	}

	@Override
	public void uncaughtException(Thread t, final Throwable throwable) {
		Log.e("EXHANDLER", t.getName());
		// The report runs on a new thread, so the blocking post happens off the crashed thread,
		// which may be the main thread where Android forbids network calls.
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Looper.prepare();
				StringBuilder headStack = new StringBuilder();
				String reallyStack = stackTraceToString(throwable);
				// Example: the text "E: boom\n\tat A.a\n\tat B.b\n\tat C.c" splits into "E: boom",
				// "at A.a", "at B.b" and "at C.c". The head joins the first three with "\n\t", so
				// the exception line and the top two frames appear twice; a shorter trace stops at
				// the array length.
				String[] stackTemp = reallyStack.split("\n\t");
				// the first three trace lines go in front of the full trace
				for (int i = 0; i < 3 && i < stackTemp.length; i++) {
					headStack.append(stackTemp[i]).append("\n\t");
				}
				stackTrace = headStack.append(reallyStack).toString();
				activityName = AppUtils.getCurrentActivityName(context);
				timestamp = AppUtils.getCurrentTime();
				osVersion = AppUtils.getOsVersion(context);
				// Must follow the assignments above, because buildReportParams reads stackTrace,
				// activityName and osVersion from the fields rather than taking them as arguments.
				String reportParams = buildReportParams(context);
				Log.e("EXHANDLER", reportParams);
				sendCrashReport(String.format("https://track.%1$s/error.php", RalbetecGameSDK.apiHost),
						reportParams);
				// The process is killed as soon as the post returns or fails, so each crash sends
				// one report.
				android.os.Process.killProcess(android.os.Process.myPid());
				Looper.loop();
			}
		};
		thread.start();
	}

	private static String postViaHttpClient(String url, String params) {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		String result = null;
		try {
			post.setEntity(new StringEntity("content=" + params, "UTF-8"));
			((StringEntity) post.getEntity()).setContentType(
					"application/x-www-form-urlencoded");
			HttpResponse httpresponse = client.execute(post);
			int responseCode = httpresponse.getStatusLine().getStatusCode();
			String response = EntityUtils.toString(httpresponse.getEntity());
			Log.e("returnString", "status:" + responseCode + ", "
					+ URLDecoder.decode(response));
			result = URLDecoder.decode(response);
		} catch (Exception exception) {
			Log.e("postException", exception.getMessage());
			result = null;
		}
		return result;
	}

	@SuppressLint("NewApi")
	private static String sendCrashReport(String urlStr, String params) {
		String response = "";
		try {
			// Content-Length is the UTF-8 byte count, not the character count, so each non-ASCII
			// character in the params adds more than one.
			int postDataLength = params.getBytes(
					Charset.forName("UTF-8")).length;
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("charset", "utf-8");
			conn.setRequestProperty("Content-Length",
					Integer.toString(postDataLength));
			conn.setUseCaches(false);
			OutputStreamWriter wr = new OutputStreamWriter(
					conn.getOutputStream());
			wr.write(params);
			wr.flush();
			// Read the server response
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line = null;
			// Lines are joined with no separator, so a multi-line reply comes back as one run-on
			// string.
			while ((line = reader.readLine()) != null) {
				System.out.println(line);
				response += line;
			}
			wr.close();
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Log.e("sendCrash", "response:" + response);
		return response;
	}

	@SuppressWarnings("unused")
	private JSONObject buildReportJson(Context context) {
		JSONObject crashReport = new JSONObject();
		try {
			crashReport.put("stacktrace", stackTrace);
			crashReport.put("time", timestamp);
			crashReport.put("version", AppUtils.getAppVersion(context));
			crashReport.put("activity", activityName);
			crashReport.put("os_version", osVersion);
			crashReport.put("api_key", RalbetecGameSDK.getInstance()
					.getUserId());
			crashReport.put("id", AppUtils.getDeviceId(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return crashReport;

	}

	/**
	 * The stack trace is URL-encoded, so an '&', '=' or '+' inside it stays in its field; the other
	 * values are joined raw.
	 */
	private String buildReportParams(Context context) {
		String buildParams = "";
		buildParams += "stacktrace=";
		buildParams += Uri.encode(String.valueOf(stackTrace));
		buildParams += "&version=";
		buildParams += AppUtils.getAppVersion(context);
		buildParams += "&activity=";
		buildParams += activityName;
		buildParams += "&os_version=";
		buildParams += osVersion;
		buildParams += "&api_key=";
		buildParams += RalbetecGameSDK.getInstance().getUserId();
		buildParams += "&id=";
		buildParams += AppUtils.getDeviceId(context);
		buildParams += "&name=";
		buildParams += AppUtils.getDeviceName();
		buildParams += "&pid=";
		buildParams += RalbetecGameSDK.getInstance().pirateId;
		return buildParams;
	}

	/**
	 * Captures the same text printStackTrace would print, including any "Caused by" sections, as
	 * one string.
	 */
	private static String stackTraceToString(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter printerWriter = new PrintWriter(writer);
		throwable.printStackTrace(printerWriter);
		printerWriter.close();
		return writer.toString();
	}

}
