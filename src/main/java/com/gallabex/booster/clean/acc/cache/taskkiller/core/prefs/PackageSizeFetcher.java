/*
 * Gets the code, data and cache sizes of a package by calling PackageManager.getPackageSizeInfo
 * through reflection with a StatsObserver. The calling thread then spins until the observer or the
 * failure path clears a shared AtomicBoolean, and the returned AppInfo is whatever the observer
 * filled in.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class to get cache size, App size, data size
 */
public class PackageSizeFetcher {
    public static AppInfo getPackageSize(Context context, String mPackage) {
        AppInfo info = null;
        final AtomicBoolean flag = new AtomicBoolean(true);
        flag.set(true);
        info = new AppInfo();
        try {
            // The method is found by name and parameter types on the runtime class of the
            // PackageManager.
            Method getPackageSizeInfoMtd = context.getPackageManager().getClass()
                    .getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfoMtd.invoke(
                    context.getPackageManager(),
                    mPackage,
                    new StatsObserver(info, flag));
        } catch (Exception e) {
            // Any reflection failure zeroes the sizes and clears the flag, so the wait below ends
            // at once.
            info.appSize = 0;
            info.dataSize = 0;
            info.cacheSize = 0;
            flag.set(false);
        }
        // wait for the observer callback
        while (flag.get());
        return info;
    }
}
