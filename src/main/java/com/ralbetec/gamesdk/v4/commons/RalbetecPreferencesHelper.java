/*
 * Wraps one private SharedPreferences file for the whole process. getInstance returns the lazily
 * created singleton, and init must run before any getter or setter, since prefs is null until
 * then. Each write uses apply: it is saved to disk in the background, and reads right after it see
 * the new value. Besides the session, it keeps check-in and configure values such as the log
 * switch, activation flag, support phone and notification icon.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

/**
 * The SDK's settings in SharedPreferences. The saved login is one JSON text under "session":
 * saveLoginResult, saveUser, saveSession and saveUserInfo write it, isLoggedIn and getUserInfo read
 * it.
 */
public final class RalbetecPreferencesHelper {
    private static final String SESSION = "session";

    private static RalbetecPreferencesHelper instance;

    /**
     * Null until init; calling init again reopens the same file.
     */
    private SharedPreferences prefs;

    private RalbetecPreferencesHelper() {
    }

    public static synchronized RalbetecPreferencesHelper getInstance() {
        if (instance == null) {
            instance = new RalbetecPreferencesHelper();
        }
        return instance;
    }

    public RalbetecPreferencesHelper init(Context context) {
        // Uses the application context so that the helper holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences("com.ralbetec.gamesdk", Context.MODE_PRIVATE);
        return this;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    private void put(String key, String value) {
        // apply saves in the background and reports no write failure.
        prefs.edit().putString(key, value).apply();
    }

    public void saveLoginResult(RalbetecUserLoginResult result) {
        saveSession(JsonParser.toJson(result));
    }

    public void saveUser(RalbetecUserLoginResult user) {
        saveSession(JsonParser.toJson(user));
    }

    public void saveUserInfo(String userInfo) {
        // Stores the text as given, without checking it; text that is not JSON makes getUserInfo
        // return null later.
        saveSession(userInfo);
    }

    public void saveSession(String sessionJson) {
        put(SESSION, sessionJson);
    }

    public boolean isLoggedIn() {
        RalbetecUserLoginResult user = getUserInfo();
        // A saved user counts as logged in only with a non-empty access token, so
        // {"access_token":""} or a missing token means logged out.
        return user != null && user.accessToken != null && user.accessToken.length() > 0;
    }

    public RalbetecUserLoginResult getUserInfo() {
        String session = prefs.getString(SESSION, null);
        // Parses on every call, so each caller gets a new object; with no session the result is
        // null.
        return session == null ? null : JsonParser.parseUser(session);
    }

    /** Forgets the saved login. */
    public void clear() {
        // Removes only the session; every other setting stays.
        prefs.edit().remove(SESSION).apply();
    }

    public void saveDomain(String domain) {
        put("domain", domain);
    }

    public void saveConfig(String config) {
        put("config", config);
    }

    public boolean isActivated() {
        // False until setDeviceActivated has run.
        return prefs.getBoolean("activated", false);
    }

    public void setDeviceActivated() {
        prefs.edit().putBoolean("activated", true).apply();
    }

    public boolean isLogEnabled() {
        return prefs.getBoolean("log_enabled", false);
    }

    public void setLogEnabled(boolean enabled) {
        prefs.edit().putBoolean("log_enabled", enabled).apply();
    }

    public String getSupportPhone() {
        return prefs.getString("phone", "");
    }

    public void setSupportPhone(String phone) {
        put("phone", phone);
    }

    public void setPaymentUrl(String url) {
        put("payment_url", url);
    }

    public void setPaymentConfigUrl(String url) {
        put("payment_config_url", url);
    }

    public void setPirateId(String pirateId) {
        put("pirate_id", pirateId);
    }

    public void setCountryCode(String countryCode) {
        put("country_code", countryCode);
    }

    public void setGaId(String gaId) {
        put("ga_id", gaId);
    }

    public void setPaymentMethods(String methods) {
        put("payment_methods", methods);
    }

    public void setPaymentConfig(String config) {
        put("payment_config", config);
    }

    public void setLanguages(String languages) {
        put("languages", languages);
    }

    /** The small icon of push notifications, -1 when configure never stored one. */
    public int getNotificationIcon() {
        return prefs.getInt("notification_icon", -1);
    }

    public void setNotificationIcon(int icon) {
        prefs.edit().putInt("notification_icon", icon).apply();
    }

    public String getMainActivityClassName() {
        return prefs.getString("main_activity", null);
    }

    public void setMainActivityClassName(String className) {
        put("main_activity", className);
    }
}
