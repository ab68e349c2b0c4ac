/*
 * Supplies the payment screen's pages, one per title. Each page is a ChannelFragment,
 * ImagesFragment or PaymentFragment, chosen by its position and by the imageMode and legacyMode
 * flags fixed in the constructor. PaymentFragment values come from setPaymentInfo and are read
 * when the fragment is built, so setPaymentInfo has to run first or the bundle carries nulls. The
 * payment page is held in currentFragment: setItems hands it new lists and refreshes it, and
 * switchMethod replaces it and asks the pager to rebuild its pages.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.ralbetec.gamesdk.v4.callback.EmailCheckCallback;
import com.ralbetec.gamesdk.v4.callback.FragmentCallback;
import com.ralbetec.gamesdk.v4.callback.OpenPaymentCallback;
import com.ralbetec.gamesdk.v4.model.PaymentItem;
import com.ralbetec.gamesdk.v4.model.SdkConfigData;
import com.ralbetec.gamesdk.v4.ui.fragment.ChannelFragment;
import com.ralbetec.gamesdk.v4.ui.fragment.ImagesFragment;
import com.ralbetec.gamesdk.v4.ui.fragment.PaymentFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Payment pager. Which fragment each position shows depends on imageMode and legacyMode.
 */
public final class PaymentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Set only by the legacy payment path of getItem and by switchMethod; once set, getItem
     * returns this same instance at position 0, so the page survives being rebuilt.
     */
    private Fragment currentFragment;
    private ArrayList<PaymentItem> gameCurrency;
    private ArrayList<SdkConfigData> items;
    private String apiKey;
    private OpenPaymentCallback callback;
    private String noticeUrl;
    private String[] titles;
    private String state;
    private String lang;
    private boolean imageMode = false;
    private boolean legacyMode = false;
    private Hashtable<String, String> images;
    private FragmentCallback channelCallback;
    private EmailCheckCallback notifyCallback;
    private String target;
    private FragmentManager fragmentManager;

    public enum PaymentMethod {
        SMS, CARD, BANK, GOOGLE_PLAY, BAOKIM, NGANLUONG, UNIPIN, DEFAULT
    }

    public PaymentPagerAdapter(FragmentManager fm, String[] titles, boolean imageMode, boolean legacyMode, Hashtable<String, String> images, String lang,
                               OpenPaymentCallback callback, FragmentCallback channelCallback, EmailCheckCallback notifyCallback) {
        super(fm);

        this.fragmentManager = fm;
        this.titles = titles;
        this.images = images;
        this.lang = lang;
        this.legacyMode = legacyMode;
        this.callback = callback;
        this.channelCallback = channelCallback;
        this.notifyCallback = notifyCallback;
        this.imageMode = imageMode;

    }

    public final void setPaymentInfo(String state, String noticeUrl, String apiKey, ArrayList<PaymentItem> gameCurrency, String target) {
        this.state = state;
        this.noticeUrl = noticeUrl;
        this.apiKey = apiKey;
        this.gameCurrency = gameCurrency;
        this.target = target;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();

        // Position 0: imageMode gives a ChannelFragment; otherwise legacyMode gives the cached or
        // new PaymentFragment; otherwise an ImagesFragment.
        if (position == 0) {
            if (imageMode) {
                bundle.putSerializable("images", images);
                bundle.putString("lang", lang);
                bundle.putString("apiKey", apiKey);
                fragment = new ChannelFragment();
                ((ChannelFragment) fragment).setChannelCallback(channelCallback);
                ((ChannelFragment) fragment).setNotifyCallback(notifyCallback);
                fragment.setArguments(bundle);
            } else {
                if (legacyMode) {
                    // Built once and cached; later calls, including those after switchMethod,
                    // return currentFragment as it is, without a new bundle.
                    if (currentFragment == null) {
                        fragment = new PaymentFragment();
                        bundle.putString("state", state);
                        bundle.putString("noticeUrl", noticeUrl);
                        bundle.putString("apiKey", apiKey);
                        bundle.putSerializable("gameCurrency", gameCurrency);
                        bundle.putString("target", target);
                        currentFragment = fragment;
                        ((PaymentFragment) currentFragment).setCallback(callback);
                        ((PaymentFragment) currentFragment).setItems(items);
                        fragment.setArguments(bundle);
                    } else {
                        fragment = currentFragment;
                    }
                } else {
                    bundle.putSerializable("images", images);
                    bundle.putString("lang", lang);
                    fragment = new ImagesFragment();
                    fragment.setArguments(bundle);
                }
            }
        } else if (position == 2) {
            bundle.putSerializable("images", images);
            bundle.putString("lang", lang);
            bundle.putString("apiKey", apiKey);
            fragment = new ChannelFragment();
            ((ChannelFragment) fragment).setChannelCallback(channelCallback);
            ((ChannelFragment) fragment).setNotifyCallback(notifyCallback);
            fragment.setArguments(bundle);
        } else {
            if (imageMode) {
                bundle.putSerializable("images", images);
                bundle.putString("lang", lang);
                bundle.putString("apiKey", apiKey);
                fragment = new ChannelFragment();
                ((ChannelFragment) fragment).setChannelCallback(channelCallback);
                ((ChannelFragment) fragment).setNotifyCallback(notifyCallback);
                fragment.setArguments(bundle);
            } else {
                if (legacyMode) {
                    bundle.putSerializable("images", images);
                    bundle.putString("lang", lang);
                    fragment = new ImagesFragment();
                    fragment.setArguments(bundle);
                } else {
                    bundle.putSerializable("images", images);
                    bundle.putString("lang", lang);
                    bundle.putString("apiKey", apiKey);
                    fragment = new ChannelFragment();
                    ((ChannelFragment) fragment).setChannelCallback(channelCallback);
                    ((ChannelFragment) fragment).setNotifyCallback(notifyCallback);
                    fragment.setArguments(bundle);
                }
            }
        }

        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position].toUpperCase(Locale.US);
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    private void refreshPaymentView() {
        if (currentFragment != null && currentFragment instanceof PaymentFragment) {
            ((PaymentFragment) currentFragment).refresh();
        }
    }

    /**
     * Keeps the list for a PaymentFragment built later; if one already exists, it passes the list
     * to it and refreshes it at once.
     */
    public final void setItems(ArrayList<SdkConfigData> list) {
        Log.e("ppa", "list method is null" + (list == null));

        this.items = list;

        if (currentFragment != null) {
            if (currentFragment instanceof PaymentFragment) {
                ((PaymentFragment) currentFragment).setItems(list);
            } else {
                Log.e("CHECK", "paymentAdapter is NOT instance of PaymentFragment");
            }
            if (currentFragment != null) {
                if (currentFragment instanceof PaymentFragment) {
                    ((PaymentFragment) currentFragment).refresh();
                }
            }
        } else {
            this.items = list;
        }
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public final void switchMethod(PaymentMethod paymentMethod, Fragment fragment) {
        // The old payment page is removed from the fragment manager before currentFragment is
        // replaced, so that rebuilding position 0 after notifyDataSetChanged goes through getItem,
        // which returns the new currentFragment in legacy mode.
        fragmentManager.beginTransaction().remove(currentFragment).commit();

        // A caller-supplied fragment is used as given; only a newly built PaymentFragment gets the
        // stored payment values and callback here, and neither gets the item list, which comes
        // through setItems.
        if (fragment == null) {
            fragment = new PaymentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("state", state);
            bundle.putString("noticeUrl", noticeUrl);
            bundle.putString("apiKey", apiKey);
            bundle.putSerializable("gameCurrency", gameCurrency);
            bundle.putString("target", target);
            ((PaymentFragment) fragment).setCallback(callback);
            fragment.setArguments(bundle);
        }

        currentFragment = fragment;
        notifyDataSetChanged();
    }

    // POSITION_NONE makes the pager recreate the page after the payment fragment is switched
    @Override
    public final int getItemPosition(Object object) {
        // ChannelFragment pages always keep their place; any other page keeps it only while
        // currentFragment is an ImagesFragment.
        int index = POSITION_NONE;
        if (object instanceof ChannelFragment) {
            index = POSITION_UNCHANGED;
        } else if (currentFragment instanceof ImagesFragment) {
            index = POSITION_UNCHANGED;
        }

        return index;
    }
}
