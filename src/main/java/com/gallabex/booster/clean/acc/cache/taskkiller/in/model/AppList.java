/*
 * Holds the list of apps for sorting and selection, and every public method except size is
 * synchronized on the instance. Entries live in items. mergeItems also indexes them by package
 * name in itemsByPackage, so later merges reuse the same objects. snapshot hands callers a copy to
 * iterate without holding the lock, while sort reorders items in place by a criteria code.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.model;

import android.util.Log;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.comparator.CriteriaComparator;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.comparator.ImportanceComparator;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.comparator.NameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AppList {

    public synchronized void clear() {
        items.clear();
        itemsByPackage.clear();
    }

    public synchronized ArrayList snapshot() {
        ArrayList arraylist;
        arraylist = new ArrayList();
        arraylist.addAll(items);
        return arraylist;
    }

    public synchronized void add(AppInfo appinfo) {
        // Appends to items only; the entry is not indexed in itemsByPackage, so a later merge will
        // not find it there.
        items.add(appinfo);
    }

    // Keeps the known entry per package, refreshing its fields from the new list
    public synchronized void mergeItems(ArrayList arraylist) {
        // retainAll uses AppInfo.equals, so it drops every entry whose package is absent from the
        // new list; itemsByPackage keeps those entries.
        items.retainAll(arraylist);
        int j = arraylist.size();
        for (int i = 0; i < j; i++) {
            AppInfo appInfo = (AppInfo) arraylist.get(i);
            AppInfo appInfo1 = (AppInfo) itemsByPackage.get(appInfo.appInfo.packageName);
            if (appInfo1 == null) {
                itemsByPackage.put(appInfo.appInfo.packageName, appInfo);
            } else {
                appInfo1.appInfo = appInfo.appInfo;
                appInfo1.description = appInfo.description;
                appInfo1.pinned = appInfo.pinned;
                appInfo1.selected = appInfo.selected;
                appInfo1.rank = appInfo.rank;
                // Switching to the existing object keeps its sizes, icon, label and usage, while
                // the fields just copied are refreshed.
                appInfo = appInfo1;
            }
            // Because equality is by package, this skips packages that retainAll kept, so a merge
            // does not add a second entry for them.
            if (!items.contains(appInfo)) {
                items.add(appInfo);
            }
        }

    }

    public synchronized void sort(int criteria, int direction) {

        Log.d("Reorder", "Reorder called");
        // Codes are 0 name, 5 source-file modified time, 8 importance, and 1–4 and 6 numeric
        // fields via CriteriaComparator. Any other code leaves the order as it is.
        switch (criteria) {
            case 0:
                Collections.sort(items, new NameComparator(direction));
                break;
            case 5:
                Collections.sort(items, new ModifiedTimeComparator(this, direction));
                break;
            case 8:
                Collections.sort(items, new ImportanceComparator(direction));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                Collections.sort(items, new CriteriaComparator(criteria, direction));
                break;
            default:
                break;
        }
    }

    public int size() {
        // Not synchronized. items is final and initialized at construction, so the null check
        // never takes the 0 branch.
        return items != null ? items.size() : 0;
    }

    public final ArrayList items = new ArrayList();
    public final HashMap itemsByPackage = new HashMap();

}
