/*
 * Wraps a call to the SDK's showFloatButton, reached through a CheckinResponseListener, as a
 * Runnable so it can be run later.
 */
package com.ralbetec.gamesdk.v4.core;

final class ShowFloatButtonRunnable implements Runnable {
    final CheckinResponseListener checkinListener;

    ShowFloatButtonRunnable(final CheckinResponseListener checkinListener) {
        this.checkinListener = checkinListener;
    }

    @Override
    public final void run() {
        this.checkinListener.sdk.showFloatButton();
    }
}
