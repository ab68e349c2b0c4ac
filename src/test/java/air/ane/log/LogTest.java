/*
 * Runs the log commands of an AirHost under Robolectric against seeded log files in the
 * external-storage log folder. With a local FTP server present, "log_config" is expected to upload
 * one zip and empty the upload folder. It should also keep today's log, delete the empty earlier
 * log and move the non-empty one to "oldlogs". Without a server, it should log a failure and leave
 * the zip behind. The "log" command should write straight to the Android log.
 */
package air.ane.log;

import static org.junit.Assert.*;

import air.ane.example.AirHost;
import air.ane.sdkbase.SDKData;
import air.ane.utils.LogcatHelper;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipFile;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private AirHost host;
	private File logDir, today;

	@Before
	public void setUp() throws Exception {
		// A new host per test, stopped in tearDown, so no state carries between tests.
		host = AirHost.start(false);
		logDir = new File(Environment.getExternalStorageDirectory(), LogcatHelper.MOS_LOG_FOLDER);
		logDir.mkdirs();
		// Seeds three logs: an earlier one with content, an earlier empty one, and one named with
		// SDKData.getDateKey so it counts as the current day's.
		Files.write(new File(logDir, "mos_2000-01-01.log").toPath(), "old line".getBytes());
		new File(logDir, "mos_2000-01-02.log").createNewFile();
		today = new File(logDir, "mos_" + SDKData.getDateKey() + ".log");
		Files.write(today.toPath(), "today".getBytes());
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private File[] zips() {
		// listFiles gives null when the upload folder does not exist, so that case is read as zero
		// zips.
		File[] zips = new File(logDir, "upload").listFiles();
		return zips == null ? new File[0] : zips;
	}

	@Test
	public void logConfigUploadsEarlierLogs() throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		// The upload can only reach the folder checked below through this loopback listener, so
		// the first test passes only if the upload targets it.
		listener.setServerAddress("127.0.0.1");
		listener.setPort(2121);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("mos");
		user.setPassword("mos");
		// The FTP home is the temporary folder, so an uploaded file lands under its "logs"
		// subfolder.
		user.setHomeDirectory(tmp.getRoot().getPath());
		// Without write permission the server would refuse the upload.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		FtpServer server = factory.createServer();
		server.start();
		try {
			host.call("log_config", true, true);
			File remote = new File(tmp.getRoot(), "logs");
			// Checked with await rather than at once, since the upload is expected to finish after
			// call returns; exactly one remote file and no local zip must remain.
			assertTrue(host.await(() -> remote.list() != null && remote.list().length == 1 && zips().length == 0, 10000));
			assertTrue(today.exists());
			assertFalse(new File(logDir, "mos_2000-01-02.log").exists());
			assertTrue(new File(logDir, "oldlogs/mos_2000-01-01.log").exists());
			try (ZipFile zip = new ZipFile(remote.listFiles()[0])) {
				// Exactly two entries: the earlier log with content and a device-info file, so
				// neither the empty log nor the current day's log is packed.
				assertEquals(2, zip.size());
				assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("/mos_2000-01-01.log")));
				assertTrue(zip.stream().anyMatch(e -> e.getName().contains("deviceinfo_")));
			}
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void uploadWithoutServerFailsAndKeepsZip() {
		// No FTP server runs in this test, so the upload cannot connect.
		host.call("log_config", true, true);
		assertTrue(host.await(() -> ShadowLog.getLogsForTag("ANE").stream().anyMatch(l -> l.msg.equals("ftp failed")), 10000));
		// The zip made for the failed upload stays in the upload folder.
		assertEquals(1, zips().length);
	}

	@Test
	public void logWritesTextToAndroidLog() {
		host.call("log", "game says hi");
		// Asserted straight after the call, without await, so this command is expected to log
		// synchronously.
		assertTrue(ShadowLog.getLogsForTag("ANE").stream().anyMatch(l -> l.msg.equals("game says hi")));
	}
}
