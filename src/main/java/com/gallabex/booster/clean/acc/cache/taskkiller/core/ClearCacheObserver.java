package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.pm.IPackageDataObserver;
import android.util.Log;

/**
 * Callback for a cache clear. It arrives on a binder thread, so the result is handed to cacheHandler.
 */
class ClearCacheObserver extends IPackageDataObserver.Stub {

    final CacheActivity activity;

    ClearCacheObserver(CacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        // Logged and posted whether or not succeeded is true.
        Log.d(getClass().getSimpleName(), "All Cache Cleared");
        this.activity.cacheHandler.sendEmptyMessage(103);
    }

}
