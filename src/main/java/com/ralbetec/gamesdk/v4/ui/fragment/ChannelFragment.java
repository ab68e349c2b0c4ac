/*
 * Builds the account page in code from the SDK singleton's current localizer and logged-in user,
 * and passes two events out. A Logout tap goes to the FragmentCallback. Whether the user has an
 * email goes to the EmailCheckCallback while the view is built. That check runs on every
 * onCreateView, so the callback hears again each time the page is rebuilt, and it is only heard if
 * set before then.
 */
package com.ralbetec.gamesdk.v4.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.callback.EmailCheckCallback;
import com.ralbetec.gamesdk.v4.callback.FragmentCallback;
import com.ralbetec.gamesdk.v4.commons.StringDbHelper;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

/**
 * The SDK dialog's account page: the user's name (id 320) and id (id 321) and Logout (id 322).
 * Once built it tells whether the account has an email.
 */
public final class ChannelFragment extends Fragment implements View.OnClickListener {
    private FragmentCallback channelCallback;
    /**
     * Optional: onCreateView skips the email report when this is null.
     */
    private EmailCheckCallback notifyCallback;

    public final void setChannelCallback(FragmentCallback callback) {
        this.channelCallback = callback;
    }

    public final void setNotifyCallback(EmailCheckCallback callback) {
        this.notifyCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringDbHelper localizer = RalbetecGameSDK.getInstance().localizer;
        RalbetecUserLoginResult user = RalbetecGameSDK.getInstance().getUserInfo();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(getActivity());
        name.setId(320);
        // The localized string is a format pattern filled with the username; for example, a
        // pattern "Name: %s" with user "ann" would show "Name: ann".
        name.setText(String.format(localizer.getString("com_ralbetec_user_name"), user.username));
        layout.addView(name);
        TextView id = new TextView(getActivity());
        id.setId(321);
        id.setText(String.format(localizer.getString("com_ralbetec_user_id"), user.userId));
        layout.addView(id);
        Button logout = new Button(getActivity());
        logout.setId(322);
        logout.setText(localizer.getString("com_ralbetec_logout"));
        logout.setOnClickListener(this);
        layout.addView(logout);
        if (notifyCallback != null) {
            // TextUtils.isEmpty treats null and "" alike, so a user with no email at all reports
            // false.
            notifyCallback.onEmailChecked(!TextUtils.isEmpty(user.email));
        }
        return layout;
    }

    @Override
    public void onClick(View view) {
        // Only the Logout button has this listener, so no check of which view was tapped is
        // needed.
        channelCallback.onLogout();
    }
}
