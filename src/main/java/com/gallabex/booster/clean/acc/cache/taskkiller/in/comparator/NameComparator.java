/*
 * Orders AppInfo items by display label using the default-locale Collator and falls back to the
 * package name when no label is set. Direction scales the result to flip the order.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.comparator;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

import java.text.Collator;
import java.util.Comparator;

public class NameComparator implements Comparator {

    Collator collator;
    int direction;

    @Override
    public int compare(Object obj, Object obj1) {
        AppInfo info1 = (AppInfo) obj;
        AppInfo info2 = (AppInfo) obj1;
        return compareName(info1, info2);
    }

    public NameComparator(int i) {
        collator = Collator.getInstance();
        direction = i;
    }

    public int compareName(AppInfo info, AppInfo info1) {
        // When label is null, appInfo must be set, because its packageName is read.
        String s1 = info.label == null ? info.appInfo.packageName : info.label.toString();
        String s11 = info1.label == null ? info1.appInfo.packageName : info1.label.toString();
        return collator.compare(s1, s11) * direction;
    }
}
