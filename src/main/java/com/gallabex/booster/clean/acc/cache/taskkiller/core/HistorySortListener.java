/*
 * Stores the history screen's chosen sort in preferences, re-sorts historyData and asks
 * historyHandler to redraw the grid; the keys are the same ones CacheSortListener writes, so the
 * last choice on either screen is what is saved.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionItemSelectListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;

class HistorySortListener implements ActionItemSelectListener {

    /*
     * Applies the sort option chosen in the popup menu and stores it in the
     * preferences.
     */
    final HistoryActivity activity;
    private final ImageView icon;

    HistorySortListener(HistoryActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onItemSelected(ActionPopupMenu source, int position, int id) {
        // The icon is unselected first, whatever item was chosen.
        this.icon.setSelected(false);
        // Item 1 selects type 0 ascending and item 4 type 6 descending; any other id leaves the
        // list order unchanged.
        if (id == 1) {
            PrefUtil.putInt(this.activity, "sort_order_type", 0);
            PrefUtil.putInt(this.activity, "sort_direction", 1);
            this.activity.historyData.sort(0, PrefUtil.getInt(this.activity, "sort_direction", 1));
            activity.historyHandler.sendEmptyMessage(HistoryHandler.UPDATE_LIST);
        } else if (id == 4) {
            PrefUtil.putInt(this.activity, "sort_order_type", 6);
            PrefUtil.putInt(this.activity, "sort_direction", -1);
            this.activity.historyData.sort(6, PrefUtil.getInt(this.activity, "sort_direction", -1));
            activity.historyHandler.sendEmptyMessage(HistoryHandler.UPDATE_LIST);
        }
    }

}
