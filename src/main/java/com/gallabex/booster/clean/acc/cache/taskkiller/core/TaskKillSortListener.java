/*
 * Handles a pick in the task-kill sort menu. The filter icon is deselected for every pick. Only
 * item 1 also stores name order with direction 1, sorts appModel and posts message 100 so
 * taskKillHandler redraws the grid.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionItemSelectListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;

class TaskKillSortListener implements ActionItemSelectListener {
    final TaskKillActivity activity;
    private final ImageView view;

    TaskKillSortListener(TaskKillActivity taskKillActivity, ImageView imageView) {
        this.activity = taskKillActivity;
        view = imageView;
    }

    @Override
    public void onItemSelected(ActionPopupMenu source, int position, int actionId) {
        view.setSelected(false);
        // Item 1 sorts by name
        if (actionId == 1) {
            PrefUtil.putInt(this.activity, "sort_order_type", 0);
            PrefUtil.putInt(this.activity, "sort_direction", 1);
            // The direction is read straight back after being written, so the sort uses the value
            // just stored.
            this.activity.appModel.sort(0,
                    PrefUtil.getInt(activity, "sort_direction", 1));
            activity.taskKillHandler.sendEmptyMessage(100);
        }
    }
}
