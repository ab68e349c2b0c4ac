/*
 * Dismisses the dialog passed to its constructor on each click and does nothing else; the stored
 * payment dialog reference is not read.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final PaymentDialogFragment paymentDialog;
    private final Dialog dialog;

    DismissDialogClickListener(PaymentDialogFragment paymentDialogFragment, Dialog dialog) {
        this.paymentDialog = paymentDialogFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
