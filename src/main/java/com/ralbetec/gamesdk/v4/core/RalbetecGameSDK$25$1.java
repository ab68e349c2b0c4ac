package com.ralbetec.gamesdk.v4.core;

final class RalbetecGameSDK$25$1 implements Runnable {
    final RalbetecGameSDK$25 this$1;

    RalbetecGameSDK$25$1(final RalbetecGameSDK$25 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        this.this$1.sdk.showFloatButton();
    }
}
