/*
 * Applies the sort picked in the cache screen's popup menu: it stores the sort type and direction
 * in preferences, sorts cacheData and asks cacheHandler to refresh the grid.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionItemSelectListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;

class CacheSortListener implements ActionItemSelectListener {

    final CacheActivity activity;
    private final ImageView icon;

    CacheSortListener(CacheActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onItemSelected(ActionPopupMenu source, int position, int id) {
        this.icon.setSelected(false);
        // Item 2 stores type 3 descending (-1) and item 1 stores type 0 ascending (1); any other
        // id only unselects the icon and leaves the order as it is.
        if (id == 2) {
            PrefUtil.putInt(this.activity, "sort_order_type", 3);
            PrefUtil.putInt(this.activity, "sort_direction", -1);
            // The direction passed here is the one stored two lines above.
            this.activity.cacheData.sort(3, PrefUtil.getInt(this.activity, "sort_direction", 1));
            activity.cacheHandler.sendEmptyMessage(HistoryHandler.UPDATE_LIST);
        } else if (id == 1) {
            PrefUtil.putInt(this.activity, "sort_order_type", 0);
            PrefUtil.putInt(this.activity, "sort_direction", 1);
            this.activity.cacheData.sort(0, PrefUtil.getInt(this.activity, "sort_direction", 1));
            activity.cacheHandler.sendEmptyMessage(HistoryHandler.UPDATE_LIST);
        }
    }
}
