/*
 * Plain mutable holder for one listed item's display data and its checked state; only mediaId is
 * private, and it can only be set through setMediaId.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One row for an audio, video or file entry; size holds bytes from File.length().
 */
public class MediaItem {
    
    public String   title;
    
    public long     size;
    
    public String   path;
    
    public Drawable icon;
    
    public Bitmap   thumbnail;
    
    public String   type;
    
    public String   details;
    
    public String   duration;
    
    private String  mediaId;
    
    /**
     * New items start unchecked.
     */
    public boolean  selected = false;

    public void setMediaId(final String id) {
        mediaId = id;
    }
}
