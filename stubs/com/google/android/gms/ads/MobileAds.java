package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's start-up entry, not the real library. Nothing to set up.
 */
public class MobileAds {

    /** Starts the ad service for the given app id. */
    public static void initialize(Context context, String appId) {
    }
}
