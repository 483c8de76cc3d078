/*
 * Marks the sort icon selected and shows the history sort popup anchored to the clicked view;
 * HistoryDeselectListener and HistorySortListener later set the icon back to unselected.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.view.View;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;

class HistorySelectClickListener implements View.OnClickListener {

    final HistoryActivity activity;

    private final ImageView icon;
    private final ActionPopupMenu optionGroup;

    HistorySelectClickListener(HistoryActivity activity, ImageView icon, ActionPopupMenu optionGroup) {
        this.activity = activity;
        this.icon = icon;
        this.optionGroup = optionGroup;
    }

    //when Sort icon is clicked this mehtod is called
    //sort menu opens
    @Override
    public void onClick(View v) {
        // The icon is selected before the menu opens, so it stays highlighted while the menu is
        // shown.
        this.icon.setSelected(true);
        this.optionGroup.show(v);
    }
}
