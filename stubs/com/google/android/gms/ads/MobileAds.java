package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the ads SDK's entry point, which is not served here. There is nothing to set up, so
 * the listener is not called.
 */
public class MobileAds {
    private MobileAds() {
    }

    /**
     * Unlike the SDK, it never calls the listener.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
