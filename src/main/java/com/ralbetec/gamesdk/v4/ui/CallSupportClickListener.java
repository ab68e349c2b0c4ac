/*
 * Handles the call-support button. It closes the given dialog, then opens the phone dialer at the
 * support number from preferences when the payment dialog's emailChecked flag is set. If the flag
 * is clear or no app can dial, a short toast shows the payment dialog's call-not-supported
 * message.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class CallSupportClickListener implements View.OnClickListener {
    final PaymentDialogFragment paymentDialog;
    private final Dialog dialog;

    CallSupportClickListener(PaymentDialogFragment paymentDialogFragment, Dialog dialog) {
        this.paymentDialog = paymentDialogFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.paymentDialog.emailChecked) {
            try {
                Intent callIntent = new Intent("android.intent.action.DIAL");
                callIntent.setData(Uri.parse("tel:" + this.paymentDialog.preferences.getSupportPhone()));
                this.paymentDialog.startActivity(callIntent);
                return;
            } catch (ActivityNotFoundException e) {
            }
        }
        Toast.makeText(this.paymentDialog.context, this.paymentDialog.callNotSupportedMessage, Toast.LENGTH_SHORT).show();
    }
}
