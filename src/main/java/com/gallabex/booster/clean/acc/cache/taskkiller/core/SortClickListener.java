/*
 * Opens the sort popup from the clicked view and marks the sort icon selected while the menu is
 * up; SortResetListener or SortSelectListener clears that mark when the menu is dismissed or an
 * entry is picked.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.view.View;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;

class SortClickListener implements View.OnClickListener {
    final MoveActivity activity;
    private final ImageView imageView;
    private final ActionPopupMenu sortPicker;

    SortClickListener(MoveActivity activity, ImageView imageView, ActionPopupMenu sortPicker) {
        this.activity = activity;
        this.imageView = imageView;
        this.sortPicker = sortPicker;
    }

    @Override
    public void onClick(View view) {
        imageView.setSelected(true);
        sortPicker.show(view);
    }
}
