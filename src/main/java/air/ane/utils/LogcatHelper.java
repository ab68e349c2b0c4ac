/*
 * Keeps one logcat capture for the whole process. getInstance gives the shared helper, init must
 * set the folder before start, and start spawns a LogDumper thread that runs logcat for this pid
 * and appends each line to the day's file. stop ends the capture, and the lock lets other code
 * pause writes while it handles the files.
 */
package air.ane.utils;

import air.ane.sdkbase.SDKData;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Captures this process's logcat into MOSDATA/logs/mos_<date key>.log. While the file lock is
 * on, lines are held back so UploadLog can zip and move files.
 */
public class LogcatHelper {

	public static final String MOS_LOG_FOLDER = SDKData.MOS_FOLDER + File.separator + "logs";

	private static LogcatHelper instance;

	private File logDir;
	private LogDumper logDumper;
	private boolean logFileLock = false;
	/**
	 * Lines read while the lock is on, kept in order and written ahead of the next line after
	 * unlock.
	 */
	private ArrayList<String> heldLines = new ArrayList<String>();

	public static synchronized LogcatHelper getInstance() {
		if (instance == null) {
			instance = new LogcatHelper();
		}
		return instance;
	}

	/**
	 * Must run before start, which builds the log file under logDir.
	 */
	public void init() {
		logDir = new File(Environment.getExternalStorageDirectory() + File.separator + MOS_LOG_FOLDER);
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
	}

	/**
	 * Does nothing while a dumper runs, so the file name keeps the date key of the first start
	 * until stop.
	 */
	public synchronized void start() {
		if (logDumper == null) {
			logDumper = new LogDumper(new File(logDir, "mos_" + SDKData.getDateKey() + ".log"));
			logDumper.start();
		}
	}

	/**
	 * Clearing logDumper lets a later start open a fresh dumper with the date key of that moment.
	 */
	public synchronized void stop() {
		if (logDumper != null) {
			logDumper.stopLogs();
			logDumper = null;
		}
	}

	/**
	 * Unlocking writes nothing by itself. Held lines go out with the next logcat line.
	 */
	public synchronized void setLogFileLock(boolean lock) {
		logFileLock = lock;
	}

	/** Writes a line, or holds it back while the lock is on. */
	private synchronized void write(FileOutputStream out, String line) throws IOException {
		if (logFileLock) {
			heldLines.add(line);
			return;
		}
		// Held lines are flushed first so the file keeps logcat's order.
		for (String held : heldLines) {
			out.write((held + "\n").getBytes());
		}
		heldLines.clear();
		out.write((line + "\n").getBytes());
	}

	private class LogDumper extends Thread {
		private File logFile;
		private Process logcatProc;
		/**
		 * Volatile so the read loop sees a stop made from another thread.
		 */
		private volatile boolean running = true;

		LogDumper(File logFile) {
			this.logFile = logFile;
		}

		void stopLogs() {
			running = false;
			if (logcatProc != null) {
				// Killing logcat makes readLine return null or throw, so the loop ends even while
				// it waits for a line.
				logcatProc.destroy();
			}
		}

		@Override
		public void run() {
			FileOutputStream out = null;
			try {
				// -v time puts a timestamp on each line, and --pid limits the output to this
				// process.
				logcatProc = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time",
						"--pid=" + android.os.Process.myPid() });
				BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()));
				// Opens in append mode, so a restart on the same day adds to that day's file.
				out = new FileOutputStream(logFile, true);
				String line;
				while (running && (line = reader.readLine()) != null) {
					write(out, line);
				}
			} catch (IOException e) {
				Log.e("ANE", "LogcatHelper->" + e.toString());
			} finally {
				// Destroyed here as well, so logcat does not outlive a read error.
				if (logcatProc != null) {
					logcatProc.destroy();
				}
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
				}
			}
		}
	}
}
