/*
 * Applies task-kill screen updates on its looper thread, chosen by message.what: 100 refreshes the
 * grid, 102 sets the status text from a String obj, 104 installs the empty view with the task-kill
 * text, and 2 dismisses the progress dialog. LoadProcessesTask posts here from its worker thread,
 * and TaskKillSortListener posts here after sorting.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

class TaskKillHandler extends Handler {
    final TaskKillActivity activity;

    TaskKillHandler(TaskKillActivity taskKillActivity) {
        this.activity = taskKillActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 100:
            // Refreshes from a copy of the appModel list, then updates the empty state.
            this.activity.adapter.setItems(this.activity.appModel.snapshot());
            this.activity.adapter.notifyDataSetChanged();
            this.activity.showEmptyMessage();
            break;

        case 102:
            // message.obj must be a String, or this cast throws.
            this.activity.statusText.setText((String) message.obj);
            break;

        case 104:
            TextView textView = (TextView) this.activity.findViewById(R.id.empty_view);
            textView.setText(R.string.text_empty_list_taskkill);
            this.activity.gridView.setEmptyView(textView);
            break;

        case 2:
            // The null check lets message 2 repeat safely; clearing the field makes a second
            // dismiss a no-op.
            if ((null != this.activity.progressDialog)) {
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
            }
            break;
        }
    }
}
