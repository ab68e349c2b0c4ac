package com.ralbetec.gamesdk.v4.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralbetec.gamesdk.v4.callback.DetailCallback;
import com.ralbetec.gamesdk.v4.callback.LoginClickListener;
import com.ralbetec.gamesdk.v4.callback.PaymentConfirmCallback;
import com.ralbetec.gamesdk.v4.callback.RegisterClickListener;
import com.ralbetec.gamesdk.v4.ui.fragment.LoginFragment;
import com.ralbetec.gamesdk.v4.ui.fragment.RegisterFragment;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Two-tab pager: position 0 always builds a LoginFragment and every other position builds a
 * RegisterFragment.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private Hashtable<String, String> images;
    private LoginClickListener loginClickListener;
    private RegisterClickListener registerClickListener;
    /**
     * These keep the latest fragment built or reattached for each tab, and confirmPayment reads
     * them; they stay null until the pager has instantiated that tab.
     */
    private LoginFragment firstFragment;
    private RegisterFragment secondFragment;
    private String result;
    private String lang;

    public TabPagerAdapter(FragmentManager fm, String[] titles, Hashtable<String, String> images, LoginClickListener loginClickListener, RegisterClickListener registerClickListener, String lang) {
        super(fm);

        this.titles = titles;
        this.images = images;
        this.loginClickListener = loginClickListener;
        this.registerClickListener = registerClickListener;
        this.lang = lang;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        // Every tab gets the same images table and language string as arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", images);
        bundle.putString("lang", lang);

        if (position == 0) {
            fragment = new LoginFragment();
            firstFragment = (LoginFragment) fragment;
            ((LoginFragment) fragment).setLoginClickListener(loginClickListener);
        } else {
            fragment = new RegisterFragment();
            secondFragment = (RegisterFragment) fragment;
            ((RegisterFragment) fragment).setRegisterClickListener(registerClickListener);
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * A tab the fragment manager already holds (after the activity is restored) is reattached
     * without getItem, so its fragment is kept and its listener set here too.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            firstFragment = (LoginFragment) fragment;
            firstFragment.setLoginClickListener(loginClickListener);
        } else {
            secondFragment = (RegisterFragment) fragment;
            secondFragment.setRegisterClickListener(registerClickListener);
        }
        return fragment;
    }

    private DetailCallback getDetailCallback() {
        return firstFragment.getDetailCallback();
    }

    /**
     * Requires both tabs to have been instantiated; firstFragment and secondFragment are used
     * without a null check.
     */
    public final PaymentConfirmCallback confirmPayment() {
        result = secondFragment.getResult();

        // The result holds two values joined by '@'
        String[] parts = result.split("@");
        // The detail callback fires only when the result splits into exactly two parts, e.g.
        // "a@b"; "a" or "a@b@c" is ignored, and the confirm callback is still returned.
        if (parts.length == 2) {
            if (firstFragment.getDetailCallback() != null) {
                firstFragment.getDetailCallback().onResult(parts[0], parts[1]);
            }
        }

        return secondFragment.getConfirmCallback();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles are upper-cased with Locale.US so the result does not depend on the device
        // locale.
        return titles[position].toUpperCase(Locale.US);
    }

    @Override
    public final int getCount() {
        return titles.length;
    }
}
