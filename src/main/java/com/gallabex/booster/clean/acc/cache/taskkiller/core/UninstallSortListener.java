/*
 * Handles a pick in the uninstall sort menu. The filter icon is deselected for every pick. Ids 1
 * and 3 store an order type and a direction in preferences, sort appModel with them and post
 * message 100 so uninstallHandler redraws the grid; other ids change nothing else.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionItemSelectListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;

class UninstallSortListener implements ActionItemSelectListener
{
    final UninstallActivity activity;
    private final ImageView view;

     UninstallSortListener(UninstallActivity uninstallactivity, ImageView imageview)
    {
        activity = uninstallactivity;
        view = imageview;
    }

    @Override
    public void onItemSelected(ActionPopupMenu source, int position, int actionId)
    {

        view.setSelected(false);
        // Item 1 sorts by name ascending, item 3 by size descending
        if (actionId == 1)
        {
            PrefUtil.putInt(this.activity, "sort_order_type", 0);
            PrefUtil.putInt(this.activity, "sort_direction", 1);
            // The direction is read straight back, so the sort uses exactly the values just
            // stored. These are the same preference keys CacheHandler reads when it re-sorts cache
            // items.
            this.activity.appModel.sort(0, PrefUtil.getInt(activity, "sort_direction", 1));
            this.activity.uninstallHandler.sendEmptyMessage(100);
        }
        else if (actionId == 3)
        {
            PrefUtil.putInt(this.activity, "sort_order_type", 4);
            PrefUtil.putInt(this.activity, "sort_direction", -1);
            // Order type 4 with direction -1 is what the next pick, or CacheHandler, finds stored
            // until another choice overwrites it.
            this.activity.appModel.sort(4, PrefUtil.getInt(activity, "sort_direction", -1));
            activity.uninstallHandler.sendEmptyMessage(100);
        }
    }
}
