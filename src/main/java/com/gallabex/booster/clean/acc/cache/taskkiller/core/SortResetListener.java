/*
 * Clears the sort icon's selected state when the popup menu is dismissed, undoing the mark
 * SortClickListener sets on opening.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.MenuDismissListener;

class SortResetListener implements MenuDismissListener {
    final MoveActivity activity;
    private final ImageView imageView;

    SortResetListener(MoveActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onMenuDismiss() {
        imageView.setSelected(false);
    }
}
