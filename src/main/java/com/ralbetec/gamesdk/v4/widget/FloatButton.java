package com.ralbetec.gamesdk.v4.widget;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.ui.PaymentDialogFragment;

/**
 * The SDK button (id 360) over the game's activity; a tap opens the SDK dialog.
 */
public final class FloatButton extends ImageView implements View.OnClickListener {
    private final FragmentActivity activity;

    /**
     * Private: buttons are made only by show.
     */
    private FloatButton(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setId(360);
        setImageResource(android.R.drawable.ic_menu_manage);
        setOnClickListener(this);
    }

    /**
     * Puts the button, small or normal, at the top left of the activity's content, replacing one
     * shown before.
     */
    public static void show(Activity activity, boolean small) {
        // Removing any old button first keeps a single view with id 360, since findViewById
        // returns the first match.
        hide(activity);
        int size = AppUtils.dpToPx(activity, small ? 36 : 52);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The activity must be a FragmentActivity, or this cast throws. The support fragment
        // manager is needed to show the dialog.
        content.addView(new FloatButton((FragmentActivity) activity), new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
    }

    public static void hide(Activity activity) {
        // Removes any view with id 360 in the activity, whatever its type.
        View button = activity.findViewById(360);
        if (button != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap shows a new dialog under this tag, even when one is already open.
        new PaymentDialogFragment().show(activity.getSupportFragmentManager(), "ralbetec_sdk_dialog");
    }
}
