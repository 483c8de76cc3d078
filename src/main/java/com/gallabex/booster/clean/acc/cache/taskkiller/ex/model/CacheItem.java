package com.gallabex.booster.clean.acc.cache.taskkiller.ex.model;

import java.util.ArrayList;

public class CacheItem {
    public String label     = null;
    /**
     * The file's type from FileTypeHelper; -1 until it is looked up.
     */
    public int fileType     = -1;
    public String key       = null;
    public ArrayList items  = new ArrayList();
    public int count        = 0;
    public boolean selected = false;
    public boolean expanded = false;
}
