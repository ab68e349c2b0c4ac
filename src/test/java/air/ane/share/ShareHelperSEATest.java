/*
 * Tests for the Twitter, Instagram and Facebook share paths, run through AirHost's "share" call
 * with a temporary image file. Each test starts the host, runs init and clears its events, so only
 * share events remain. share() returns the activity started for result, or null when none was
 * started. resume() brings the game back to the front and idles long enough for the delayed
 * share_success report to arrive.
 */
package air.ane.share;

import air.ane.example.AirHost;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.adobe.air.AndroidActivityWrapper.ActivityState;
import com.adobe.air.AndroidActivityWrapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperSEATest {

	private AirHost host;
	private String image;

	@Before
	public void start() throws Exception {
		// Static count reset so that every test starts from zero, since static state survives
		// between tests in the same run.
		ShareHelperSEA.shareBoardCount = 0;
		host = AirHost.start(true);
		host.call("init");
		// Clears whatever init emitted, so the assertions below see only what the shares produce.
		host.events().clear();
		File file = File.createTempFile("share", ".jpg");
		Files.write(file.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
		// Every share in these tests uses this temporary file's path as the image.
		image = file.getPath();
	}

	@After
	public void stop() {
		host.stop();
	}

	private IntentForResult share(int snsID) {
		host.call("share", snsID, "text", "title", image, "http://127.0.0.1/app");
		// Returns null when the share started no activity for result, which happens for an app
		// that is not installed.
		return shadowOf(host.activity()).getNextStartedActivityForResult();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Putting the package into the shadow package manager is what makes the share code treat
		// that app as installed.
		shadowOf(host.activity().getPackageManager()).installPackage(info);
	}

	/** The game comes back to the front and waits out the 5 s delay of the success report. */
	private void resume() {
		AndroidActivityWrapper.GetAndroidActivityWrapper().dispatchActivityState(ActivityState.RESUMED);
		// 6000 ms is longer than the 5 s delay, so a pending success report has fired by the time
		// this returns.
		host.idleFor(6000);
	}

	@Test
	public void missingAppsToastAndNoShareSuccessFollows() {
		// snsID 22, 27 and 21 pick Twitter, Instagram and Facebook, as the toast texts show.
		assertNull(share(22));
		assertEquals("Twitter is not installed.", ShadowToast.getTextOfLatestToast());
		assertNull(share(27));
		assertEquals("Instagram is not installed.", ShadowToast.getTextOfLatestToast());
		assertNull(share(21));
		assertEquals("Facebook is not installed.", ShadowToast.getTextOfLatestToast());
		resume();
		// A failed share leaves nothing to report, so coming back to the front emits no
		// share_success.
		assertTrue(host.events().isEmpty());
	}

	@Test
	public void installedAppsGetTheShareAndResumeReportsSuccess() throws Exception {
		install("com.twitter.android");
		install("com.instagram.android");
		install("com.facebook.katana");

		IntentForResult twitter = share(22);
		assertEquals(ShareHelperSEA.SHARE_TO_TWITTER_CODE, twitter.requestCode);
		assertEquals(Intent.ACTION_SEND, twitter.intent.getAction());
		// The text and the link are joined with CRLF into a single EXTRA_TEXT.
		assertEquals("text\r\nhttp://127.0.0.1/app", twitter.intent.getStringExtra(Intent.EXTRA_TEXT));

		// No MOSDATA folder to copy the image into: the game's own file is shared.
		try (Stream<Path> files = Files.walk(new File(Environment.getExternalStorageDirectory(), "MOSDATA").toPath())) {
			// Walk order is reversed so that children are deleted before their folders, because a
			// folder only deletes once it is empty.
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		IntentForResult instagram = share(27);
		assertEquals("com.instagram.android", instagram.intent.getPackage());
		// With the folder gone, the stream URI points at the game's own temporary file.
		assertEquals(image, ((Uri) instagram.intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		assertEquals("com.facebook.katana", share(21).intent.getPackage());

		resume();
		// Three shares went out, but the resume yields exactly one share_success.
		assertEquals(1, host.events().size());
		assertEquals("share_success", host.events().get(0));
	}
}
