package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.MenuDismissListener;

/**
 * Undoes the highlight that CacheSelectClickListener puts on the sort icon, once the menu is
 * dismissed.
 */
class CacheDeselectListener implements MenuDismissListener {

    final CacheActivity activity;
    private final ImageView icon;

    CacheDeselectListener(CacheActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }

    // when dismiss of menu is called this method is invoked
    // after that the sort icon is set to unselect mode
    @Override
    public void onMenuDismiss() {
        this.icon.setSelected(false);
    }

}
