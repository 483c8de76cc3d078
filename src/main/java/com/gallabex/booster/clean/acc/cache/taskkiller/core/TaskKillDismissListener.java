/*
 * Clears the filter icon's selected state when the task-kill sort menu closes, undoing the state
 * that the filter click listener sets.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.MenuDismissListener;

class TaskKillDismissListener implements MenuDismissListener {
    final TaskKillActivity activity;
    private final ImageView view;

    TaskKillDismissListener(TaskKillActivity taskKillActivity, ImageView imageView) {
        this.activity = taskKillActivity;
        view = imageView;
    }

    @Override
    public void onMenuDismiss() {
        view.setSelected(false);
    }
}
