/*
 * Handles a tap on the activation send button by reading the typed code. An empty field only shows
 * a short toast; any other code goes to the network helper with the SDK's success and error
 * listeners.
 */
package com.ralbetec.gamesdk.v4.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class ActivationClickListener implements View.OnClickListener {
    
    final RalbetecGameSDK sdk;
    
    ActivationClickListener(RalbetecGameSDK sdk) {
        super();
        this.sdk = sdk;
    }

    @Override
    public void onClick(View view)
    {
        String code = sdk.activationCodeInput.getText().toString();
        if (TextUtils.isEmpty(code))
        {
            Toast.makeText(sdk.activity, "Hãy nhập mã kích hoạt", Toast.LENGTH_SHORT).show();
        } else
        {
            // The button is disabled before the request starts, so further taps cannot send the
            // code again while it is in flight.
            sdk.activationSendButton.setEnabled(false);
            sdk.networkHelper.activateCode("RACTD", code, sdk.activationListener(), sdk.activationErrorListener());
        }
    }
}
