/*
 * Marks the sort icon selected and opens the sort popup menu anchored to the clicked view;
 * CacheDeselectListener and CacheSortListener later set the icon back to unselected.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.view.View;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;

class CacheSelectClickListener implements View.OnClickListener {

    final CacheActivity activity;
    private final ImageView icon;
    private final ActionPopupMenu optionGroup;

    CacheSelectClickListener(CacheActivity activity, ImageView icon, ActionPopupMenu optionGroup) {
        this.activity = activity;
        this.icon = icon;
        this.optionGroup = optionGroup;
    }

    //when Sort icon is clicked this mehtod is called
    //sort menu opens
    @Override
    public void onClick(View v) {
        this.icon.setSelected(true);
        this.optionGroup.show(v);
    }
}
