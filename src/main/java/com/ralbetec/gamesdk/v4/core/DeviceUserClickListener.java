package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.JsonParser;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

final class DeviceUserClickListener implements AdapterView.OnItemClickListener {
    final DeviceUsersResponseListener this$1;

    DeviceUserClickListener(final DeviceUsersResponseListener this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        final RalbetecUserLoginResult ralbetecUserLoginResult = (RalbetecUserLoginResult)adapterView.getItemAtPosition(n);
        this.this$1.sdk.preferences.saveUser(ralbetecUserLoginResult);
        AppUtils.writeFile(JsonParser.toJson(ralbetecUserLoginResult), this.this$1.sdk.activity.getPackageName(), "session.sdk");
        this.this$1.sdk.preferences.saveSession(JsonParser.toJson(ralbetecUserLoginResult));
        final Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
        final Bundle bundle = new Bundle();
        bundle.putString("pkgn", this.this$1.sdk.activity.getPackageName());
        intent.putExtras(bundle);
        this.this$1.sdk.activity.sendBroadcast(intent);
        this.this$1.sdk.alertDialog.dismiss();
    }
}
