// Stands in for the game SDK's server (hello, check-in, accounts, activation, languages, payment, tracking):
// a plain HTTP server on 127.0.0.1 that answers in the JSON the SDK's handlers read. Accounts live in memory.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request is a POST of a JSON body to a path (see NetworkHelper); files are served by GET /files/name.
 * The public fields are the settings a run or a test sets.
 */
public final class SdkServerStub implements HttpHandler {

	/** Accounts: name -> password. Register adds one, login checks it. */
	public final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	/** Account name -> email given at register. */
	public final Map<String, String> emails = new ConcurrentHashMap<String, String>();
	/** Names of the accounts bound to the device (the device check lists them). */
	public final List<String> boundAccounts = new CopyOnWriteArrayList<String>();
	/** Check-in asks for activation; the code that activates. */
	public volatile boolean requireActive;
	public volatile String activationCode = "ACT-2024";
	/** Check-in's debug switch (the SDK's log). */
	public volatile boolean debug;
	/** Maintenance notice text, null for none. */
	public volatile String maintenanceNotice;
	/** The payment config's options, as a JSON array of {"id","name","icon","methods":[{"id","name"}]}. */
	public volatile String paymentConfig = "[{\"id\":\"card\",\"name\":\"Phone card\",\"icon\":\"\",\"methods\":[{\"id\":\"card_50\",\"name\":\"50000 VND\"},{\"id\":\"card_100\",\"name\":\"100000 VND\"}]},"
			+ "{\"id\":\"sms\",\"name\":\"SMS\",\"icon\":\"\",\"methods\":[{\"id\":\"sms_10\",\"name\":\"10000 VND\"}]}]";
	/** Billing: a payment request is answered unpaid unless a test sets this. */
	public volatile boolean paid;
	/** The update offer: download URL (null for no offer) and its message. */
	public volatile String updateUrl;
	public volatile String updateMessage = "A new version is available";
	/** Languages listed by the check-in besides English: code -> (text key -> text). */
	public final Map<String, Map<String, String>> languages = new ConcurrentHashMap<String, Map<String, String>>();
	/** Files served by GET /files/name. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** Paths answered with HTTP 500 (a server error). */
	public final List<String> failPaths = new CopyOnWriteArrayList<String>();
	/** Paths answered with status false (the server refusing), or with an empty object (a broken answer). */
	public final List<String> refusedPaths = new CopyOnWriteArrayList<String>();
	public final List<String> emptyPaths = new CopyOnWriteArrayList<String>();
	/** Every request seen, as "path body". */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** Roles set: account name -> "roleName/roleId/serverName/serverId". */
	public final Map<String, String> roles = new ConcurrentHashMap<String, String>();

	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private final AtomicInteger counter = new AtomicInteger();
	private final HttpServer server;

	private SdkServerStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this);
		Map<String, String> vi = new ConcurrentHashMap<String, String>();
		vi.put("com_ralbetec_login", "\u0110\u0103ng nh\u1eadp");
		vi.put("com_ralbetec_register", "\u0110\u0103ng k\u00fd");
		languages.put("vi", vi);
	}

	/** Starts the server on 127.0.0.1 at this port (0: any free port). */
	public static SdkServerStub start(int port) {
		try {
			SdkServerStub stub = new SdkServerStub(port);
			stub.server.start();
			return stub;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/files/")) {
				byte[] file = files.get(path.substring(7));
				send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
				return;
			}
			String text = read(exchange.getRequestBody());
			requests.add(path + " " + text);
			JSONObject body = text.length() == 0 ? new JSONObject() : new JSONObject(text);
			if (failPaths.contains(path)) {
				send(exchange, 500, "{}".getBytes("UTF-8"));
				return;
			}
			JSONObject answer = refusedPaths.contains(path) ? fail(500, "Refused")
					: emptyPaths.contains(path) ? new JSONObject() : answer(path, body);
			if (answer == null) {
				send(exchange, 404, "{}".getBytes("UTF-8"));
			} else {
				send(exchange, 200, answer.toString().getBytes("UTF-8"));
			}
		} catch (JSONException e) {
			send(exchange, 400, "{}".getBytes("UTF-8"));
		}
	}

	private JSONObject answer(String path, JSONObject body) throws JSONException {
		String user = tokens.get(body.optString("access_token"));
		if (path.equals("/checkin")) {
			return ok().put("data", checkin(body));
		} else if (path.equals("/login")) {
			String name = body.optString("username");
			String password = accounts.get(name);
			return password != null && password.equals(body.optString("password")) ? ok().put("data", user(name))
					: fail(1, "Wrong username or password");
		} else if (path.equals("/register")) {
			String name = body.optString("username");
			if (name.length() == 0 || body.optString("password").length() == 0) {
				return fail(2, "Username and password are required");
			}
			if (accounts.putIfAbsent(name, body.optString("password")) != null) {
				return fail(3, "Username already exists");
			}
			emails.put(name, body.optString("email"));
			return ok().put("data", user(name));
		} else if (path.equals("/activate")) {
			return activationCode.equals(body.optString("code")) ? ok().put("message", "Activated")
					: fail(1, "Wrong activation code");
		} else if (path.equals("/device/users")) {
			JSONArray users = new JSONArray();
			for (String name : boundAccounts) {
				users.put(user(name));
			}
			return ok().put("data", users);
		} else if (path.equals("/logout")) {
			tokens.remove(body.optString("access_token"));
			return ok();
		} else if (path.equals("/role")) {
			if (user == null) {
				return fail(401, "Invalid token");
			}
			roles.put(user, body.optString("role_name") + "/" + body.optString("role_id") + "/"
					+ body.optString("server_name") + "/" + body.optString("server_id"));
			return ok();
		} else if (path.equals("/payment")) {
			if (user == null) {
				return fail(401, "Invalid token");
			}
			return ok().put("paid", paid).put("transaction_id", "tx-" + counter.incrementAndGet());
		} else if (path.equals("/payment/config")) {
			return ok().put("data", new JSONObject().put("payment_options", new JSONArray(paymentConfig)));
		} else if (path.equals("/maintenance")) {
			String notice = maintenanceNotice;
			return ok().put("data", new JSONObject().put("enabled", notice == null ? 0 : 1).put("message", notice == null ? "" : notice));
		} else if (path.equals("/update")) {
			String url = updateUrl;
			return ok().put("data", new JSONObject().put("has_update", url == null ? 0 : 1)
					.put("message", updateMessage).put("download_url", url == null ? "" : url));
		} else if (path.equals("/lang")) {
			Map<String, String> texts = languages.get(body.optString("code"));
			return texts == null ? fail(404, "No such language") : ok().put("data", new JSONObject(texts));
		} else if (path.equals("/hello") || path.equals("/push/register") || path.equals("/track/event")
				|| path.equals("/track/start") || path.equals("/log") || path.equals("/feedback")
				|| path.equals("/facebook/report")) {
			return ok();
		}
		return null;
	}

	private JSONObject checkin(JSONObject body) throws JSONException {
		JSONArray langs = new JSONArray().put(new JSONObject().put("code", "en").put("name", "English").put("icon", ""));
		for (String code : languages.keySet()) {
			langs.put(new JSONObject().put("code", code).put("name", code).put("icon", ""));
		}
		return new JSONObject()
				.put("update", new JSONObject().put("is_update", 0).put("link", ""))
				.put("payment_url", "http://127.0.0.1:" + port() + "/payment")
				.put("pirate_id", "pid-" + body.optString("device_id"))
				.put("phone", "19001234")
				.put("payment_config_url", "default")
				.put("payment_method", new JSONArray().put("card").put("sms"))
				.put("languages", langs)
				.put("location", new JSONObject().put("countrycode", "VN"))
				.put("ga_id", "UA-0000-1")
				.put("debug", debug ? 1 : 0)
				.put("require_active", requireActive ? 1 : 0);
	}

	private JSONObject user(String name) throws JSONException {
		String token = "token-" + name + "-" + counter.incrementAndGet();
		tokens.put(token, name);
		String email = emails.get(name);
		return new JSONObject().put("username", name).put("user_id", String.valueOf(Math.abs(name.hashCode())))
				.put("access_token", token).put("email", email == null ? "" : email);
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", true).put("error_code", 0);
	}

	private static JSONObject fail(int code, String message) throws JSONException {
		return new JSONObject().put("status", false).put("error_code", code).put("message", message);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", exchange.getRequestURI().getPath().startsWith("/files/")
				? "application/octet-stream" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
