package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request, not the real library. It carries nothing.
 */
public class d {
}
