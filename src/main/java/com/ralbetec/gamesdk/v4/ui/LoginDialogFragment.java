/*
 * Login dialog for the SDK. Its tabbed pager holds the Login and Register pages from
 * TabPagerAdapter, which report clicks back here; these are forwarded to the shared SDK's login
 * and register calls. onAttach copies the SDK's localizer and preferences before the base class's
 * onAttach runs. A receiver registered in onCreate and removed in onDestroy closes the dialog when
 * the login-success broadcast arrives. Every dismissal tells the game through onCloseLoginView
 * when a callback is set.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.gamesdk.v4.adapter.TabPagerAdapter;
import com.ralbetec.gamesdk.v4.callback.LoginClickListener;
import com.ralbetec.gamesdk.v4.callback.RegisterClickListener;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

/**
 * The SDK's login dialog: Login and Register tabs (TabPagerAdapter) in a pager (id 100). It closes
 * on the SDK's login-success broadcast; closing tells the game.
 */
public final class LoginDialogFragment extends BaseDialogFragment implements LoginClickListener, RegisterClickListener {
    private RalbetecGameSDK sdk;
    private ViewPager pager;
    private String[] titles;

    /**
     * Uses dismissAllowingStateLoss because the broadcast may arrive after the activity saved its
     * state, where plain dismiss would throw.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // These fields are set before super.onAttach, so they are ready when the base class sets
        // up.
        sdk = RalbetecGameSDK.getInstance();
        context = activity;
        localizer = sdk.localizer;
        preferences = sdk.preferences;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("com.ralbetec.gamesdk.login.success");
        // Android 13+ wants the export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // context is the activity from onAttach, so onDestroy must unregister on that same
            // context.
            context.registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(loginReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters on the context used in onCreate; if onCreate never registered the receiver,
        // this throws IllegalArgumentException.
        context.unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs however the dialog closes, including the login broadcast path.
        if (sdk.callback != null) {
            sdk.callback.onCloseLoginView();
        }
    }

    @Override
    protected View createContentView() {
        // A ViewPager needs a view id to host fragment pages, so 100 must not clash with other ids
        // in the dialog. The pages arrive once initViews sets the adapter.
        pager = tabbedPager(context, 100);
        return pager;
    }

    /**
     * A pager with the given id whose page titles show as tabs at its top.
     */
    static ViewPager tabbedPager(Context context, int id) {
        // The PagerTabStrip is added as a decor child with top gravity, so it sits above the pages
        // and shows each page's title.
        ViewPager viewPager = new ViewPager(context);
        viewPager.setId(id);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        viewPager.addView(new PagerTabStrip(context), params);
        return viewPager;
    }

    @Override
    protected int getDialogStyle() {
        // Through the next three overrides, 0, 0 and null give no style, no layout resource and no
        // background image; the content comes from createContentView.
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
        // The array order sets the tab order: Login first, then Register.
        titles = new String[] {localizer.getString("com_ralbetec_login"), localizer.getString("com_ralbetec_register")};
    }

    @Override
    protected void initViews() {
        // This fragment is passed twice, once as the login click listener and once as the register
        // one; extraParams comes from the base class.
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), titles, extraParams, this, this, null));
    }

    @Override
    public void onLoginClick(String username, String password) {
        sdk.login(username, password);
    }

    @Override
    public void onRegisterClick(String username, String password, String email) {
        sdk.register(username, password, email);
    }
}
