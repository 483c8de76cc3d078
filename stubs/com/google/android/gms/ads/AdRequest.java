package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request, not the real library. It carries nothing.
 */
public class AdRequest {

    /** Stand-in for the ad request builder. */
    public static class Builder {

        /** Builds the request. */
        public AdRequest build() {
            // Always an empty request; the library's carries targeting settings.
            return new AdRequest();
        }
    }
}
