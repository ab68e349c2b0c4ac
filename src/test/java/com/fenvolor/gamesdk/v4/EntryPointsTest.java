/*
 * Tests for the SDK's Android entry points, which are driven directly rather than through game
 * calls. pushed() sends a GCM broadcast, runs the PushHandler service the receiver starts, and
 * waits for notification 2323. opened() sends a deep link to GmoURIHandler and returns the launch
 * intent for the game. twitter() feeds a redirect to TwitterLoginView's WebViewClient. The last
 * test passes a permission result to PermisoActivity.
 */
package com.fenvolor.gamesdk.v4;

import air.ane.example.AirHost;
import air.ane.sdkbase.R;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import com.fenvolor.gamesdk.v4.ask.PermisoActivity;
import com.fenvolor.gamesdk.v4.core.GmoURIHandler;
import com.fenvolor.gamesdk.v4.network.GCMBroadcastReceiver;
import com.fenvolor.gamesdk.v4.widget.PushHandler;
import com.ralbetec.gamesdk.v4.ui.TwitterLoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Notification pushed() {
        // The extras "alert" and "title" become the notification's text and title in the test
        // below.
        app.sendOrderedBroadcast(new Intent(app, GCMBroadcastReceiver.class).putExtra("alert", "Match at 8").putExtra("title", "Cup"), null);
        // Idling the main looper delivers the ordered broadcast, and the receiver then asks for
        // the PushHandler service.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushHandler.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built and given
        // one command here.
        Robolectric.buildService(PushHandler.class, started).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        long end = System.currentTimeMillis() + 3000;
        // The notification may be posted off the main thread, so this polls for up to 3000 ms. It
        // returns null if id 2323 never shows up.
        while (shadowOf(manager).getNotification(2323) == null && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        return shadowOf(manager).getNotification(2323);
    }

    @Test
    public void gcmMessagePostsThePushNotificationWithTheStoredIcon() {
        AirHost host = AirHost.start(true);
        // init is what stores the small icon that the push handler later reads.
        host.call("init");
        Notification notification = pushed();
        host.stop();
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        assertEquals("Cup", shadowOf(notification).getContentTitle());
        assertEquals("Match at 8", shadowOf(notification).getContentText());
    }

    @Test
    public void gcmMessageBeforeTheSdkStoredAnIconPostsNothing() {
        // With no init, no icon was stored, so nothing is posted and pushed() returns null after
        // its full 3 s wait.
        assertNull(pushed());
    }

    private Intent opened(String uri) {
        ComponentName game = new ComponentName(app, Activity.class);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A plain Activity is registered as MAIN/LAUNCHER, so the handler has a game activity to
        // start.
        packages.addIntentFilterForActivity(game, launcher);
        GmoURIHandler handler = Robolectric.buildActivity(GmoURIHandler.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        assertTrue(handler.isFinishing());
        // The handler finishes at once. The intent it started is the launch of the registered game
        // activity.
        return shadowOf(handler).getNextStartedActivity();
    }

    @Test
    public void deepLinkStartsTheGameWithThePid() {
        // With r and h present, the pid value 1 is passed on as the extra "p".
        assertEquals("1", opened("ralbetec://x?pid=1&r=2&h=3").getStringExtra("p"));
    }

    @Test
    public void deepLinkWithoutItsCheckValuesStartsTheGameWithoutPid() {
        // Without r and h, the game is still launched, but no "p" extra is set.
        Intent launch = opened("ralbetec://x?pid=1");
        assertEquals(Activity.class.getName(), launch.getComponent().getClassName());
        assertFalse(launch.hasExtra("p"));
    }

    private Activity twitter(String redirect) {
        ActivityController<TwitterLoginView> controller = Robolectric.buildActivity(TwitterLoginView.class,
                new Intent().putExtra("url", "http://127.0.0.1/oauth")).setup();
        WebView web = (WebView) shadowOf(controller.get()).getContentView();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        assertTrue(controller.get().isFinishing());
        return controller.get();
    }

    @Test
    public void twitterRedirectFinishesWithTheVerifier() {
        Activity view = twitter("ralbetec://gamesdk?oauth_token=a&oauth_verifier=v");
        // The oauth_verifier from the redirect query comes back as an extra of the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertEquals("v", shadowOf(view).getResultIntent().getStringExtra("oauth_verifier"));
    }

    @Test
    public void twitterDenialFinishesCanceled() {
        // A redirect that carries denied instead of a verifier ends with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(twitter("ralbetec://gamesdk?denied=a")).getResultCode());
    }

    @Test
    public void permissionResultReachesPermiso() {
        PermisoActivity activity = Robolectric.buildActivity(PermisoActivity.class).setup().get();
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        // The result is logged under the Permiso tag, with the request code and the activity it
        // came from.
        assertTrue(ShadowLog.getLogsForTag("Permiso").get(0).msg.contains("request 7 of " + activity));
    }
}
