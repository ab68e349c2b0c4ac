/*
 * Binds PaymentInfo entries to BankAmountItemView rows in a list. A holder cached in each row's
 * tag lets recycled rows skip the view lookups. Every row gets the same nine-patch background,
 * built once in the constructor from an embedded PNG. For each item, getView decides whether
 * orderInfo is loaded as an icon URL or printed as subtitle text.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.StringDbHelper;
import com.ralbetec.gamesdk.v4.model.PaymentInfo;
import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;
import com.ralbetec.gamesdk.v4.widget.BankAmountItemView;

import java.util.ArrayList;
import java.util.Locale;

public final class BankAmountAdapter extends ArrayAdapter<PaymentInfo> {
    private Context context;
    private ArrayList<PaymentInfo> items;
    /**
     * The same drawable instance is set as the background of every row this adapter binds.
     */
    private NinePatchDrawable background;
    private int padding;
    private String currentDescription = "";
    private StringDbHelper localizer;

    private BankAmountAdapter(Context context, int resource, ArrayList<PaymentInfo> data, StringDbHelper localizer) {
        super(context, resource, data);

        this.items = data;
        this.context = context;

        // Converted from 2 dp to pixels once here and passed to every new row view.
        padding = AppUtils.dpToPx(context, 2);

        // The embedded image must carry nine-patch chunk data, because its chunk is handed
        // straight to NinePatchDrawable; the empty Rect gives the drawable no padding of its own.
        Bitmap bitmap = AppUtils.base64ToBitmap("iVBORw0KGgoAAAANSUhEUgAAAFAAAABACAYAAACNx/A2AAAAVG5wVGMAAgIJAAAAAAAAAAAAAAAOAAAADgAAAA4AAAAOAAAAAAAAAA4AAABCAAAADgAAADIAAAABAAAAAQAAAAEAAAABAAAAAQAAAAEAAAABAAAAAQAAAAGSyfaOAAADQ0lEQVR42u2cz0/UQBTHv5227C+IihCDGyXe9CwnbyTeJMaLNxP+BE/ejBdvXjxwIPtHGENM9GC4cMbEo/Fishx2N7JgJRZw2nke6JKh7dAuC1Lo+yZNl3a2nXn7eW/mvdACLBbrAssyHBfaOavkNiJtrzIN2mq16r7vLymlesQiIiKlVM/3/aVWq1XPAsr1PG+ZTZYuz/OWAbgmFxYA6lLKH7ZtT3F0SyoMw03Xde8A8AfuLGLGrLDxzIpsU9HBc+JtiOjIgT0Z4sXKOla/bcDblYC45HOKIlypuXh47xbePJ5D1bUTdjS5sANgMgzDnt7g+ft1vPveB8YnAbcKWJfcgESA3AN2tvD07hTePrkfp/AGgC0AQRqBCa1u/AGmZ4HGNZDtwBICcUoPfw3LAhHBiow8+DxoP+z55NhGu16u+xEBgQRqE/jc7iXuH5eT1kld26IG1K8AY3VYQmQuDK2Uz9YJz5uubZ3x/Ui4ACls+7+NsOgz7/Fyq4Azdmi8UmQXQgDO2MHYM5RJIOlolzH9GJlA1ogEEh3QVzYCozEzgUwgE8gEMoFMIBPIBJaRwMNk25DMX7gULaO4kChcaG1yFxPSjEmaC9MFdmVKGcNx46EcY2YX5kmkYJNIXqSpAC49an+G/X7uGJiIEYYYWCQjnrQ/pu/zMoZjIC+kmUAmkAlkApnAshGYtQ78X8n8eRcX8hKY6cLnmcwXrbjAMZBjYPEkTNYfJrkuSnHhtIoFw4zHyZ2cGy5UtOLCqP0btj27MC+keRJhAplAFhPIBDKBTCCLCWQCL18xYbIictMXT8bj23G5ZuHaK4XrVXu0f+0gIizMjoPkPlQYGjtyVtWO82pPSgHBXzy63Uj8AJkxMK5XD5qwv2ziQ2cXP6Vdiqc1p+0QC7MCL+eamc0Tj7t2Op0eRzazZmZmjjzuqrswAUAQBH02U7o025DJhcNut/up2Ww+Y3Ml1e12PwII9WN2zJ3F2tra1/n5+alGo3HTtu0amw2QUm612+2VxcXF1/1+fxuAHFAYnxFcABMArkZ7N2pT1pfvULRJADsAfkV7mTaJDP52cPBmikqM0DIrBLAfbYEeA/nVT/koHOwVs3TK+gdVZfSqgYmHvwAAAABJRU5ErkJggg==");
        background = new NinePatchDrawable(bitmap, bitmap.getNinePatchChunk(), new Rect(), null);

        this.localizer = localizer;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BankAmountViewHolder holder = null;

        // Only a new row needs its child views found; a recycled row brings its holder in its tag.
        if (convertView == null) {
            convertView = new BankAmountItemView(context, padding);

            holder = new BankAmountViewHolder();
            holder.title = (TextView) convertView.findViewById(234);
            holder.subtitle = (TextView) convertView.findViewById(235);
            convertView.setTag(holder);
        } else {
            holder = (BankAmountViewHolder) convertView.getTag();
        }

        convertView.setBackgroundDrawable(background);

        // orderInfo counts as an image URL when callbackUrl is "URL" in any case, or when
        // orderInfo contains "http" in any case; the URL is then loaded into the row's icon and
        // the subtitle gets no description.
        if (items.get(position).getCallbackUrl().equalsIgnoreCase("URL")
                || items.get(position).getOrderInfo().toLowerCase(Locale.US).contains("http")) {
            SmartImageView icon = (SmartImageView) convertView.findViewById(241);
            icon.setImageUrl(items.get(position).getOrderInfo());
            // currentDescription only carries the text chosen in this branch to the subtitle
            // below, within the same call.
            currentDescription = "";
        } else {
            // A reused row may still show the icon of the item it held before.
            ((SmartImageView) convertView.findViewById(241)).setImageDrawable(null);
            currentDescription = items.get(position).getOrderInfo();
        }

        // The amount is cast to int, so an amount of 50.7 with description "gold" gives the title
        // "50 GOLD/SMS".
        String title = (int) items.get(position).getAmount() + " " + items.get(position).description;
        holder.title.setText(title.toUpperCase(Locale.US) + "/SMS");

        // For a URL item with price 20000, the subtitle is "20000 " with a trailing space, because
        // currentDescription was set empty above.
        String subtitle = (int) items.get(position).getPrice() + " " + currentDescription;
        holder.subtitle.setText(subtitle.toUpperCase(Locale.US));

        return convertView;
    }

    private static final class BankAmountViewHolder {
        private TextView title;
        private TextView subtitle;
    }
}
