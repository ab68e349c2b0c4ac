/*
 * Reads the FTP settings once when it is built, then sends each file with Apache Commons Net on
 * its own new thread. It reports the start, each chunk of bytes and the outcome through an ftp4j
 * FTPDataTransferListener.
 */
package air.ane.utils;

import air.ane.sdkbase.SDKData;

import android.util.Log;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;
import org.w3c.dom.Element;

/**
 * Uploads a file on a background thread. Server, port, user, password and remote folder come
 * from assets/mos_config.xml (ftp_host, ftp_port, ftp_user, ftp_password, ftp_dir).
 */
public class FTPHelper {

	private String host;
	/**
	 * Stays 21 when reading stops before ftp_port or when the port value doesn't parse.
	 */
	private int port = 21;
	private String user;
	private String password;
	private String dir;

	public FTPHelper() {
		// Fields are set in order, so one missing tag stops the rest and the later fields stay
		// null.
		try {
			InputStream is = SDKData.context.getActivity().getAssets().open("mos_config.xml");
			Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
			host = getValue(e, "ftp_host");
			port = Integer.parseInt(getValue(e, "ftp_port"));
			user = getValue(e, "ftp_user");
			password = getValue(e, "ftp_password");
			dir = getValue(e, "ftp_dir");
			is.close();
		} catch (Exception e) {
			Log.e("ANE", "FTPHelper config->" + e.toString());
		}
	}

	private String getValue(Element e, String tag) {
		// Takes the first element with that tag and its first child's text, trimmed. A missing or
		// empty tag throws, and the constructor catches it.
		return e.getElementsByTagName(tag).item(0).getFirstChild().getNodeValue().trim();
	}

	public void uploadFile(final File file, final FTPDataTransferListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				FTPClient client = new FTPClient();
				try {
					client.connect(host, port);
					// A refused login reports failed and returns, and the finally block still logs
					// out and disconnects.
					if (!client.login(user, password)) {
						Log.e("ANE", "ftp login refused");
						listener.failed();
						return;
					}
					// In passive mode the client opens the data connection, and binary type keeps
					// the file's bytes unchanged.
					client.enterLocalPassiveMode();
					client.setFileType(FTP.BINARY_FILE_TYPE);
					// When the remote folder can't be entered it is created and then entered. With
					// no ftp_dir the file goes to the login folder.
					if (dir != null && !client.changeWorkingDirectory(dir)) {
						client.makeDirectory(dir);
						client.changeWorkingDirectory(dir);
					}
					client.setCopyStreamListener(new CopyStreamAdapter() {
						@Override
						public void bytesTransferred(long total, int bytes, long size) {
							// Reports the bytes of this chunk, not the running total.
							listener.transferred(bytes);
						}
					});
					listener.started();
					InputStream in = new FileInputStream(file);
					// The remote name is the local file's name without its folders.
					boolean done = client.storeFile(file.getName(), in);
					in.close();
					if (done) {
						listener.completed();
					} else if (client.getReplyCode() == FTPReply.TRANSFER_ABORTED) {
						listener.aborted();
					} else {
						listener.failed();
					}
				} catch (Exception e) {
					Log.e("ANE", "FTPHelper->" + e.toString());
					listener.failed();
				} finally {
					// Errors while closing are ignored, since the outcome has already been
					// reported.
					try {
						client.logout();
						client.disconnect();
					} catch (Exception e) {
					}
				}
			}
		}).start();
	}
}
