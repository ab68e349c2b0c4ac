package air.ane.example;

import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays the AIR runtime's part for a list of calls given on the command line, each "name" or
 * "name:arg1,arg2" (true/false, whole numbers and decimals are passed as such, anything else as text); "--base" loads
 * the base SDKExtension instead of GMOSDKExtension. Prints every status event the extension sends.
 */
public class Main {

	private static final String ARGS = "airhost.args";

	public static void main(String[] args) {
		// JUnitCore passes no arguments to a test, so they travel in a system property that Run
		// reads back.
		System.setProperty(ARGS, String.join(" ", args));
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Exit code 0 only when the run passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Runs inside Robolectric's sandbox, where the extension's Android calls work. */
	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() {
			// With no arguments this yields one empty word, which the loop below skips.
			String[] words = System.getProperty(ARGS).trim().split("\\s+");
			boolean gmo = !java.util.Arrays.asList(words).contains("--base");
			AirHost host = AirHost.start(gmo);
			System.out.println("SDK server stand-in on 127.0.0.1:" + host.server().port());
			for (String word : words) {
				if (word.isEmpty() || word.equals("--base")) {
					continue;
				}
				int colon = word.indexOf(':');
				String name = colon < 0 ? word : word.substring(0, colon);
				// "name:1,2.5,x" gives [1, 2.5, "x"]. "name:" gives one empty text argument.
				Object[] args = colon < 0 ? new Object[0] : parse(word.substring(colon + 1).split(","));
				System.out.println("call " + name + " " + java.util.Arrays.toString(args));
				FREObject result = host.call(name, args);
				// Counted after the call, so the wait is for an event beyond any the call already
				// sent, up to 3 s.
				int before = host.events().size();
				host.await(() -> host.events().size() > before, 3000);
				host.deliverResults();
				// Always runs the full 500 ms, idling the main looper so late deliveries land
				// before the next call.
				host.await(() -> false, 500);
				if (result != null) {
					System.out.println("returned " + describe(result));
				}
			}
			host.stop();
		}

		/**
		 * A Boolean result prints as such, then text; anything else prints as the object itself.
		 */
		private static Object describe(FREObject result) {
			try {
				return result.getAsBool();
			} catch (Exception notBool) {
				try {
					return result.getAsString();
				} catch (Exception notText) {
					return result;
				}
			}
		}

		private static Object[] parse(String[] texts) {
			Object[] args = new Object[texts.length];
			for (int i = 0; i < texts.length; i++) {
				String text = texts[i];
				if (text.equals("true") || text.equals("false")) {
					args[i] = Boolean.valueOf(text);
				} else if (text.matches("-?\\d+")) {
					args[i] = Integer.valueOf(text);
				} else if (text.matches("-?\\d+\\.\\d+")) {
					args[i] = Double.valueOf(text);
				} else {
					args[i] = text;
				}
			}
			return args;
		}
	}
}
