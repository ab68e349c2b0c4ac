package com.ralbetec.gamesdk.v4.core;

final class ShowFloatButtonRunnable implements Runnable {
    final CheckinResponseListener this$1;

    ShowFloatButtonRunnable(final CheckinResponseListener this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        this.this$1.sdk.showFloatButton();
    }
}
