/*
 * Binder callback that copies the code, data and cache sizes from the delivered PackageStats into
 * the AppInfo given by PackageSizeFetcher. It then clears the flag that the fetcher spins on.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

import java.util.concurrent.atomic.AtomicBoolean;

class StatsObserver extends IPackageStatsObserver.Stub {
    private final AppInfo statsTarget;
    private final AtomicBoolean doneFlag;

    StatsObserver(final AppInfo result, final AtomicBoolean done) {
        statsTarget = result;
        doneFlag = done;
    }

    @Override
    public void onGetStatsCompleted(final PackageStats pStats, final boolean succeeded) {
        // The sizes are written before the flag is cleared, so once the waiting thread sees false
        // through the AtomicBoolean it also sees the sizes. The succeeded argument is not
        // consulted.
        statsTarget.appSize = pStats.codeSize;
        statsTarget.dataSize = pStats.dataSize;
        statsTarget.cacheSize = pStats.cacheSize;
        doneFlag.set(false);
    }
}
