/*
 * Builds in code a compact horizontal row. It uses the same ids 207 and 208 as
 * DropdownLanguageItemView, so a lookup by those ids finds the icon and name in either row.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;

/**
 * Closed language row: icon (id 207) and name (id 208), as LanguageAdapter reads them.
 */
public class LanguageItemView extends LinearLayout {

    public LanguageItemView(Context context, int padding) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Single padding, half that of the dropdown row, so the closed spinner stays shorter.
        setPadding(padding, padding, padding, padding);
        SmartImageView icon = new SmartImageView(context);
        icon.setId(207);
        // A square icon of six times the padding, for example 24 pixels for padding 4.
        addView(icon, new LayoutParams(padding * 6, padding * 6));
        TextView label = new TextView(context);
        label.setId(208);
        label.setPadding(padding, 0, padding, 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
