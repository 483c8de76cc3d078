/*
 * Orders AppInfo items by their importance byte, ascending for direction 1 and descending for -1.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.comparator;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

import java.util.Comparator;

public final class ImportanceComparator implements Comparator {

    int direction;

    @Override
    public int compare(Object obj, Object obj1) {
        AppInfo lhs = (AppInfo) obj;
        AppInfo rhs = (AppInfo) obj1;
        return compareImportance(lhs, rhs);
    }

    public ImportanceComparator(int i) {
        direction = i;
    }

    public int compareImportance(AppInfo lhs, AppInfo rhs) {
        int j = 0;
        if (lhs.importance != rhs.importance) {
            if (lhs.importance < rhs.importance) {
                j = -1;
            } else {
                j = 1;
            }
        }
        // Equal importance returns 0 for any direction. For example, importance 1 against 3 with
        // direction -1 returns 1, which puts the lower value later.
        return j * direction;
    }
}
