/*
 * Shows the task-kill sort menu anchored at the tapped view and marks the filter icon selected;
 * the sort and dismiss listeners clear that state again.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.view.View;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;

class TaskKillFilterClickListener implements View.OnClickListener {
    final TaskKillActivity activity;
    private final ActionPopupMenu sortMenu;
    private final ImageView view;

    TaskKillFilterClickListener(TaskKillActivity taskKillActivity,
            ActionPopupMenu actionPopupMenu, ImageView imageView) {
        this.activity = taskKillActivity;
        this.sortMenu = actionPopupMenu;
        this.view = imageView;

    }

    @Override
    public void onClick(View clickedView) {
        this.sortMenu.show(clickedView);
        view.setSelected(true);
    }
}
