package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

/**
 * Applies call log list and status updates for LogActivity. Its what codes equal HistoryHandler's,
 * so messages built with either class's constants are handled the same way.
 */
class LogHandler extends Handler {

    final LogActivity activity;

    LogHandler(LogActivity activity) {
        this.activity = activity;
    }

    // This handler is used for call log activity
    static final int DISMISS_LIST = 2;
    /**
     * Update the list.
     */
    static final int UPDATE_LIST = 100;

    // Set the call log status when logs are there
    static final int UPDATE_STATUS = 102;

    // set call log status when log is empty
    static final int EMPTY_LIST = 104;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DISMISS_LIST:
                // The dialog is nulled after dismissing, so a repeated message does nothing.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                break;
            case UPDATE_LIST:
                this.activity.adapter.setItems(this.activity.logData.snapshot());
                this.activity.adapter.notifyDataSetChanged();

                this.activity.updateCount();
                break;
            case UPDATE_STATUS:
                // msg.obj must be a String, or the cast throws.
                this.activity.statusText.setText((String) msg.obj);
                break;
            case EMPTY_LIST:
                // The placeholder is attached only on this message.
                TextView emptyView = (TextView) activity.findViewById(R.id.empty_view);
                emptyView.setText(R.string.text_empty_list_log);
                this.activity.gridView.setEmptyView(emptyView);
        }
    }
}
