/*
 * On a row click, flips the selected flag of the item at the bound position and reports it with
 * that app's package name. It then calls notifyDataSetChanged so the checkbox is redrawn;
 * positions no longer below getCount are ignored.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

class HistoryRowListener implements View.OnClickListener {

    final HistoryAdapter adapter;
    private final int position;

    HistoryRowListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (position < adapter.getCount()) {
            AppInfo item = (AppInfo) adapter.items.get(position);
            item.selected = !item.selected;
            if (adapter.listener != null)
                adapter.listener.onSelectionChanged(item.selected, item.appInfo.packageName,
                        -1, position);
            adapter.notifyDataSetChanged();
        }
    }
}
