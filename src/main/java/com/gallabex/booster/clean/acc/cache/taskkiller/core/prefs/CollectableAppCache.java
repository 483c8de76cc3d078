/*
 * Keeps one process-wide map from package name to a Boolean that says whether suggestions may be
 * collected from that package. SuggestionCounter reads it before it queries a package and writes
 * it after each attempt. The map is a static field that getInstance or setCollectable creates, so
 * isCollectable needs one of them to have run first.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs;

import android.util.Log;

import java.util.HashMap;

public class CollectableAppCache {

    static HashMap collectableApps;
    private static CollectableAppCache instance = null;

    public CollectableAppCache() {
    }

    /**
     * Double-checked creation under the class lock; the map is created together with the first
     * instance.
     */
    public static CollectableAppCache getInstance() {
        if (instance == null) {
            synchronized (CollectableAppCache.class) {
                if (instance == null) {
                    instance = new CollectableAppCache();
                    collectableApps = new HashMap();
                }
            }
        }
        return instance;
    }

    public void setCollectable(String appPackage, boolean collectable) {
        Log.d("zzz", " setCollectableAppsInfo " + appPackage + ">>>" + collectable);
        if (collectableApps == null) {
            collectableApps = new HashMap();
        }
        collectableApps.put(appPackage, collectable);
    }

    public boolean isCollectable(String appPackage) {
        // An unseen package is stored as collectable, so the first lookup for any package returns
        // true and adds an entry.
        if (!collectableApps.containsKey(appPackage)) {
            collectableApps.put(appPackage, true);
        }
        return (Boolean) collectableApps.get(appPackage);
    }
}
