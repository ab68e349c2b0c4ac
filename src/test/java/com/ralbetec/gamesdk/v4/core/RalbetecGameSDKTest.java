/*
 * Tests of RalbetecGameSDK's start-up, login, role and crash paths against the SdkServerStub that
 * the host provides. init() configures the stub before calling "init", so the first check-in
 * already sees those settings. seen() counts the stub's recorded requests by path. Most waits poll
 * with host.await or host.awaitEvent, because the requests run asynchronously. stop() also clears
 * the default uncaught-exception handler, which the crash test relies on the SDK having installed.
 */
package com.ralbetec.gamesdk.v4.core;

import air.ane.example.AirHost;

import com.ralbetec.gamesdk.v4.commons.StringDbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServerStub;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RalbetecGameSDKTest {

    /**
     * set_data expects the stored role to be teamName/teamID/serverName/serverID, which is
     * Reds/7/One/s1.
     */
    private static final String ROLE = "{\"teamName\":\"Reds\",\"teamID\":\"7\",\"level\":\"3\",\"serverID\":\"s1\",\"serverName\":\"One\",\"channelID\":\"c\"}";

    private AirHost host;
    private SdkServerStub server;

    private RalbetecGameSDK init(boolean requireActive) {
        host = AirHost.start(true);
        server = host.server();
        // The stub must be set up before init, because init sends the check-in that reads
        // requireActive.
        server.requireActive = requireActive;
        server.accounts.put("ann", "secret");
        host.call("init");
        return RalbetecGameSDK.getInstance();
    }

    private int seen(String path) {
        int n = 0;
        for (String request : server.requests) {
            // A request is stored as its path followed by a space and then its details. Matching
            // on path plus a space keeps "/push" from counting "/push/register".
            if (request.startsWith(path + " ")) {
                n++;
            }
        }
        return n;
    }

    private void login(RalbetecGameSDK sdk) {
        sdk.login("ann", "secret");
        assertTrue(host.awaitEvent("login_success", 5000));
    }

    @After
    public void stop() {
        host.stop();
        // Clearing the default uncaught-exception handler keeps one installed during this test
        // from reaching later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void initReachesTheServerAndStoresTheCheckinsLanguages() throws Exception {
        init(false);
        final StringDbHelper vi = new StringDbHelper(host.activity(), "vi");
        // init makes each of these four requests exactly once and downloads the "vi" texts into
        // the string_vi table.
        assertTrue(host.await(() -> seen("/hello") == 1 && seen("/push/register") == 1 && seen("/checkin") == 1
                && seen("/track/start") == 1 && vi.tableExists("string_vi"), 5000));
        assertTrue(server.requests.toString().contains("view Football Master"));
        assertEquals("\u0110\u0103ng nh\u1eadp", vi.getString("com_ralbetec_login"));
        // A second download with an updated text replaces the stored one.
        new LanguageResponseListener(RalbetecGameSDK.getInstance(), "vi").onResponse(
                new org.json.JSONObject().put("data", new org.json.JSONObject().put("com_ralbetec_login", "V\u00e0o")));
        // The new response is stored over the earlier value of the same key.
        assertEquals("V\u00e0o", vi.getString("com_ralbetec_login"));
    }

    @Test
    public void loginAndRegisterAnswersWithoutTheirFieldsFail() {
        RalbetecGameSDK sdk = init(false);
        // The stub answers /login and /register without their fields, so both attempts end in
        // login_fail.
        server.emptyPaths.add("/login");
        server.emptyPaths.add("/register");
        sdk.login("ann", "secret");
        assertTrue(host.awaitEvent("login_fail", 5000));
        host.events().clear();
        sdk.register("cara", "pw", "");
        assertTrue(host.awaitEvent("login_fail", 5000));
    }

    @Test
    public void setDataLeavesTheRoleOnlyAfterLogin() {
        RalbetecGameSDK sdk = init(false);
        host.call("set_data", ROLE);
        login(sdk);
        host.call("set_data", ROLE);
        assertTrue(host.await(() -> "Reds/7/One/s1".equals(server.roles.get("ann")), 5000));
        // The set_data call before login sends nothing. Only the call after login reaches /role,
        // so exactly one request is made.
        assertEquals(1, seen("/role"));
    }

    @Test
    public void loginKeptFromAnEarlierLaunchSucceedsAtOnce() throws Exception {
        login(init(false));
        String token = RalbetecGameSDK.getInstance().getUserInfo().accessToken;
        // A second init stands in for a new launch that still holds the stored login.
        host.call("init");
        host.events().clear();
        host.call("login");
        // The event is already there when call returns, so the stored login succeeds at once.
        String event = host.events().get(0);
        assertTrue(event, event.startsWith("login_success{|}"));
        // "login_success{|}" is 13 + 3 = 16 characters, so the JSON payload starts at index 16.
        org.json.JSONObject user = new org.json.JSONObject(event.substring(16));
        assertEquals("ann", user.getString("username"));
        assertEquals(token, user.getString("sessionID"));
        assertFalse(user.getString("userID").isEmpty());
    }

    @Test
    public void checkinRequiringActivationShowsTheActivationDialog() {
        RalbetecGameSDK sdk = init(true);
        // A check-in that requires activation makes the SDK show its activation dialog.
        assertTrue(host.await(() -> sdk.dialog != null && sdk.dialog.isShowing(), 5000));
    }

    @Test
    public void anUncaughtExceptionReachesCrashReporterWithItsReport() throws Exception {
        init(false);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        // The handler logs the report as query-style text under EXHANDLER. The report starts with
        // stacktrace=, carries the exception message and includes &os_version=.
        assertTrue(host.await(() -> ShadowLog.getLogsForTag("EXHANDLER").stream()
                .anyMatch(log -> log.msg.startsWith("stacktrace=") && log.msg.contains("boom") && log.msg.contains("&os_version=")), 10000));
    }

    @Test
    public void aFailingHelloIsRetriedThreeTimesOnly() {
        host = AirHost.start(true);
        server = host.server();
        server.failPaths.add("/hello");
        host.call("init");
        // One first attempt plus three retries gives four /hello requests.
        assertTrue(host.await(() -> seen("/hello") == 4, 5000));
        host.await(() -> false, 500);
        // Waiting 500 ms longer shows that no fifth attempt follows.
        assertEquals(4, seen("/hello"));
    }
}
