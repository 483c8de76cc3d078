package com.gallabex.booster.clean.acc.cache.taskkiller.ex.model;

import java.util.ArrayList;

public class CacheItem {
    public String label     = null;
    /**
     * -1 marks an item that has no position assigned yet.
     */
    public int index        = -1;
    public String key       = null;
    public ArrayList items  = new ArrayList();
    public int count        = 0;
    public boolean selected = false;
    public boolean expanded = false;
}
