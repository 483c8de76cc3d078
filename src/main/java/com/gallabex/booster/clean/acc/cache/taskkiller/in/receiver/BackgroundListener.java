/*
 * Callback run when the receiver finds another package's activity on top.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver;

public interface BackgroundListener {
    public abstract void onAppInBackground();
}
