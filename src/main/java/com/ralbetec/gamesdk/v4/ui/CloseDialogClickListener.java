/*
 * Closes the dialog it was built with on each click; the stored payment dialog reference is not
 * read in onClick.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.app.Dialog;
import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
    final PaymentDialogFragment paymentDialog;
    private final Dialog dialog;

    CloseDialogClickListener(PaymentDialogFragment paymentDialogFragment, Dialog dialog) {
        this.paymentDialog = paymentDialogFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
