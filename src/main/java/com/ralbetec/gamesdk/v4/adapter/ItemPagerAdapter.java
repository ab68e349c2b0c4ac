/*
 * Splits a list of SdkConfigData into pages of 6 or 9 entries and gives each page to a new
 * ItemPageFragment. The page list goes in through setItems and again in the argument bundle,
 * together with the shared state, notice URL, API key, game currency and language. getCount and
 * getItem divide by the same pageSize, so the last page holds the remainder. setItems swaps the
 * list, and because getItemPosition returns POSITION_NONE, the pager throws away every page and
 * rebuilds it from the new list.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralbetec.gamesdk.v4.callback.OpenPaymentCallback;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.PaymentItem;
import com.ralbetec.gamesdk.v4.model.SdkConfigData;
import com.ralbetec.gamesdk.v4.ui.fragment.ItemPageFragment;

import java.util.ArrayList;
import java.util.Locale;

public final class ItemPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<PaymentItem> gameCurrency;
    private ArrayList<SdkConfigData> items = new ArrayList<SdkConfigData>();
    private String apiKey;
    private OpenPaymentCallback callback;
    private String noticeUrl;
    private String[] titles;
    private String lang;
    /**
     * Set only in the constructor; getItem and getCount both depend on it, so pages stay
     * consistent with the count.
     */
    private int pageSize = 9;
    private String state;

    public ItemPagerAdapter(FragmentManager fm, ArrayList<SdkConfigData> items, String lang, String state, String noticeUrl, String apiKey, ArrayList<PaymentItem> gameCurrency, OpenPaymentCallback callback, boolean isTablet) {
        super(fm);

        this.items = items;
        this.state = state;
        this.noticeUrl = noticeUrl;
        this.apiKey = apiKey;
        this.gameCurrency = gameCurrency;
        this.lang = lang;
        this.callback = callback;

        // Uses 6 items per page when the SDK's smallSDKButton is set on a non-tablet device, and 9
        // otherwise.
        if (RalbetecGameSDK.getInstance().smallSDKButton && !isTablet) {
            pageSize = 6;
        } else {
            pageSize = 9;
        }
    }

    /**
     * notifyDataSetChanged makes the pager recount its pages from the new list and, through
     * getItemPosition, build every page again from it.
     */
    public final void setItems(ArrayList<SdkConfigData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final Fragment getItem(int position) {
        int min = 0;
        int max = 0;
        // For 10 items and pageSize 9, page 1 gets min 9; since 9 + 9 = 18 is not below 10, max is
        // 10, so the page holds one entry.
        min = position * pageSize;
        if (position * pageSize + pageSize < items.size()) {
            max = position * pageSize + pageSize;
        } else {
            max = items.size();
        }

        ArrayList<SdkConfigData> itemList = new ArrayList<SdkConfigData>();

        for (int i = min; i < max; i++) {
            itemList.add(items.get(i));
        }

        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", itemList);
        bundle.putString("state", state);
        bundle.putString("noticeUrl", noticeUrl);
        bundle.putString("apiKey", apiKey);
        bundle.putSerializable("gameCurrency", gameCurrency);
        bundle.putString("lang", lang);

        // The fragment receives the page list directly and again inside the bundle with the shared
        // values.
        fragment = new ItemPageFragment();
        ((ItemPageFragment) fragment).setCallback(callback);
        ((ItemPageFragment) fragment).setItems(itemList);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * No titles are given to this adapter, so a title strip shows none.
     */
    @Override
    public final CharSequence getPageTitle(int position) {
        return titles == null ? null : titles[position].toUpperCase(Locale.US);
    }

    @Override
    public final int getCount() {
        int count = 0;
        // A null list yields no pages, so the pager never asks getItem for one.
        if (items == null) {
            count = 0;
        } else {
            // A remainder adds one page: 10 items with pageSize 9 give 10 / 9 = 1 by integer
            // division, 1.5 after adding 0.5, and 2 after Math.round; 4 items give 0.5, which
            // rounds up to 1.
            if (items.size() % pageSize == 0) {
                count = items.size() / pageSize;
            } else {
                count = (int) Math.round(items.size() / pageSize + 0.5);
            }
        }

        return count;
    }
}
