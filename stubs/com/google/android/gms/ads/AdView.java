package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, not the real library (which is not served here).
 * It shows nothing and needs no network; it only records that a load was asked for.
 */
public class AdView extends View {

    /** Set once a banner load has been requested through {@link #loadAd(AdRequest)}. */
    public boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Requests a banner for the given request. */
    public void loadAd(AdRequest request) {
        // Only sets the flag; the library's AdView fetches and shows a banner over the network.
        loaded = true;
    }

    /** Resumes the banner; the stand-in has nothing to resume. */
    public void resume() {
    }
}
