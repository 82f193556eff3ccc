package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's load error, which is not served here. The stand-in never fails a load.
 */
public class LoadAdError {
}
