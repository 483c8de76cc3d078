/*
 * Row click handler for TaskKillAdapter. It flips the AppInfo's selected flag, reports it with the
 * package name and redraws, so getView copies the flag into the check box.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

class TaskKillRowListener implements View.OnClickListener {

    final TaskKillAdapter adapter;
    private final int position;

    @Override
    public void onClick(View view) {
        // The position is fixed at bind time, so a click is ignored once the list has shrunk below
        // it.
        if (position < adapter.getCount()) {
            AppInfo appInfo = (AppInfo) adapter.items.get(position);
            // The item is toggled, not the view. For example, false becomes true, the listener
            // gets (true, packageName, -1, position), and the box catches up on the redraw.
            appInfo.selected = !appInfo.selected;
            if (adapter.listener != null) {
                adapter.listener.onSelectionChanged(appInfo.selected, appInfo.appInfo.packageName, -1, position);
            }
            // Redraws so the checkbox matches the toggled state.
            adapter.notifyDataSetChanged();
        }
    }

    TaskKillRowListener(TaskKillAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
