/*
 * Orders AppInfo items by one numeric field chosen by a criteria code. The -1/0/1 result is
 * multiplied by direction, so a direction of -1 reverses the order.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.comparator;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

import java.util.Comparator;

public class CriteriaComparator implements Comparator {

    int criteria;
    int direction;

    @Override
    public int compare(Object obj, Object obj1) {
        AppInfo info1 = (AppInfo) obj;
        AppInfo info2 = (AppInfo) obj1;
        return compareCriteria(info1, info2);
    }

    public CriteriaComparator(int i, int j) {
        criteria = i;
        direction = j;
    }

    public int compareCriteria(AppInfo apps, AppInfo apps1) {
        int i = 0;
        // Codes are 1 data size, 2 app size, 3 cache size, 4 the sum of all three, and 6 usage
        // count.
        switch (criteria) {
            case 1:
                i = (apps.dataSize == apps1.dataSize ? 0 : apps.dataSize >= apps1.dataSize ? 1 : -1) *
                        direction;
                break;

            case 2:
                i = (apps.appSize == apps1.appSize ? 0 : apps.appSize >= apps1.appSize ? 1 : -1) *
                        direction;
                break;

            case 3:
                i = (apps.cacheSize == apps1.cacheSize ? 0 : apps.cacheSize >= apps1.cacheSize ? 1 : -1) *
                        direction;
                break;

            case 4:
                // For example, app 10, cache 5 and data 20 give 35; compared against a total of
                // 40, the result is -1 times direction.
                long l = apps.appSize + apps.cacheSize + apps.dataSize;
                long l1 = apps1.appSize + apps1.cacheSize + apps1.dataSize;
                i = (l == l1 ? 0 : l >= l1 ? 1 : -1) * direction;
                break;

            case 6:
                i = (apps.usageCount == apps1.usageCount ? 0 : apps.usageCount >= apps1.usageCount ? 1 : -1) *
                        direction;
                break;

            // Any other code, including 5, makes every pair compare equal, so the stable
            // Collections.sort leaves the order unchanged.
            default:
                break;
        }
        return i;
    }
}
