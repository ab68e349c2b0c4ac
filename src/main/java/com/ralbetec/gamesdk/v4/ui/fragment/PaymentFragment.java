/*
 * Builds the payment page: a localized heading over a ViewPager whose ItemPagerAdapter is created
 * in onCreateView. The adapter gets this fragment's items and callback, five values from the
 * arguments and a tablet flag. setItems only stores a list. refresh hands the stored list to the
 * adapter once it exists. Before that, onCreateView picks up whatever setItems last stored.
 */
package com.ralbetec.gamesdk.v4.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.adapter.ItemPagerAdapter;
import com.ralbetec.gamesdk.v4.callback.OpenPaymentCallback;
import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.PaymentItem;
import com.ralbetec.gamesdk.v4.model.SdkConfigData;

import java.util.ArrayList;

/**
 * The SDK dialog's payment page: a heading and the payment items paged by ItemPagerAdapter
 * (pager id 310).
 */
public final class PaymentFragment extends Fragment {
    private OpenPaymentCallback callback;
    /**
     * Null until setItems; passed to the adapter as it stands, without a copy.
     */
    private ArrayList<SdkConfigData> items;
    /**
     * Null until onCreateView; refresh uses this to tell whether there is an adapter to update
     * yet.
     */
    private ItemPagerAdapter adapter;

    public final void setCallback(OpenPaymentCallback callback) {
        this.callback = callback;
    }

    public final void setItems(ArrayList<SdkConfigData> items) {
        this.items = items;
    }

    /**
     * Shows the items last given to setItems; before the page has its view they are used when it
     * is built.
     */
    public final void refresh() {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are expected to carry "lang", "state", "noticeUrl", "apiKey" and
        // "gameCurrency"; they are passed through unread.
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView heading = new TextView(getActivity());
        heading.setText(RalbetecGameSDK.getInstance().localizer.getString("com_ralbetec_choose_payment_method"));
        layout.addView(heading);
        ViewPager pager = new ViewPager(getActivity());
        pager.setId(310);
        // The child fragment manager makes the pages children of this fragment, so they follow its
        // lifecycle.
        adapter = new ItemPagerAdapter(getChildFragmentManager(), items, args.getString("lang"), args.getString("state"),
                args.getString("noticeUrl"), args.getString("apiKey"), (ArrayList<PaymentItem>) args.getSerializable("gameCurrency"),
                callback, AppUtils.isTablet(getActivity()));
        pager.setAdapter(adapter);
        // Zero height with weight 1 makes the pager take all the height left below the heading.
        layout.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }
}
