/*
 * Check-box click handler bound to one UninstallAdapter position. The view's new state is stored
 * in that AppInfo and passed on to the listener.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

class UninstallCheckListener implements View.OnClickListener {

    final UninstallAdapter adapter;
    /**
     * Captured at bind time and not range-checked, so if the list has shrunk since, items.get
     * throws.
     */
    private final int position;

    @Override
    public void onClick(View view) {
        // Flips the checkbox first; the item takes the view's new state, which is reported with a
        // null package and -1.
        view.setSelected(!view.isSelected());
        ((AppInfo) adapter.items.get(position)).selected = view.isSelected();
        if (adapter.listener != null) {
            // The value is read back from the item, which equals the view's state that was just
            // set.
            adapter.listener.onSelectionChanged(((AppInfo) adapter.items.get(position)).selected, null, -1, position);
        }
    }

    UninstallCheckListener(UninstallAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
