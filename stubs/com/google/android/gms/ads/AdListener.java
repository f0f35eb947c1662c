package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdListener (AdMob, older SDK callbacks): never called
 * here, since no ad is fetched.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
