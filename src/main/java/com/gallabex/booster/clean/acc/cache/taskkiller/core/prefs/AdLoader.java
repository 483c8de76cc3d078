/*
 * Asks the system ConnectivityManager whether an active network is connected, and returns that as
 * the ad decision.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Decides whether the screens load their ad banner: a banner needs the network, so only while the
 * device has an active connection.
 */
public class AdLoader {

    public static boolean isAdEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both leave info null, which gives
        // false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as not connected.
        return info != null && info.isConnected();
    }
}
