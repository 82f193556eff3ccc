package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's full screen content callback, which is not served here.
 */
public abstract class FullScreenContentCallback {
    /**
     * The SDK's class has more hooks; this stub has only dismissal.
     */
    public void onAdDismissedFullScreenContent() {
    }
}
