package com.google.android.gms.ads.initialization;

/**
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (AdMob): empty.
 */
public class InitializationStatus {
}
