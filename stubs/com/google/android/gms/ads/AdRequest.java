package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdRequest (AdMob): carries nothing.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
