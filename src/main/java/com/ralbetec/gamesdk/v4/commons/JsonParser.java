/*
 * Converts between the server's JSON and the SDK models with org.json, using opt reads so that
 * missing fields become null or empty instead of exceptions. Login, register, device-check and
 * saved-session texts all go through toUser, and toJson writes the same five keys back, so
 * parseUser can read a user that toJson saved. parseConfig walks the payment options recursively
 * through parseItems and copies each top-level option id into the config's allowed methods.
 */
package com.ralbetec.gamesdk.v4.commons;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDKConfig;
import com.ralbetec.gamesdk.v4.model.Language;
import com.ralbetec.gamesdk.v4.model.PaymentItem;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON into models and writes the saved login.
 * A user is {"username","user_id","access_token","login_type","email"}.
 */
public final class JsonParser {

    private JsonParser() {
    }

    private static RalbetecUserLoginResult toUser(JSONObject json) {
        RalbetecUserLoginResult user = new RalbetecUserLoginResult();
        // The null fallback leaves username, user_id, access_token and login_type null when
        // absent; email uses the one-argument form, which gives an empty string instead.
        user.username = json.optString("username", null);
        user.userId = json.optString("user_id", null);
        user.accessToken = json.optString("access_token", null);
        user.login_type = json.optString("login_type", null);
        user.email = json.optString("email");
        return user;
    }

    public static String toJson(RalbetecUserLoginResult user) {
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key when put is given null, so null fields are left out of the
            // text and read back as null, with email as an empty string.
            json.put("username", user.username);
            json.put("user_id", user.userId);
            json.put("access_token", user.accessToken);
            json.put("login_type", user.login_type);
            json.put("email", user.email);
        } catch (JSONException e) {
            // Any keys set before the exception stay in the returned text.
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String toUserInfo(RalbetecUserLoginResult user) {
        return toJson(user);
    }

    /** The user of a saved login, or null when the text is no JSON. */
    public static RalbetecUserLoginResult parseUser(String json) {
        try {
            // Text that is not a JSON object throws JSONException here and gives null.
            return toUser(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The user under "data" of a login or register answer. */
    public static RalbetecUserLoginResult parseLoginResult(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // A missing or non-object "data" still gives a user, with all fields null except an empty
        // email.
        return toUser(data == null ? new JSONObject() : data);
    }

    /** The accounts bound to the device, the "data" array of the device check. */
    public static List<RalbetecUserLoginResult> parseUsers(JSONObject response) {
        List<RalbetecUserLoginResult> users = new ArrayList<RalbetecUserLoginResult>();
        JSONArray data = response.optJSONArray("data");
        // The null check in the loop condition turns a missing array into an empty list.
        for (int i = 0; data != null && i < data.length(); i++) {
            users.add(toUser(data.optJSONObject(i)));
        }
        return users;
    }

    /** The check-in's languages: {"code","name","icon"}. */
    public static List<Language> parseLanguages(JSONArray languages) {
        List<Language> list = new ArrayList<Language>();
        // languages must not be null; each missing field of an entry becomes an empty string.
        for (int i = 0; i < languages.length(); i++) {
            JSONObject lang = languages.optJSONObject(i);
            list.add(new Language(lang.optString("code"), lang.optString("name"), lang.optString("icon")));
        }
        return list;
    }

    /** The payment config: "data" holds "payment_options", each {"id","name","icon","methods"}. */
    public static RalbetecGameSDKConfig parseConfig(JSONObject response) {
        RalbetecGameSDKConfig config = new RalbetecGameSDKConfig();
        JSONObject data = response.optJSONObject("data");
        // A missing "data" or "payment_options" gives an empty list and no allowed methods.
        ArrayList<PaymentItem> options = parseItems(data == null ? null : data.optJSONArray("payment_options"));
        config.setPaymentOptions(options);
        // Only top-level ids are added: options [{id a, methods [{id b}]}] allow a but not b.
        for (PaymentItem option : options) {
            config.getAllowedPaymentMethods().add(option.id);
        }
        return config;
    }

    private static ArrayList<PaymentItem> parseItems(JSONArray array) {
        ArrayList<PaymentItem> items = new ArrayList<PaymentItem>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            PaymentItem item = new PaymentItem();
            item.id = json.optString("id");
            item.name = json.optString("name");
            item.icon = json.optString("icon");
            // Recurses with the same shape; a "methods" value that is not an array gives an empty
            // list, and with no key item.methods keeps its PaymentItem default.
            if (json.has("methods")) {
                item.methods = parseItems(json.optJSONArray("methods"));
            }
            items.add(item);
        }
        return items;
    }
}
