package com.ralbetec.gamesdk.v4.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Click handler for the activation-code dialog.
 */
final class ActivationClickListener implements View.OnClickListener {
    
    final RalbetecGameSDK this$0;
    
    ActivationClickListener(RalbetecGameSDK appotagamesdk) {
        super();
        this$0 = appotagamesdk;
    }

    @Override
    public void onClick(View view)
    {
        String code = this$0.activationCodeInput.getText().toString();
        // An empty code only shows a toast and sends no request.
        if (TextUtils.isEmpty(code))
        {
            Toast.makeText(this$0.activity, "Hãy nhập mã kích hoạt", 0).show();
        } else
        {
            // Disabled while the request runs so the code is not sent twice; the listeners passed
            // in are expected to enable it again.
            this$0.messageView.setEnabled(false);
            this$0.networkHelper.activateCode("RACTD", code, RalbetecGameSDK.access$8100(this$0), RalbetecGameSDK.access$8200(this$0));
        }
    }
}
