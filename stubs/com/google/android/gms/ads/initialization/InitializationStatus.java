package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ads SDK's initialization status, which is not served here.
 */
public interface InitializationStatus {
}
