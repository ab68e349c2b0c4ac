/*
 * Builds in code a horizontal, vertically centred row with no padding of its own.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;

/**
 * SMS product row: icon of imageSize pixels (id 149) and name (id 150), as SmsMethodAdapter reads
 * them.
 */
public class SMSMethodItemView extends LinearLayout {

    public SMSMethodItemView(Context context, int imageSize) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        SmartImageView icon = new SmartImageView(context);
        icon.setId(149);
        // imageSize is taken as pixels for both sides, so the icon is always square.
        addView(icon, new LayoutParams(imageSize, imageSize));
        TextView label = new TextView(context);
        label.setId(150);
        // Wrap-content keeps the name directly after the icon.
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
