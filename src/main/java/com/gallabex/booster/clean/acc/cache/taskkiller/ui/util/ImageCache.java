/*
 * Wraps a HashMap in Collections.synchronizedMap so each single get, put or clear is atomic across
 * threads; entries leave only through clear.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps by file path, shared by ImageLoader and its pool threads. A null bitmap may be stored.
 */
public class ImageCache {
    private final Map<String, Bitmap> map = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    public Bitmap get(String key) {
        // A null result cannot tell a missing path from a stored null bitmap.
        return map.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        map.put(key, bitmap);
    }

    public void clear() {
        map.clear();
    }
}
