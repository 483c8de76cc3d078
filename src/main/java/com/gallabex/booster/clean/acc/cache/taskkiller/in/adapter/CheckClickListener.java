/*
 * Flips the clicked checkbox's selected state and copies the new value into the AppInfo at the
 * position stored in the view's tag, keeping the model in step with the row.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

class CheckClickListener implements View.OnClickListener {

    final AppAdapter adapter;

    @Override
    public void onClick(View view) {
        view.setSelected(!view.isSelected());
        int checked = ((Integer) view.getTag()).intValue();
        ((AppInfo) adapter.getItem(checked)).selected = view.isSelected();
    }

    CheckClickListener(AppAdapter adapter) {
        this.adapter = adapter;
    }
}
