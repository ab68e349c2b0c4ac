/*
 * Central singleton of the SDK. getInstance hands out one shared object, and the chained setters
 * adjust options. configure must run with the game's activity before login, payment or role calls,
 * because it creates the preferences, localizer, logger and network helper those calls use.
 * configure then sends the hello, check-in, update check and report requests, each answered by its
 * own listener class that writes back into this object's public fields. The static flags
 * isInitialized, buttonVisible and atStart are shared with those listeners and with
 * LoginBroadcastReceiver to decide whether the SDK button shows. Payment requests and the hello
 * share one retry counter capped at MAX_RETRY.
 */
package com.ralbetec.gamesdk.v4.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralbetec.gamesdk.v4.callback.RalbetecGameSDKCallback;
import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.NetworkHelper;
import com.ralbetec.gamesdk.v4.commons.PathConstants;
import com.ralbetec.gamesdk.v4.commons.RalbetecLogger;
import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.commons.StringDbHelper;
import com.ralbetec.gamesdk.v4.model.Language;
import com.ralbetec.gamesdk.v4.model.PaymentItem;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.model.SdkConfigData;
import com.ralbetec.gamesdk.v4.model.UpdateInfo;
import com.ralbetec.gamesdk.v4.ui.LoginDialogFragment;
import com.ralbetec.gamesdk.v4.widget.FloatButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * The game SDK: configured once with the game's activity, it talks to the SDK server, keeps the
 * login and shows the SDK's screens. Its handlers are the listener classes beside it.
 */
public final class RalbetecGameSDK {

    /** The SDK server as "host:port"; taken from the meta-data com.ralbetec.apiHost while null. */
    public static String apiHost;
    public static ProgressDialog loadingDialog;
    /** The SDK button is off at start (setSDKButtonVisibility(false)). */
    public static boolean atStart;
    /**
     * Read by showFloatButton to show or hide the button. configure and clearSession reset it to
     * false, and LoginBroadcastReceiver sets it to the inverse of atStart.
     */
    public static boolean buttonVisible;
    /** The activation dialog was shown by the automatic login: show the SDK button once activated. */
    public static boolean showButtonAfterActivation;
    /** A user logged in during this run, so the check-in shows no login dialog by itself. */
    public static boolean isInitialized;
    public static boolean isDownloadingLanguages;

    /**
     * Cap for retryPaymentRequest: with 3, a request is sent once and then resent at most three
     * more times.
     */
    private static final int MAX_RETRY = 3;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static RalbetecGameSDK instance;

    public final String tag = "RalbetecGameSDK";
    public Activity activity;
    public Context appContext;
    public RalbetecGameSDKCallback callback;
    public RalbetecPreferencesHelper preferences;
    public StringDbHelper localizer;
    public RalbetecLogger logger;
    public NetworkHelper networkHelper;
    /**
     * Starts as an empty SdkConfigData rather than null, so showLoginView can read it before any
     * config arrives.
     */
    public SdkConfigData config = new SdkConfigData();
    public int screenWidth;
    public int screenHeight;
    public boolean isLandscape;

    /**
     * Read from manifest meta-data by resolveApiKey; it is null when the meta-data or key is
     * absent. configure also copies it into trackingId.
     */
    public String apiKey;
    /** The payment config URL from the check-in. */
    public String paymentConfigUrl;
    public String trackingId;
    public String paymentId;
    public String pirateId;
    public String loginType = "RALBETEC";
    public String configJson;
    public String sessionId;
    public ArrayList<PaymentItem> pendingItems;
    public List<Language> supportedLanguages;
    /** The check-in's verify_apps: their packages, and 1 or 0 for installed or not, comma-joined. */
    public String verifyPackages;
    public String verifyInstalled;

    /** The login dialog shows by itself after the check-in (setAutoShowLoginDialog). */
    public boolean autoShowLoginDialog;
    /** The payment view is hidden (setHidePaymentView). */
    public boolean hidePaymentView;
    /** The small SDK button and compact pages (useSmallSDKButton). */
    public boolean smallSDKButton;
    public boolean checkinSuccess;
    public boolean isNetworkError;
    public boolean isSandboxMode;

    /** The activation dialog, its code field and its send button. */
    public Dialog dialog;
    public EditText activationCodeInput;
    public TextView activationSendButton;
    public AlertDialog alertDialog;

    /**
     * Defaults to true. When setKeepLoginSession(false) is called before configure, configure
     * clears the saved preferences, so the user must log in again.
     */
    private boolean keepLoginSession = true;
    /**
     * Tracking lines queued by sendView and sendEvent. They wait here until networkHelper exists;
     * flushTracks then sends them in order and empties the list.
     */
    private final List<String> pendingTracks = new ArrayList<String>();
    /**
     * Shared by payment retries and hello retries; configure and requestPayment reset it to 0.
     */
    private int retryCount;
    /**
     * Set by requestPayment; while it is non-null, retryPaymentRequest resends the payment instead
     * of the hello. configure sets it back to null.
     */
    private String pendingPaymentPackage;
    private String pendingPaymentState;

    private RalbetecGameSDK() {
    }

    /**
     * Synchronized, so two threads calling it for the first time at once still get one object.
     */
    public static synchronized RalbetecGameSDK getInstance() {
        if (instance == null) {
            instance = new RalbetecGameSDK();
        }
        return instance;
    }

    /**
     * Stores the inverse in atStart. It takes effect only at the next login broadcast, where
     * buttonVisible becomes !atStart.
     */
    public RalbetecGameSDK setSDKButtonVisibility(boolean visible) {
        atStart = !visible;
        return this;
    }

    public RalbetecGameSDK setHidePaymentView(boolean hide) {
        hidePaymentView = hide;
        return this;
    }

    public RalbetecGameSDK setKeepLoginSession(boolean keep) {
        keepLoginSession = keep;
        return this;
    }

    public RalbetecGameSDK setAutoShowLoginDialog(boolean show) {
        autoShowLoginDialog = show;
        return this;
    }

    public RalbetecGameSDK useSmallSDKButton() {
        smallSDKButton = true;
        return this;
    }

    /** Tracks a screen view; held until configure when sent before it. */
    public void sendView(String screenName) {
        // Queued as "view <name>" before the flush, so a call made before configure is kept rather
        // than lost.
        pendingTracks.add("view " + screenName);
        flushTracks();
    }

    public void sendEvent(String category, String action, String label) {
        // Parts are joined with slashes: sendEvent("shop", "buy", "gem") queues "event
        // shop/buy/gem". A null part appears as the text null.
        pendingTracks.add("event " + category + "/" + action + "/" + label);
        flushTracks();
    }

    private void flushTracks() {
        // networkHelper stays null until configure, so before then nothing is sent and the queue
        // keeps growing.
        if (networkHelper == null) {
            return;
        }
        // The list is cleared only after the loop, because removing entries while iterating would
        // throw ConcurrentModificationException.
        for (String track : pendingTracks) {
            networkHelper.trackEvent(trackingId, track);
        }
        pendingTracks.clear();
    }

    /**
     * Calling this again replaces the activity and callback, rebuilds the helpers and sends every
     * startup request anew.
     */
    public void configure(Activity activity, RalbetecGameSDKCallback callback) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.callback = callback;
        // Both flags are cleared, so a fresh configure starts logged out with the button hidden
        // until the login broadcast arrives.
        isInitialized = false;
        buttonVisible = false;
        // A host set by the game before configure wins over the manifest value.
        if (apiHost == null) {
            apiHost = readMetaData("com.ralbetec.apiHost");
        }
        preferences = getPreferencesFor(activity);
        // Must follow getPreferencesFor, since clear acts on the helper it returns.
        if (!keepLoginSession) {
            preferences.clear();
        }
        preferences.setNotificationIcon(activity.getApplicationInfo().icon);
        preferences.setMainActivityClassName(activity.getClass().getName());
        // Strings follow the device language, such as "en" from Locale.getLanguage.
        localizer = new StringDbHelper(activity, Locale.getDefault().getLanguage());
        logger = new RalbetecLogger(preferences);
        networkHelper = new NetworkHelper(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // A square screen counts as portrait, since equal sides are not greater.
        isLandscape = screenWidth > screenHeight;
        resolveApiKey();
        // Set before the flushTracks below, so tracks queued earlier go out with this id.
        trackingId = apiKey;
        CrashReporter.getInstance().setContext(activity);
        // The crash reporter becomes the process-wide default handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter.getInstance());
        IntentFilter loginFilter = new IntentFilter("com.ralbetec.gamesdk.login.success");
        // From Android 13 (TIRAMISU), a runtime receiver must declare its export state.
        // NOT_EXPORTED keeps it to the app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(new LoginBroadcastReceiver(this), loginFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(new LoginBroadcastReceiver(this), loginFilter);
        }
        // Only now are both networkHelper and trackingId set, so queued tracks can be sent.
        flushTracks();
        // The retry budget starts fresh with no payment pending, so a failed hello is retried as a
        // hello.
        retryCount = 0;
        pendingPaymentPackage = null;
        networkHelper.sayHello(new HelloResponseListener(this), new RetryErrorListener(this));
        networkHelper.checkin(new CheckinResponseListener(this), createTrackErrorListener());
        networkHelper.checkUpdate(AppUtils.getAppVersion(activity), new UpdateCheckListener(this), createTrackErrorListener());
        isSandboxMode = true;
        networkHelper.reportFacebook(new FacebookReportListener(this), new FacebookReportErrorListener(this));
    }

    /**
     * Returns null in three cases: the package lookup fails, the app has no meta-data bundle, or
     * the key is absent or not a string.
     */
    private String readMetaData(String name) {
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    void resolveApiKey() {
        apiKey = readMetaData("com.fenvolor.apiKey");
    }

    public RalbetecPreferencesHelper getPreferencesFor(Context context) {
        return RalbetecPreferencesHelper.getInstance().init(context);
    }

    /**
     * False both before configure and after the saved login is cleared.
     */
    public boolean isUserLoggedIn() {
        return preferences != null && preferences.isLoggedIn();
    }

    public RalbetecUserLoginResult getUserInfo() {
        return preferences == null ? null : preferences.getUserInfo();
    }

    /**
     * Returns "" when no user is saved; otherwise it returns the stored userId as it is.
     */
    public String getUserId() {
        RalbetecUserLoginResult user = getUserInfo();
        return user == null ? "" : user.userId;
    }

    /** Sends the game role of the logged-in user to the server. */
    public void setRoleWithRoleName(String roleName, String roleId, String serverName, String serverId) throws IllegalAccessException {
        // Throws the checked exception before any request is sent. The server's answer is only
        // logged through RequestLogListener.
        if (!isUserLoggedIn()) {
            throw new IllegalAccessException("No user is logged in");
        }
        networkHelper.setRole(getUserInfo().accessToken, roleName, roleId, serverName, serverId,
                createPushResponseListener(), createTrackErrorListener());
    }

    /** Forgets the saved login, hides the SDK button and tells the game. */
    public void clearSession(Context context) {
        // Read before clear, because clear removes the saved user and the logout callback still
        // needs its name.
        RalbetecUserLoginResult user = getUserInfo();
        preferences.clear();
        buttonVisible = false;
        // With buttonVisible now false, this hides the button.
        showFloatButton();
        AppUtils.deleteFile(PathConstants.ROOT_DIR + context.getPackageName() + "/session.sdk");
        if (callback != null) {
            callback.onUserLogout(user == null ? null : user.username);
        }
    }

    /** Logs the user out at the server. */
    public void logout() {
        RalbetecUserLoginResult user = getUserInfo();
        // An empty token is sent when no user is saved.
        networkHelper.logout(user == null ? "" : user.accessToken, new LogoutResponseListener(this, activity), new LogoutErrorListener(this));
    }

    /** Sends a login. */
    public void login(String username, String password) {
        networkHelper.login(username, password, new LoginResponseListener(this), new LoginErrorListener(this));
    }

    /** Registers a new account, which logs it in. */
    public void register(String username, String password, String email) {
        networkHelper.register(username, password, email, new RegisterResponseListener(this), new RegisterErrorListener(this));
    }

    /** Sends the payment request for a chosen package; a failure is retried. */
    public void requestPayment(String paymentPackage, String paymentState) {
        // Package and state are remembered so retryPaymentRequest can resend the same request;
        // each new payment gets a fresh retry budget.
        pendingPaymentPackage = paymentPackage;
        pendingPaymentState = paymentState;
        retryCount = 0;
        sendPaymentRequest();
    }

    private void sendPaymentRequest() {
        RalbetecUserLoginResult user = getUserInfo();
        networkHelper.requestPayment(user == null ? "" : user.accessToken, pendingPaymentPackage, pendingPaymentState,
                new PaymentResponseListener(this, pendingPaymentState), new RetryErrorListener(this));
    }

    /** Sends the pending payment request again, or the hello when none is pending, a few times at most. */
    void retryPaymentRequest() {
        // For example, after three retries retryCount is 3, so the next failure stops here and is
        // only logged.
        if (retryCount >= MAX_RETRY) {
            logger.error(tag, "giving up after " + retryCount + " retries");
            return;
        }
        retryCount++;
        if (pendingPaymentPackage != null) {
            sendPaymentRequest();
        } else {
            networkHelper.sayHello(new HelloResponseListener(this), new RetryErrorListener(this));
        }
    }

    /** Fetches each listed language that lang.db lacks. */
    void updateLanguages(JSONArray languages) {
        // Entries that are not objects are skipped, as are those with an empty or absent code
        // (optString gives ""). A language whose table, such as string_en, already exists is not
        // fetched again.
        for (int i = 0; i < languages.length(); i++) {
            String code = languages.optJSONObject(i) == null ? null : languages.optJSONObject(i).optString("code");
            if (code != null && code.length() > 0 && !localizer.tableExists("string_" + code)) {
                networkHelper.requestLanguage(code, new LanguageResponseListener(this, code), createTrackErrorListener());
            }
        }
    }

    /**
     * Dialogs and toasts are shown only while this holds, so late network answers do not touch a
     * finishing activity.
     */
    boolean isActivityRunning() {
        return activity != null && !activity.isFinishing();
    }

    void log(String tag, String message) {
        logger.info(tag, message);
    }

    /**
     * These factories each return a new RequestLogListener that only logs, prefixing the answer
     * with the given label.
     */
    Response.Listener createPushResponseListener() {
        return new RequestLogListener(this, "response");
    }

    Response.ErrorListener createTrackErrorListener() {
        return new RequestLogListener(this, "request error");
    }

    Response.Listener feedbackListener() {
        return new RequestLogListener(this, "feedback");
    }

    Response.ErrorListener feedbackErrorListener() {
        return new RequestLogListener(this, "feedback error");
    }

    Response.ErrorListener configErrorListener() {
        return new RequestLogListener(this, "config error");
    }

    /** Keeps the payment config the check-in pointed to. */
    Response.Listener configListener() {
        // The answer is kept three ways: in memory, in preferences, and in the file config.sdk
        // through AppUtils.
        return new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                configJson = response.toString();
                preferences.saveConfig(configJson);
                AppUtils.saveToFile(configJson, "config.sdk", false);
            }
        };
    }

    Response.Listener activationListener() {
        return new ActivationResponseListener(this);
    }

    Response.ErrorListener activationErrorListener() {
        return new ActivationErrorListener(this);
    }

    /** The login dialog asked for by the game. */
    public void showLoginView() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("com.ralbetec.gamesdk.login.methods", config.getLoginMethods());
        handleLoginDialog(bundle);
    }

    /** The login dialog shown by the SDK itself: accounts bound to the device come first. */
    public void showLoginDialog() {
        // Only starts the device check. What shows next is up to DeviceUsersResponseListener and
        // DeviceUsersErrorListener.
        networkHelper.checkDevice(new DeviceUsersResponseListener(this), new DeviceUsersErrorListener(this));
    }

    /** Shows the login dialog (Login and Register tabs). */
    public void handleLoginDialog(Bundle bundle) {
        LoginDialogFragment loginDialog = new LoginDialogFragment();
        loginDialog.setArguments(bundle);
        // The cast requires the game's activity to be a FragmentActivity, or it throws
        // ClassCastException.
        loginDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "ralbetec_login");
    }

    /** Shows the SDK button over the game while buttonVisible is set. */
    public void showFloatButton() {
        Log.i(tag, "SDK button visible:" + buttonVisible);
        if (buttonVisible) {
            FloatButton.show(activity, smallSDKButton);
        } else {
            FloatButton.hide(activity);
        }
    }

    /** Asks for the activation code. */
    public void showActivationDialog() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(activity);
        header.setText(localizer.getString("com_ralbetec_active_game_message"));
        // Kept in public fields so the activation click and response listeners can read the code
        // and reach the button.
        activationCodeInput = new EditText(activity);
        Button send = new Button(activity);
        send.setText(localizer.getString("com_ralbetec_confirm"));
        send.setOnClickListener(new ActivationClickListener(this));
        activationSendButton = send;
        layout.addView(header);
        layout.addView(activationCodeInput);
        layout.addView(send);
        // Not cancelable, so back presses and outside taps cannot close it; only code holding
        // dialog can.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(localizer.getString("com_ralbetec_active_game_header"))
                .setView(layout).setCancelable(false).create();
        dialog.show();
    }

    /** Offers a newer game; its button downloads it. */
    public void showUpdateDialog(UpdateInfo updateInfo) {
        // Skip only closes the dialog through its null listener; the update button passes the info
        // to UpdateDownloadClickListener.
        alertDialog = new AlertDialog.Builder(activity)
                .setMessage(updateInfo.getMessage())
                .setPositiveButton(localizer.getString("com_ralbetec_update_user"), new UpdateDownloadClickListener(this, updateInfo))
                .setNegativeButton(localizer.getString("com_ralbetec_skip"), null)
                .create();
        alertDialog.show();
    }
}
