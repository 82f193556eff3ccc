package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest, which is not served here. It carries nothing.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
