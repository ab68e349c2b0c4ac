/*
 * Wraps one Volley RequestQueue built on the application context. Each public call builds its body
 * and URL through post, tags the request and queues it, then returns at once. The device id is
 * read once, at construction. The pid field is whatever setPirateId last stored, so requests
 * queued before it is called send an empty pid. Tracking and log calls share fixed listeners that
 * drop answers and only log failures; the other calls hand the caller's listeners to Volley
 * unchanged.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server's requests, on a Volley queue. Each is a POST of a JSON body to
 * "http://" + RalbetecGameSDK.apiHost + path; the body always holds the device id and the pirate id
 * the check-in gave. Answers are delivered on the main thread.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class NetworkHelper {
    private static final String TAG = "NetworkHelper";

    // One queue for the helper's lifetime, made from the application context so that it holds no
    // activity.
    private final RequestQueue queue;
    private final String deviceId;
    // Read at each post, so a new value affects later requests only.
    private String pirateId = "";

    // Shared by the fire-and-forget calls; their answers are dropped.
    private final Response.Listener ignoreAnswer = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
        }
    };

    private final Response.ErrorListener logError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.w(TAG, "request failed: " + error);
        }
    };

    public NetworkHelper(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
        deviceId = AppUtils.getDeviceId(context);
    }

    private void post(String tag, String path, Response.Listener listener, Response.ErrorListener errorListener, String... params) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_id", deviceId);
            body.put("pid", pirateId);
            // params are name/value pairs in order. A trailing name without a value is skipped,
            // because the loop needs i + 1 inside the array. ("version", "2.1") makes the body
            // {device_id, pid, version: "2.1"}. A null value leaves its field out, and a pair
            // named like an earlier field replaces it.
            for (int i = 0; i + 1 < params.length; i += 2) {
                body.put(params[i], params[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The static RalbetecGameSDK.apiHost is read as each request is built, so it must be set
        // before the first call.
        Request request = new JsonObjectRequest(Request.Method.POST, "http://" + RalbetecGameSDK.apiHost + path, body, listener, errorListener);
        // Requests of one kind share a tag, such as TRACK for both tracking calls, which lets
        // Volley's cancelAll(tag) drop them together.
        request.setTag(tag);
        queue.add(request);
    }

    public void setPirateId(String pirateId) {
        this.pirateId = pirateId;
    }

    public void sayHello(Response.Listener listener, Response.ErrorListener errorListener) {
        post("HELLO", "/hello", listener, errorListener);
    }

    public void checkin(Response.Listener listener, Response.ErrorListener errorListener) {
        post("CHECKIN", "/checkin", listener, errorListener);
    }

    public void checkUpdate(String version, Response.Listener listener, Response.ErrorListener errorListener) {
        post("UPDATE", "/update", listener, errorListener, "version", version);
    }

    // Here, and in the other methods that take a tag, the caller chooses the tag.
    public void sendPushRegistration(String tag, String registrationId, String paymentId, Response.Listener listener, Response.ErrorListener errorListener) {
        post(tag, "/push/register", listener, errorListener, "registration_id", registrationId, "payment_id", paymentId);
    }

    public void trackEvent(String trackingId, String event) {
        // Fire-and-forget: the answer is ignored, and a failure is only logged.
        post("TRACK", "/track/event", ignoreAnswer, logError, "tracking_id", trackingId, "event", event);
    }

    public void trackGameStart(String gaId, String label) {
        post("TRACK", "/track/start", ignoreAnswer, logError, "ga_id", gaId, "label", label);
    }

    public void sendLog(String trackingId, String message) {
        post("LOG", "/log", ignoreAnswer, logError, "tracking_id", trackingId, "message", message);
    }

    public void requestPaymentConfig(String tag, String configKey, Response.Listener listener, Response.ErrorListener errorListener) {
        post(tag, "/payment/config", listener, errorListener, "key", configKey);
    }

    public void sendFeedback(String tag, String apiKey, String packages, String installed, Response.Listener listener, Response.ErrorListener errorListener) {
        post(tag, "/feedback", listener, errorListener, "api_key", apiKey, "packages", packages, "installed", installed);
    }

    public void activateCode(String tag, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        post(tag, "/activate", listener, errorListener, "code", code);
    }

    public void login(String username, String password, Response.Listener listener, Response.ErrorListener errorListener) {
        post("LOGIN", "/login", listener, errorListener, "username", username, "password", password);
    }

    public void register(String username, String password, String email, Response.Listener listener, Response.ErrorListener errorListener) {
        post("REGISTER", "/register", listener, errorListener, "username", username, "password", password, "email", email);
    }

    public void logout(String accessToken, Response.Listener listener, Response.ErrorListener errorListener) {
        post("LOGOUT", "/logout", listener, errorListener, "access_token", accessToken);
    }

    /** The accounts bound to this device. */
    public void checkDevice(Response.Listener listener, Response.ErrorListener errorListener) {
        post("DEVICE", "/device/users", listener, errorListener);
    }

    public void setRole(String accessToken, String roleName, String roleId, String serverName, String serverId, Response.Listener listener, Response.ErrorListener errorListener) {
        post("ROLE", "/role", listener, errorListener, "access_token", accessToken, "role_name", roleName, "role_id", roleId, "server_name", serverName, "server_id", serverId);
    }

    public void reportFacebook(Response.Listener listener, Response.ErrorListener errorListener) {
        post("FB_TAG", "/facebook/report", listener, errorListener);
    }

    public void requestLanguage(String code, Response.Listener listener, Response.ErrorListener errorListener) {
        post("LANG", "/lang", listener, errorListener, "code", code);
    }

    public void requestPayment(String accessToken, String paymentPackage, String paymentState, Response.Listener listener, Response.ErrorListener errorListener) {
        // A null paymentState leaves the state field out of the body, as do null token and package
        // values.
        post("PAYMENT", "/payment", listener, errorListener, "access_token", accessToken, "package", paymentPackage, "state", paymentState);
    }

    /** The maintenance notice: "data" holds "enabled" and "message". */
    public void checkServerMaintain(Response.Listener listener, Response.ErrorListener errorListener) {
        post("MAINTAIN", "/maintenance", listener, errorListener);
    }
}
