/*
 * Shows Language entries in two forms: the selected view and the drop-down list. The selected view
 * is a LanguageItemView showing only the name, with its icon hidden. Each drop-down row is a
 * DropdownLanguageItemView whose CheckedTextView label shows the name and whose icon loads from
 * the language's icon URL. Each path creates and recycles its own row class, keeping its own
 * holder type in the view's tag.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.model.Language;
import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;
import com.ralbetec.gamesdk.v4.widget.DropdownLanguageItemView;
import com.ralbetec.gamesdk.v4.widget.LanguageItemView;

import java.util.List;

public final class LanguageAdapter extends ArrayAdapter<Language> {
    private Context context;
    private int imageSize;

    public LanguageAdapter(Context context, List<Language> items) {
        super(context, 0, items);

        this.context = context;
        // 4 dp converted to pixels once, passed to both row view constructors.
        imageSize = AppUtils.dpToPx(context, 4);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder = null;
        if (convertView == null) {
            convertView = new LanguageItemView(context, imageSize);

            holder = new LanguageViewHolder();
            holder.label = (TextView) convertView.findViewById(208);
            holder.icon = (SmartImageView) convertView.findViewById(207);
            convertView.setTag(holder);
        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }


        Language lang = getItem(position);

        holder.label.setText(lang.getName());
        // The icon is hidden on every bind, so the selected view shows only the language name.
        holder.icon.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropdownViewHolder holder = null;

        if (convertView == null) {
            convertView = new DropdownLanguageItemView(context, imageSize);

            holder = new DropdownViewHolder();
            holder.label = (CheckedTextView) convertView.findViewById(208);
            holder.icon = (SmartImageView) convertView.findViewById(207);
            convertView.setTag(holder);
        } else {
            holder = (DropdownViewHolder) convertView.getTag();
        }

        Language lang = getItem(position);
        holder.label.setText(lang.getName());
        // The icon URL is set on every bind, so a recycled row gets this language's icon rather
        // than the previous one.
        holder.icon.setImageUrl(lang.getIconUrl());

        return convertView;
    }

    private final class DropdownViewHolder {
        CheckedTextView label;
        SmartImageView icon;
    }

    private final class LanguageViewHolder {
        TextView label;
        SmartImageView icon;
    }
}
