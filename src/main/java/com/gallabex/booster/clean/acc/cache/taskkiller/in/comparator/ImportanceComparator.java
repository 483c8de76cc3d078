package com.gallabex.booster.clean.acc.cache.taskkiller.in.comparator;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

import java.util.Comparator;

public final class ImportanceComparator implements Comparator {

    int direction;

    @Override
    public int compare(Object obj, Object obj1) {
        AppInfo running1 = (AppInfo) obj;
        AppInfo runing2 = (AppInfo) obj1;
        return compareImportance(running1, runing2);
    }

    public ImportanceComparator(int i) {
        direction = i;
    }

    /**
     * With direction 1 the lower importance sorts first, e.g. 1 against 3 gives -1; direction -1
     * turns that into 1.
     */
    public int compareImportance(AppInfo runing1, AppInfo runing2) {
        int j = 0;
        if (runing1.importance != runing2.importance) {
            if (runing1.importance < runing2.importance) {
                j = -1;
            } else {
                j = 1;
            }
        }
        return j * direction;
    }
}
