/*
 * Shows plain strings as single-line, centred, black CheckedTextView rows 50 dp high, used for
 * both the list and its drop-down. Text too long for a row scrolls as a marquee instead of
 * wrapping.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.StringDbHelper;

import java.util.ArrayList;

public final class TextChoiceAdapter extends ArrayAdapter<String> {
    private Context context;
    private int itemHeight;
    private StringDbHelper localizer;
    private ArrayList<String> items;

    private TextChoiceAdapter(Context context, int resource, ArrayList<String> data, StringDbHelper localizer) {
        super(context, resource, data);

        this.context = context;
        // 50 dp converted to pixels, the fixed height of every row.
        itemHeight = AppUtils.dpToPx(context, 50);
        this.localizer = localizer;
        items = data;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = null;

        if (convertView == null) {
            view = new CheckedTextView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            // A marquee only scrolls in a selected or focused TextView, so each row is marked
            // selected when it is built.
            view.setSelected(true);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            view.setTextColor(Color.BLACK);
            view.setGravity(Gravity.CENTER);

            convertView = view;
        } else {
            // Recycled rows already carry all the styling, so only the text is set below.
            view = (CheckedTextView) convertView;
        }

        // Reads the list given to the constructor, the same list passed to ArrayAdapter.
        view.setText(items.get(position));

        return convertView;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows are built exactly like the list rows, so both look alike.
        return getView(position, convertView, parent);
    }
}
