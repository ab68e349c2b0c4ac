/*
 * Builds in code a vertical, centred amount row with the given padding on every side.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;

/**
 * Amount row: title (id 234), subtitle (id 235) and an optional icon (id 241), as
 * BankAmountAdapter reads them.
 */
public class BankAmountItemView extends LinearLayout {

    public BankAmountItemView(Context context, int padding) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setId(234);
        addView(title);
        SmartImageView icon = new SmartImageView(context);
        icon.setId(241);
        // Added between the two texts, so the icon shows under the title and over the subtitle;
        // its size scales with padding, for example padding 8 gives 160 by 80 pixels.
        addView(icon, new LayoutParams(padding * 20, padding * 10));
        TextView subtitle = new TextView(context);
        subtitle.setId(235);
        addView(subtitle);
    }
}
