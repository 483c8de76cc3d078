/*
 * Check-box click handler bound to one TaskKillAdapter position. The view's toggled state becomes
 * the item's selected flag, and the listener is told about it.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

class TaskKillCheckListener implements View.OnClickListener {

    final TaskKillAdapter adapter;
    /**
     * Not range-checked, unlike TaskKillRowListener, so if the list has shrunk since binding,
     * items.get throws.
     */
    private final int position;

    @Override
    public void onClick(View view) {
        // Toggles the checkbox, stores the new state in the item, then reports it with a null
        // package and -1.
        view.setSelected(!view.isSelected());
        ((AppInfo) adapter.items.get(position)).selected = view.isSelected();
        if (adapter.listener != null) {
            // The value is read back from the item, which at this point equals view.isSelected().
            adapter.listener.onSelectionChanged(((AppInfo) adapter.items.get(position)).selected, null, -1, position);
        }
    }

    TaskKillCheckListener(TaskKillAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
