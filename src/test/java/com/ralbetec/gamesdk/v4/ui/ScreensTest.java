/*
 * UI tests of the SDK's login, SDK, activation, payment and update screens, driven by clicks on
 * views found by numeric id while the SdkServerStub answers. init() lets each test set up the stub
 * before the SDK starts, and it waits for a successful check-in. The helpers poll, because the
 * dialogs and requests appear asynchronously. dialog() finds a DialogFragment by tag and returns
 * its Dialog once a given view is shown. openSdkDialog() logs in, then clicks the floating SDK
 * button, id 360, to open the SDK dialog. started() drains the activities the game activity has
 * started until one matches.
 */
package com.ralbetec.gamesdk.v4.ui;

import air.ane.example.AirHost;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.adapter.TabPagerAdapter;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

import java.util.function.Consumer;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServerStub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private AirHost host;
    private SdkServerStub server;
    private RalbetecGameSDK sdk;

    private void init(Consumer<SdkServerStub> setup) {
        host = AirHost.start(true);
        server = host.server();
        server.accounts.put("ann", "secret");
        // The setup runs after the default account is added but before "init", so fields like
        // requireActive or updateUrl are in place for the check-in.
        setup.accept(server);
        host.call("init");
        sdk = RalbetecGameSDK.getInstance();
        // Every test starts only after the check-in has succeeded.
        assertTrue(host.await(() -> sdk.checkinSuccess, 5000));
    }

    @After
    public void stop() {
        host.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private int seen(String path) {
        // Same counting rule as elsewhere: a request counts when it starts with the path followed
        // by a space, so "/payment" does not count "/payment/config".
        return (int) server.requests.stream().filter(r -> r.startsWith(path + " ")).count();
    }

    /** The dialog of the SDK's dialog fragment with this tag, once it shows view id. */
    private Dialog dialog(String tag, int id) {
        // A one-element array lets the lambda hand back the dialog it found on the last poll.
        Dialog[] dialog = new Dialog[1];
        assertTrue(host.await(() -> {
            DialogFragment f = (DialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment whose dialog is not built yet gives null, and the poll tries again.
            dialog[0] = f == null ? null : f.getDialog();
            return dialog[0] != null && dialog[0].findViewById(id) != null;
        }, 5000));
        return dialog[0];
    }

    private void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private Dialog openLogin() {
        host.call("login");
        // 103 is the login button, so waiting for it means the login form is shown.
        return dialog("ralbetec_login", 103);
    }

    private Dialog openSdkDialog() {
        sdk.login("ann", "secret");
        assertTrue(host.awaitEvent("login_success", 5000));
        // Button 360 is added to the game activity only after a login succeeds.
        assertTrue(host.await(() -> host.activity().findViewById(360) != null, 5000));
        host.activity().findViewById(360).performClick();
        // 300 is the SDK dialog's ViewPager, so waiting for it means the dialog's pages are in
        // place.
        return dialog("ralbetec_sdk_dialog", 300);
    }

    private void awaitText(Dialog dialog, int id, String text) {
        assertTrue(host.await(() -> dialog.findViewById(id) != null
                && text.equals(((TextView) dialog.findViewById(id)).getText().toString()), 5000));
    }

    private boolean started(Predicate<Intent> wanted) {
        return host.await(() -> {
            Intent intent;
            // Every started activity is taken from the queue, including ones that do not match, so
            // a later call sees only newer starts.
            while ((intent = shadowOf(host.activity()).getNextStartedActivity()) != null) {
                if (wanted.test(intent)) {
                    return true;
                }
            }
            return false;
        }, 5000);
    }

    @Test
    public void loginDialogLogsInThenTheSdkButtonShows() {
        init(s -> { });
        Dialog login = openLogin();
        // the dialog builds its pager again over the tabs its fragment manager holds, as after a restore
        ((LoginDialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag("ralbetec_login")).initViews();
        host.await(() -> true, 0);
        type(login, 111, "ann");
        type(login, 112, "secret");
        ((TabPagerAdapter) ((ViewPager) login.findViewById(100)).getAdapter()).confirmPayment();
        assertEquals("ann", ((EditText) login.findViewById(101)).getText().toString());
        login.findViewById(103).performClick();
        assertTrue(host.awaitEvent("login_success", 5000));
        // A successful login closes the dialog and shows the SDK button, id 360.
        assertTrue(host.await(() -> !login.isShowing() && host.activity().findViewById(360) != null, 5000));
    }

    @Test
    public void loginDialogRefusesAnEmptyNameAndReportsAWrongPassword() {
        init(s -> { });
        Dialog login = openLogin();
        type(login, 102, "secret");
        login.findViewById(103).performClick();
        // An empty name is caught on the device. The field gets an error and no /login request is
        // sent.
        assertEquals("This field cannot be empty.", ((EditText) login.findViewById(101)).getError().toString());
        host.await(() -> false, 300);
        assertEquals(0, seen("/login"));
        type(login, 101, "ann");
        type(login, 102, "wrong");
        login.findViewById(103).performClick();
        assertTrue(host.awaitEvent("login_fail", 5000));
        // A wrong password reports login_fail but leaves the dialog open for another try.
        assertTrue(login.isShowing());
        assertFalse(host.events().toString().contains("login_success"));
    }

    @Test
    public void theSdkButtonStaysHiddenWhenTurnedOff() {
        init(s -> { });
        // Set before the login, so atStart = true keeps button 360 from being added.
        RalbetecGameSDK.atStart = true;
        sdk.login("ann", "secret");
        assertTrue(host.awaitEvent("login_success", 5000));
        host.await(() -> false, 300);
        assertNull(host.activity().findViewById(360));
    }

    @Test
    public void registeringANewAccountLogsItIn() {
        init(s -> { });
        Dialog login = openLogin();
        type(login, 111, "cara");
        type(login, 112, "pw");
        type(login, 113, "cara@example.com");
        // 111, 112 and 113 are the name, password and email fields, and 114 is the register
        // button. The stub then holds the new account.
        login.findViewById(114).performClick();
        assertTrue(host.awaitEvent("login_success", 5000));
        assertEquals("pw", server.accounts.get("cara"));
        assertEquals("cara", sdk.getUserInfo().username);
    }

    @Test
    public void theLoginShownByItselfOffersTheBoundAccounts() {
        init(s -> { });
        server.accounts.put("bob", "pw");
        server.boundAccounts.add("ann");
        server.boundAccounts.add("bob");
        // showLoginDialog is called directly here, not through "login", and it lists the bound
        // accounts.
        sdk.showLoginDialog();
        assertTrue(host.await(() -> sdk.alertDialog != null && sdk.alertDialog.isShowing(), 5000));
        ListView list = (ListView) sdk.alertDialog.findViewById(370);
        assertEquals(2, list.getCount());
        // Position 1 is bob, the second bound account, and clicking it logs bob in.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(host.awaitEvent("login_success", 5000));
        assertTrue(host.events().toString().contains("\"username\":\"bob\""));
        assertFalse(sdk.alertDialog.isShowing());
    }

    @Test
    public void activationRefusesEmptyAndWrongCodesAndClosesForTheRightOne() {
        init(s -> s.requireActive = true);
        assertTrue(host.await(() -> sdk.dialog != null && sdk.dialog.isShowing(), 5000));
        sdk.activationSendButton.performClick();
        // An empty code only shows a toast and sends no /activate request.
        assertEquals("H\u00e3y nh\u1eadp m\u00e3 k\u00edch ho\u1ea1t", ShadowToast.getTextOfLatestToast());
        assertEquals(0, seen("/activate"));
        sdk.activationCodeInput.setText("nope");
        sdk.activationSendButton.performClick();
        // A wrong code gets a toast from the server's answer, and the dialog stays open.
        assertTrue(host.await(() -> "Wrong activation code".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(sdk.dialog.isShowing());
        sdk.activationCodeInput.setText(server.activationCode);
        sdk.activationSendButton.performClick();
        // The stub's own activation code closes the dialog.
        assertTrue(host.await(() -> !sdk.dialog.isShowing(), 5000));
    }

    @Test
    public void sdkDialogShowsTheNoticeOffersSupportAndLogsOut() {
        init(s -> { });
        server.maintenanceNotice = "Back at 5";
        Dialog sdkDialog = openSdkDialog();
        // Text view 301 shows the maintenance notice that the stub hands out.
        awaitText(sdkDialog, 301, "Back at 5");
        // ann has no email: the support dialog's call button dials the check-in's phone
        Dialog support = ShadowDialog.getLatestDialog();
        support.findViewById(340).performClick();
        // The support dialog's call button, 340, starts a tel: intent with the phone number from
        // the check-in.
        assertTrue(started(i -> "tel:19001234".equals(i.getDataString())));
        sdkDialog.findViewById(322).performClick();
        assertTrue(host.awaitEvent("switch_account", 5000));
        // Button 322 logs the user out and emits switch_account.
        assertFalse(sdk.isUserLoggedIn());
    }

    @Test
    public void aLanguagePickedInTheSdkDialogSwitchesTheTexts() {
        init(s -> { });
        Spinner languages = (Spinner) openSdkDialog().findViewById(330);
        assertEquals(2, languages.getCount());
        // The selection is made only after the spinner is laid out and the vi table exists.
        // Without that wait, the choice could be lost or find no texts.
        assertTrue(host.await(() -> languages.getWidth() > 0 && sdk.localizer.tableExists("string_vi"), 5000));
        languages.setSelection(1);
        // Choosing position 1 switches the localizer to the Vietnamese texts.
        assertTrue(host.await(() -> "\u0110\u0103ng nh\u1eadp".equals(sdk.localizer.getString("com_ralbetec_login")), 5000));
    }

    @Test
    public void aChosenPackageIsPaid() {
        init(s -> { });
        // Payment is shown only when hidePaymentView is false, and the stub is told to accept
        // payments.
        sdk.hidePaymentView = false;
        server.paid = true;
        Dialog sdkDialog = openSdkDialog();
        awaitText(sdkDialog, 400, "50000 VND");
        // The first page of pager 310 has no title.
        assertNull(((ViewPager) sdkDialog.findViewById(310)).getAdapter().getPageTitle(0));
        // methods listed again replace those on the page already built
        PaymentDialogFragment payment = (PaymentDialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag("ralbetec_sdk_dialog");
        payment.methodList.get(0).methods.get(0).name = "50 000 VND";
        // Editing the held list and loading it again must redraw the method button, id 400, with
        // the new name.
        payment.loadPaymentMethods();
        awaitText(sdkDialog, 400, "50 000 VND");
        // the support dialog's update button switches to the account page, third after the payment page
        ShadowDialog.getLatestDialog().findViewById(341).performClick();
        // Button 341 moves pager 300 to index 2.
        assertEquals(2, ((ViewPager) sdkDialog.findViewById(300)).getCurrentItem());
        sdkDialog.findViewById(400).performClick();
        assertTrue(host.awaitEvent("pay_success", 5000));
        // Clicking 400 pays with the first method, so the /payment request carries card_50.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/payment ") && r.contains("card_50")));
    }

    @Test
    public void theCachedPaymentConfigIsListedWhenTheServerIsDown() {
        init(s -> { });
        sdk.hidePaymentView = false;
        // one payment group holding two methods
        server.paymentConfig = "[{\"id\":\"card\",\"name\":\"Phone card\",\"icon\":\"\",\"methods\":[{\"id\":\"card_50\",\"name\":\"50000 VND\"},"
                + "{\"id\":\"card_100\",\"name\":\"100000 VND\"}]}]";
        Dialog sdkDialog = openSdkDialog();
        awaitText(sdkDialog, 400, "50000 VND");
        sdkDialog.dismiss();
        // a refusal leaves the cached config as it was
        server.refusedPaths.add("/payment/config");
        host.activity().findViewById(360).performClick();
        Dialog refused = dialog("ralbetec_sdk_dialog", 300);
        // Once /payment/config is refused, view 302 is hidden.
        assertTrue(host.await(() -> refused.findViewById(302).getVisibility() == View.GONE, 5000));
        refused.dismiss();
        server.failPaths.add("/payment/config");
        host.activity().findViewById(360).performClick();
        // With the server failing, the cached config is listed, so the second method, 100000 VND,
        // shows on button 401.
        awaitText(dialog("ralbetec_sdk_dialog", 300), 401, "100000 VND");
        // One request each for the first open, the refused open and the failed open.
        assertEquals(3, seen("/payment/config"));
    }

    @Test
    public void theUpdateOfferDownloadsAndInstalls() {
        init(s -> {
            // The update URL points at the stub's own port, which serves game.apk from its files
            // map.
            s.updateUrl = "http://127.0.0.1:" + s.port() + "/files/game.apk";
            s.files.put("game.apk", new byte[] {1, 2, 3});
        });
        // A check-in with an update URL offers the update in sdk.alertDialog.
        assertTrue(host.await(() -> sdk.alertDialog != null && sdk.alertDialog.isShowing(), 5000));
        sdk.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the download, the APK is passed to an install intent typed
        // application/vnd.android.package-archive.
        assertTrue(started(i -> "application/vnd.android.package-archive".equals(i.getType())));
    }
}
