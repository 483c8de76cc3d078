package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request builder, not the real library.
 */
public class f {

    /** Builds the request. */
    public d a() {
        return new d();
    }
}
