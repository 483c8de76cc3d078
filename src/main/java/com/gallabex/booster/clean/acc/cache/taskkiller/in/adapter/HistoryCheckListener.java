/*
 * Flips the checkbox view's selected state and writes it into the AppInfo at the bound position.
 * It then tells the adapter's listener, passing a null package name and -1; no bounds check is
 * made on the position.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

class HistoryCheckListener implements View.OnClickListener {

    final HistoryAdapter adapter;
    private final int position;

    HistoryCheckListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        view.setSelected(!view.isSelected());
        ((AppInfo) adapter.items.get(position))
                .selected = view.isSelected();
        if (adapter.listener != null)
            adapter.listener.onSelectionChanged(view.isSelected(), null, -1, position);
    }
}
