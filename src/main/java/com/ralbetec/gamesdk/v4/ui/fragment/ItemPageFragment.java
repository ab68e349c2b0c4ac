/*
 * Lays out one vertical column of buttons, one per SdkConfigData in the list given to setItems.
 * Each button's tap calls the OpenPaymentCallback with that item's game id.
 */
package com.ralbetec.gamesdk.v4.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralbetec.gamesdk.v4.callback.OpenPaymentCallback;
import com.ralbetec.gamesdk.v4.model.SdkConfigData;

import java.util.ArrayList;

/**
 * One page of payment items: a button per item (ids 400, 401, ...) showing its name; a tap
 * opens that item's payment.
 */
public final class ItemPageFragment extends Fragment {
    private OpenPaymentCallback callback;
    /**
     * Starts empty, so a page built without setItems shows no buttons.
     */
    private ArrayList<SdkConfigData> items = new ArrayList<SdkConfigData>();

    public final void setCallback(OpenPaymentCallback callback) {
        this.callback = callback;
    }

    public final void setItems(ArrayList<SdkConfigData> items) {
        // Keeps the caller's list itself, so changes made to it before onCreateView appear in the
        // page.
        this.items = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            // Final so the click listener captures this item rather than the loop index; the id is
            // 400 plus the index, for example 402 for the third item.
            final SdkConfigData item = items.get(i);
            Button button = new Button(getActivity());
            button.setId(400 + i);
            button.setText(item.gameName);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the game id, not the gameName shown on the button.
                    callback.openPayment(item.getGameId());
                }
            });
            layout.addView(button);
        }
        return layout;
    }
}
