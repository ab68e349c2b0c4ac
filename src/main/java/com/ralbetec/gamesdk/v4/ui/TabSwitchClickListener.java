/*
 * Closes the given dialog, then moves one of the payment dialog's pagers to another page.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.app.Dialog;
import android.view.View;

final class TabSwitchClickListener implements View.OnClickListener {
    final PaymentDialogFragment paymentDialog;
    private final Dialog dialog;
    private final boolean vertical;

    TabSwitchClickListener(PaymentDialogFragment paymentDialogFragment, Dialog dialog, boolean vertical) {
        this.paymentDialog = paymentDialogFragment;
        this.dialog = dialog;
        this.vertical = vertical;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // vertical selects verticalPager over pager; either pager goes to index 2, or to index 1
        // when hidePaymentView is true.
        if (this.vertical) {
            if (!this.paymentDialog.hidePaymentView) {
                this.paymentDialog.verticalPager.setCurrentItem(2);
            } else {
                this.paymentDialog.verticalPager.setCurrentItem(1);
            }
        } else if (!this.paymentDialog.hidePaymentView) {
            this.paymentDialog.pager.setCurrentItem(2);
        } else {
            this.paymentDialog.pager.setCurrentItem(1);
        }
    }
}
