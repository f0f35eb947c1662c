package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability (play-services-base): Google Play
 * services are not present here, so it reports SERVICE_MISSING (a test may set availability).
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int availability = ConnectionResult.SERVICE_MISSING;

    /**
     * The context is ignored; the answer is always the availability field, whatever the device
     * holds.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
