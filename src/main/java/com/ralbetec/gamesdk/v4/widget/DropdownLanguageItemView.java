/*
 * Builds in code a horizontal, vertically centred dropdown row whose sizes all scale from padding.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;

/**
 * Dropdown language row: icon (id 207) and a checkable name (id 208).
 */
public class DropdownLanguageItemView extends LinearLayout {

    public DropdownLanguageItemView(Context context, int padding) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Double padding on every side; with padding 4 the row gets an 8-pixel inset.
        setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        SmartImageView icon = new SmartImageView(context);
        icon.setId(207);
        // A square icon of eight times the padding, for example 32 pixels for padding 4.
        addView(icon, new LayoutParams(padding * 8, padding * 8));
        CheckedTextView label = new CheckedTextView(context);
        label.setId(208);
        // Single-axis padding keeps the name clear of the icon without adding height.
        label.setPadding(padding * 2, 0, padding * 2, 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
