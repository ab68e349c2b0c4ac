package com.ralbetec.gamesdk.v4.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.adapter.PaymentPagerAdapter;
import com.ralbetec.gamesdk.v4.callback.EmailCheckCallback;
import com.ralbetec.gamesdk.v4.callback.FragmentCallback;
import com.ralbetec.gamesdk.v4.callback.OpenPaymentCallback;
import com.ralbetec.gamesdk.v4.commons.RalbetecLogger;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDKConfig;
import com.ralbetec.gamesdk.v4.model.PaymentItem;
import com.ralbetec.gamesdk.v4.model.SdkConfigData;
import com.ralbetec.gamesdk.v4.widget.FloatButton;

import java.util.ArrayList;

/**
 * The SDK dialog the SDK button opens: a maintenance notice (id 301), a loading header (id 302)
 * and a pager (id 300) with PaymentPagerAdapter's pages: payment (unless the payment view is
 * hidden), info and account.
 */
public final class PaymentDialogFragment extends BaseDialogFragment implements OpenPaymentCallback, FragmentCallback, EmailCheckCallback {
    RalbetecGameSDK sdk;
    RalbetecLogger logger;
    String callNotSupportedMessage;
    /**
     * Set once the account page has checked the account's email; the support dialog dials only
     * then.
     */
    boolean emailChecked;
    String errorMessage;
    /**
     * No page stack is kept here; null lets the config listeners hide the loading header.
     */
    ArrayList<Fragment> fragmentStack;
    /**
     * Runs on the main thread. hideNoticeRunnable is removed on dismiss so it never touches the
     * view of a closed dialog.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable hideNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            marqueeText.setVisibility(View.GONE);
        }
    };
    View headerImage;
    boolean hidePaymentView;
    TextView marqueeText;
    ArrayList<PaymentItem> methodList;
    /**
     * Given to the payment config as its merchant code; this dialog has none to give.
     */
    String noticeUrl;
    /**
     * The page pager: {@code pager} in landscape, {@code verticalPager} in portrait.
     */
    ViewPager pager;
    ViewPager verticalPager;
    RalbetecGameSDKConfig sdkConfig;
    private PaymentPagerAdapter adapter;
    private String[] titles;

    @Override
    public void onAttach(Activity activity) {
        // hidePaymentView is read once at attach, so later SDK changes leave an open dialog as it
        // is.
        sdk = RalbetecGameSDK.getInstance();
        context = activity;
        localizer = sdk.localizer;
        preferences = sdk.preferences;
        logger = sdk.logger;
        hidePaymentView = sdk.hidePaymentView;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game hears of the opening here, paired with onClosePaymentView in onDismiss.
        if (sdk.callback != null) {
            sdk.callback.onOpenPaymentView();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any pending hide of the notice is dropped before the game hears of the close.
        handler.removeCallbacks(hideNoticeRunnable);
        if (sdk.callback != null) {
            sdk.callback.onClosePaymentView();
        }
    }

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        marqueeText = new TextView(context);
        marqueeText.setId(301);
        marqueeText.setSingleLine(true);
        marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selection is what makes a marquee text scroll.
        marqueeText.setSelected(true);
        marqueeText.setVisibility(View.GONE);
        layout.addView(marqueeText);
        // This progress bar is the loading header, and initViews hides it when there is no payment
        // page.
        headerImage = new ProgressBar(context);
        headerImage.setId(302);
        layout.addView(headerImage);
        ViewPager viewPager = LoginDialogFragment.tabbedPager(context, 300);
        // Height 0 with weight 1 gives the pager all the space left below the notice and the
        // header.
        layout.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Only one of pager and verticalPager is ever set. showSupportDialog treats pager == null
        // as portrait.
        if (sdk.isLandscape) {
            pager = viewPager;
        } else {
            verticalPager = viewPager;
        }
        return layout;
    }

    @Override
    protected int getDialogStyle() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getBackgroundImage() {
        return null;
    }

    @Override
    protected void initData() {
        callNotSupportedMessage = localizer.getString("com_ralbetec_error_occur");
        String info = localizer.getString("com_ralbetec_info").trim();
        String account = localizer.getString("com_ralbetec_account");
        // Without payment there are 2 titles (info, account); with it there are 3, with payment
        // first.
        titles = hidePaymentView ? new String[] {info, account} : new String[] {localizer.getString("com_ralbetec_payment"), info, account};
    }

    /**
     * Without the payment page the adapter's plain mode gives info and account; with it, its
     * legacy mode gives payment, info and account. Then the notice and the payment config are
     * requested.
     */
    @Override
    protected void initViews() {
        ViewPager viewPager = pager != null ? pager : verticalPager;
        adapter = new PaymentPagerAdapter(getChildFragmentManager(), titles, false, !hidePaymentView, extraParams, null, this, this, this);
        // With at most three pages, a limit of 2 keeps every page built, so the account page and
        // its email check run as soon as the pager is laid out.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // The maintenance check runs on every opening, whether or not the payment page is shown.
        sdk.networkHelper.checkServerMaintain(new MaintenanceResponseListener(this), new MaintenanceErrorListener(this));
        if (hidePaymentView) {
            headerImage.setVisibility(View.GONE);
        } else {
            // The payment config is requested only when the payment page is shown.
            sdk.networkHelper.requestPaymentConfig("GRCFGT", sdk.paymentConfigUrl, new PaymentConfigResponseListener(this), new PaymentConfigErrorListener(this));
        }
    }

    /**
     * Lists every method of every payment group of methodList on the payment page.
     */
    void loadPaymentMethods() {
        ArrayList<SdkConfigData> items = new ArrayList<SdkConfigData>();
        // methodList must be set before this runs. Groups without methods add nothing.
        for (PaymentItem group : methodList) {
            for (int i = 0; group.methods != null && i < group.methods.size(); i++) {
                SdkConfigData item = new SdkConfigData();
                item.setGameId(group.methods.get(i).id);
                item.gameName = group.methods.get(i).name;
                items.add(item);
            }
        }
        adapter.setItems(items);
    }

    /**
     * The chosen package goes to the game, then its payment is requested with the game's state.
     */
    @Override
    public void openPayment(String id) {
        // state stays null without a game callback, and the payment is still requested.
        String state = null;
        if (sdk.callback != null) {
            sdk.callback.onPackageSelected(id);
            // onPackageSelected always runs before getPaymentState.
            state = sdk.callback.getPaymentState(id);
        }
        sdk.requestPayment(id, state);
    }

    @Override
    public void onLogout() {
        // Logs out, hides the float button, then closes. State loss is allowed because the click
        // may come after the state was saved.
        sdk.logout();
        FloatButton.hide(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onEmailChecked(boolean hasEmail) {
        // This is set even when the account has an email.
        emailChecked = true;
        if (!hasEmail) {
            showSupportDialog();
        }
    }

    /**
     * Warns an account without email: call support (id 340), update account info on the account
     * page (id 341), skip (id 342) or close (id 343).
     */
    private void showSupportDialog() {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(localizer.getString("com_ralbetec_user_has_no_email_warning") + "\n" + localizer.getString("com_ralbetec_search_notice_call_help"));
        layout.addView(message);
        addButton(layout, 340, "com_ralbetec_confirm", new CallSupportClickListener(this, dialog));
        // Passes true in portrait, when only verticalPager is set.
        addButton(layout, 341, "com_ralbetec_update_user_info", new TabSwitchClickListener(this, dialog, pager == null));
        addButton(layout, 342, "com_ralbetec_skip", new DismissDialogClickListener(this, dialog));
        addButton(layout, 343, "com_ralbetec_changelog_close", new CloseDialogClickListener(this, dialog));
        dialog.setContentView(layout);
        dialog.show();
    }

    private void addButton(LinearLayout layout, int id, String key, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(localizer.getString(key));
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
