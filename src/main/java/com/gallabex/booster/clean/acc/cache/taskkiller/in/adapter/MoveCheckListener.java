/*
 * Flips the checkbox view's selected state and copies it into the AppInfo at the bound position.
 * It then reports the flag read back from that AppInfo, equal to the view's new state, with a null
 * package name and -1.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

class MoveCheckListener implements View.OnClickListener {

    final MoveAppAdapter adapter;
    private final int position;

    MoveCheckListener(MoveAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        view.setSelected(!view.isSelected());
        ((AppInfo) adapter.items.get(position))
                .selected = view.isSelected();
        if (adapter.listener != null)
            adapter.listener.onSelectionChanged(((AppInfo) adapter.items.get(position)).selected,
                    null, -1, position);
    }
}
