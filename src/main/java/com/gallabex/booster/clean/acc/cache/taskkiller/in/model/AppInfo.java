/*
 * Mutable record for one installed app. It holds the app's ApplicationInfo, display data, sizes,
 * usage and selection flags. Equality is by package name only, so two instances for the same
 * package match in list operations such as contains and retainAll.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.model;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

public class AppInfo {

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof AppInfo)) {
            return false;
        } else {
            AppInfo other = (AppInfo) obj;
            // Both objects need a non-null appInfo here.
            return appInfo.packageName.equals(other.appInfo.packageName);
        }

    }

    public ApplicationInfo appInfo;
    public CharSequence label;
    public Drawable icon;
    public CharSequence description;
    public boolean pinned;
    public int rank;
    public long cacheSize;
    public long dataSize;
    public long appSize;
    public String info;
    public boolean selected;
    public byte importance;
    public boolean systemApp;
    public int usageCount;
    public boolean locked;
    public boolean whitelisted;

    public AppInfo() {
        // cacheSize and usageCount start at -1, which is distinct from a measured 0. Both sort
        // below any non-negative value in CriteriaComparator.
        cacheSize = -1L;
        dataSize = 0L;
        appSize = 0L;
        selected = false;
        importance = 1;
        systemApp = false;
        usageCount = -1;
        locked = false;
        whitelisted = false;
    }
}
