/*
 * Orders AppInfo items by the last-modified time of each app's source file. The result is scaled
 * by order, so -1 puts the newest first. The file system is read on every comparison.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.model;

import java.io.File;
import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {

    final AppList owner;
    private final int order;

    @Override
    public int compare(Object obj, Object obj1) {
        AppInfo app1 = (AppInfo) obj;
        AppInfo app2 = (AppInfo) obj1;
        return compareModified(app1, app2);
    }


    ModifiedTimeComparator(AppList owner, int order) {
        this.owner = owner;
        this.order = order;
    }

    public int compareModified(AppInfo apps, AppInfo apps1) {
        // A null sourceDir counts as time 0. File.lastModified also returns 0 for a missing file,
        // so both cases sort as oldest.
        long mtime1 = apps.appInfo.sourceDir != null ? (new File(apps.appInfo.sourceDir)).lastModified() : 0L;
        long mtime2 = apps1.appInfo.sourceDir != null ? (new File(apps1.appInfo.sourceDir)).lastModified() : 0L;
        int result = (mtime1 != mtime2 ? mtime1 >= mtime2 ? 1 : -1 : 0);
        return result * order;
    }
}
