/*
 * Sizes the host activity's window when the dialog attaches, removes the title, optionally paints
 * a nine-patch background and builds the content through abstract hooks. onAttach reads the screen
 * size and orientation from the RalbetecGameSDK singleton. Tablets get a size from clampPoint, and
 * other devices fill the screen minus a 5 dp margin on each side. Subclasses supply the content
 * view, the background text and the data and view set-up steps, which onCreateView calls in a
 * fixed order.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.commons.StringDbHelper;
import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

import java.util.Hashtable;

/**
 * Base for SDK dialogs; sizes the host window on attach and can set a nine-patch background built
 * from the background image text.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Not assigned in this class; onCreateDialog reads it when getBackgroundImage returns
     * non-null, so a subclass must set it before that point.
     */
    protected Context context;
    protected Hashtable<String, String> extraParams;
    protected StringDbHelper localizer;
    protected RalbetecPreferencesHelper preferences;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // These are the activity window's attributes; they are written back before super.onAttach
        // runs.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        int margin = AppUtils.dpToPx(getActivity(), 5);
        boolean isTablet = AppUtils.isTablet(activity);
        int screenWidth = RalbetecGameSDK.getInstance().screenWidth;
        int screenHeight = RalbetecGameSDK.getInstance().screenHeight;
        if (RalbetecGameSDK.getInstance().isLandscape) {
            // Landscape asks for 127 by 85 margins and portrait for 85 by 127; with a 10 px margin
            // that is 1270 by 850 before clamping.
            Point point = clampPoint(screenWidth, screenHeight, margin * 127, margin * 85, margin);
            // On a phone with a 1920 px wide screen and a 10 px margin, the width becomes 1920 -
            // 20 = 1900.
            params.width = isTablet ? point.x : RalbetecGameSDK.getInstance().screenWidth - (margin * 2);
            params.height = isTablet ? point.y : RalbetecGameSDK.getInstance().screenHeight - (margin * 2);
        } else {
            Point point2 = clampPoint(screenWidth, screenHeight, margin * 85, margin * 127, margin);
            params.width = isTablet ? point2.x : RalbetecGameSDK.getInstance().screenWidth - (margin * 2);
            params.height = isTablet ? point2.y : RalbetecGameSDK.getInstance().screenHeight - (margin * 2);
        }
        Log.i("onAttachDialog", "onCreateBaseDialog: params.width:" + params.width + ",params.height:" + params.height);
        activity.getWindow().setAttributes(params);
        super.onAttach(activity);
    }

    // Shrinks the requested size in steps of three margins until it fits the screen.
    private static Point clampPoint(int screenWidth, int screenHeight, int width, int height, int margin) {
        // Only a size above half the screen is reduced: first by one step of three margins, then
        // by more steps while it still exceeds the full screen. Example: with a 1920 by 1080
        // screen, a 10 px margin and a request of 1270 by 850, 1270 > 960 gives 1240, which fits
        // within 1920. Likewise 850 > 540 gives 820, which fits within 1080, so the result is 1240
        // by 820. A request 900 wide stays 900.
        int maxWidth = screenWidth / 2;
        if (width > maxWidth) {
            width -= margin * 3;
            while (width > screenWidth) {
                width -= margin * 3;
            }
        }
        int maxHeight = screenHeight / 2;
        if (height > maxHeight) {
            height -= margin * 3;
            while (height > screenHeight) {
                height -= margin * 3;
            }
        }
        return new Point(width, height);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A null background image keeps the default dialog background.
        if (getBackgroundImage() != null) {
            // stringToBitmap turns the text into a nine-patch bitmap.
            Bitmap bitmap = AppUtils.stringToBitmap(getBackgroundImage());
            // The bitmap's nine-patch chunk defines which areas stretch, and the empty Rect is
            // passed as the padding.
            dialog.getWindow().setBackgroundDrawable(new NinePatchDrawable(this.context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null));
        }
        return dialog;
    }

    /** Builds the dialog's content: initData, then createContentView, then initViews. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because of this order, createContentView can use whatever initData prepared, and
        // initViews runs only after the view exists.
        initData();
        View view = createContentView();
        initViews();
        return view;
    }

    protected abstract View createContentView();

    protected abstract int getDialogStyle();

    protected abstract int getLayoutId();

    /**
     * Returning null skips the custom background in onCreateDialog.
     */
    protected abstract String getBackgroundImage();

    protected abstract void initData();

    protected abstract void initViews();
}
