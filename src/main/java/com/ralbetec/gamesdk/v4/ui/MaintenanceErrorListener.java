/*
 * Handles a failed server-maintenance check by writing one error line to the payment dialog's
 * logger. The notice banner is left as it was, and the error's details are not logged.
 */
package com.ralbetec.gamesdk.v4.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class MaintenanceErrorListener implements Response.ErrorListener {
    final PaymentDialogFragment paymentDialog;

    MaintenanceErrorListener(PaymentDialogFragment paymentDialogFragment) {
        this.paymentDialog = paymentDialogFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.paymentDialog.logger.error("checkSeverMaintain", "checkServerMaintainError");
    }
}
