/*
 * Tests for the call_update flow against a local HttpServer that serves a zipped hot patch and
 * 20000-byte APK and resource files, and counts requests per path. update() builds the JSON config
 * around the installed versionCode v. Each test then watches the host's events, the latest
 * AlertDialog, started intents, killed processes and the files written to the cache and external
 * storage. setUp must run before any update call because it starts the server and fixes base, and
 * tearDown stops the server and host and clears the system property again.
 */
package air.ane.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import air.ane.example.AirHost;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private AirHost host;
	private HttpServer http;
	private String base;
	private int v;
	private byte[] patch;
	private final Map<String, Integer> hits = new ConcurrentHashMap<>();

	@Before
	public void setUp() throws Exception {
		// Set before the host starts and cleared in tearDown, so the property does not leak into
		// other test classes.
		System.setProperty("robolectric.bindRealServices", "true");
		// External storage is marked mounted, so the downloaded APK can be written under MOSDATA.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host = AirHost.start(false);
		// Each test sets minVersion and maxVersion relative to this installed version code, for
		// example v - 1 for an older target.
		v = host.activity().getPackageManager().getPackageInfo(host.activity().getPackageName(), 0).versionCode;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("hot.txt"));
			zip.write("patched".getBytes());
		}
		// The patch is a zip with a single entry, hot.txt, which a successful hot update extracts
		// into the cache resource folder.
		patch = bytes.toByteArray();
		// Port 0 asks for any free port, and base reads the port that was actually bound.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			// merge returns the updated count, so n is 1 on the first request for a path, 2 on the
			// second, and so on.
			int n = hits.merge(path, 1, Integer::sum);
			byte[] body = path.equals("/patch.zip") ? patch : new byte[20000];
			// /patch.zip gets the zip and every other path gets 20000 zero bytes. /flaky.apk
			// answers 500 on its first request only, and 200 after that.
			ex.sendResponseHeaders(path.equals("/flaky.apk") && n == 1 ? 500 : 200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		http.stop(0);
		host.stop();
		System.clearProperty("robolectric.bindRealServices");
	}

	private void update(int min, int max, int hot, String md5, boolean gp, String apk, String ext) throws Exception {
		JSONObject o = new JSONObject().put("minVersion", min).put("maxVersion", max).put("downloadUrl", base + apk)
				.put("messageTxt", "new").put("channelID", "c").put("targetMD5", md5).put("hotVersion", hot)
				.put("patchUrl", base + "patch.zip").put("isGooglePlay", gp);
		// externalResource is added only when ext is non-null. The other fields are sent on every
		// call.
		host.call("call_update", (ext == null ? o : o.put("externalResource", ext)).toString());
	}

	private static String md5(byte[] b) throws Exception {
		// Gives the lowercase hex digest padded to 32 characters, because BigInteger drops leading
		// zero digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
	}

	private File resource(String name) {
		return new File(host.activity().getCacheDir(), "resource/" + name);
	}

	private void click(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		// After the click, the host awaits a condition that is already true, with a 0 ms timeout.
		host.await(() -> true, 0);
	}

	@Test
	public void newerVersionCompletesWithoutDialog() throws Exception {
		// maxVersion v - 1 is below the installed v, so the update completes with no dialog shown.
		update(v - 1, v - 1, 0, "", false, "a.apk", null);
		assertTrue(host.awaitEvent("update_complete", 1000));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void hotUpdateAppliesPatchOnce() throws Exception {
		// hotVersion 3 with the right MD5 downloads and extracts the patch. The second identical
		// call must complete without fetching /patch.zip again, which is why the hit count stays
		// at 1.
		update(v, v, 3, md5(patch), false, "a.apk", null);
		assertTrue(host.awaitEvent("update_complete", 5000));
		assertTrue(host.events().stream().anyMatch(e -> e.startsWith("update_step_event")));
		assertTrue(resource("hot.txt").exists());
		host.events().clear();
		update(v, v, 3, md5(patch), false, "a.apk", null);
		assertTrue(host.awaitEvent("update_complete", 5000));
		assertEquals(1, (int) hits.get("/patch.zip"));
	}

	@Test
	public void patchWithWrongMd5IsNotApplied() throws Exception {
		// The MD5 of a single zero byte cannot match the zip, so the patch is fetched but hot.txt
		// is never extracted.
		update(v, v, 3, md5(new byte[1]), false, "a.apk", null);
		assertTrue(host.awaitEvent("update_complete", 5000));
		assertFalse(resource("hot.txt").exists());
	}

	@Test
	public void optionalUpdateCancelsOrDownloads() throws Exception {
		// minVersion equal to v with a higher maxVersion is optional. The negative button ends
		// with update_complete, and the positive button starts a download shown in a progress
		// dialog.
		update(v, v + 1, 0, "", false, "a.apk", null);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(host.awaitEvent("update_complete", 1000));
		update(v, v + 1, 0, "", false, "a.apk", null);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog's positive button turns enabled once the download ends. The file is
		// named after maxVersion, for example update_ plus (v + 1) plus .apk.
		assertTrue(host.await(() -> progress.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled(), 5000));
		assertEquals(20000, new File(Environment.getExternalStorageDirectory(), "MOSDATA/update_" + (v + 1) + ".apk").length());
	}

	@Test
	public void failedDownloadOffersRedownload() throws Exception {
		update(v, v + 1, 0, "", false, "flaky.apk", null);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// The first request gets 500, so a new dialog replaces the progress dialog. Its positive
		// button downloads again, and that second request succeeds.
		assertTrue(host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != progress, 5000));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.await(() -> progress.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled(), 5000));
		assertEquals(2, (int) hits.get("/flaky.apk"));
	}

	@Test
	public void forcedOrOptionalUpdateOnGooglePlayOpensBrowser() throws Exception {
		// With minVersion v + 1 the update is forced, and with minVersion v it is optional. On
		// Google Play both open downloadUrl in a browser and kill the process.
		for (int min : new int[] {v + 1, v}) {
			update(min, v + 2, 0, "", true, "a.apk", null);
			click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
			Intent intent = shadowOf(host.activity()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(base + "a.apk", intent.getDataString());
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
			// The killed-process record is cleared so the next pass of the loop checks its own
			// kill.
			ShadowProcess.clearKilledProcesses();
		}
	}

	@Test
	public void externalResourceFetchesMainSwf() throws Exception {
		// externalResource is an MD5 and a URL joined by a comma. Whatever path under base is
		// requested returns 20000 zero bytes, so the MD5 of 20000 zero bytes matches and Main.swf
		// is saved.
		update(v - 1, v - 1, 0, "", false, "a.apk", md5(new byte[20000]) + "," + base + "pack");
		assertTrue(host.awaitEvent("update_complete", 5000));
		assertEquals(20000, resource("Main.swf").length());
	}
}
