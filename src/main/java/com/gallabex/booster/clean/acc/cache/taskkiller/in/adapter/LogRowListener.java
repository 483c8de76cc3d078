/*
 * On a row click, flips the selected flag of the entry at the bound position, reports it to the
 * listener and redraws the list. Clicks whose position is no longer below getCount are ignored.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

class LogRowListener implements View.OnClickListener {

    final LogAdapter adapter;
    private final int position;
    private final AppInfo item;

    LogRowListener(LogAdapter adapter, int position, AppInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public void onClick(View view) {
        if (position < adapter.getCount()) {
            AppInfo item = (AppInfo) adapter.items.get(position);
            item.selected = !item.selected;
            if (adapter.listener != null)
                adapter.listener.onSelectionChanged(item.selected, this.item.label.toString(),
                        -1, position);
            adapter.notifyDataSetChanged();
        }
    }
}
