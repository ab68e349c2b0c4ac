/*
 * Binds ProductInfo entries to SMSMethodItemView rows, each showing the product's name and an icon
 * loaded from its URL. New rows are built with a 50 dp image size and a holder cached in their
 * tag. Recycled rows reuse that holder, so only the text and image URL change on each bind.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.model.ProductInfo;
import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;
import com.ralbetec.gamesdk.v4.widget.SMSMethodItemView;

import java.util.List;

public final class SmsMethodAdapter extends ArrayAdapter<ProductInfo> {
    private int imageSize;
    private Context context;

    private SmsMethodAdapter(Context context, int layoutResourceId, List<ProductInfo> data) {
        super(context, layoutResourceId, data);

        // 50 dp converted to pixels once, used as the icon size of every new row.
        imageSize = AppUtils.dpToPx(context, 50);
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SmsMethodViewHolder holder = null;
        if (convertView == null) {
            convertView = new SMSMethodItemView(context, imageSize);

            holder = new SmsMethodViewHolder();
            holder.icon = (SmartImageView) convertView.findViewById(149);
            holder.label = (TextView) convertView.findViewById(150);
            convertView.setTag(holder);
        } else {
            holder = (SmsMethodViewHolder) convertView.getTag();
        }

        ProductInfo i = getItem(position);

        // Set on every bind so a recycled row does not keep the previous product's icon URL.
        holder.icon.setImageUrl(i.getIconUrl());

        holder.label.setText(i.getName());

        return convertView;
    }

    private static final class SmsMethodViewHolder {
        SmartImageView icon;
        TextView label;
    }
}
