/*
 * Runs on the thread that created it and turns the what codes posted by HistoryActivity's load
 * tasks into UI changes. Each case reads or writes the activity's fields directly: progressDialog,
 * adapter with historyData, statusText, and gridView with the empty view. Those fields must be set
 * before the first message arrives. A message with an unknown what code falls through the switch
 * and changes nothing.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

/**
 * Applies list and status updates on the handler's thread for HistoryActivity. The load tasks post
 * its constants as what codes.
 */
class HistoryHandler extends Handler {

    /**
     * Package-private and final; every case goes through it, so the handler only ever serves the
     * one activity passed in.
     */
    final HistoryActivity activity;

    HistoryHandler(HistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismiss the progress dialog.
     */
    static final int DISMISS_LIST = 2;

    /**
     * Update the list.
     */
    static final int UPDATE_LIST = 100;

    /**
     * Update the status text message
     */
    static final int UPDATE_STATUS = 102;

    /**
     * Show the empty view, no data available
     */
    static final int EMPTY_LIST = 104;

    @Override
    public void handleMessage(Message msg) {
        // Codes other than the four constants below do nothing.
        switch (msg.what) {
            case DISMISS_LIST:
                // The dialog is nulled after dismissing, so a repeated message does nothing.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                break;
            case UPDATE_LIST:
                // Replaces the adapter's items with the model's whole current list each time, then
                // refreshes the count.
                this.activity.adapter.setItems(this.activity.historyData.snapshot());
                // Needed after setItems, or the grid keeps drawing its old rows until something
                // else triggers a redraw.
                this.activity.adapter.notifyDataSetChanged();

                // Runs after the adapter has the new items, so the count shown matches the list.
                this.activity.updateCount();
                break;
            case UPDATE_STATUS:
                // msg.obj must be a String, or the cast throws.
                this.activity.statusText.setText((String) msg.obj);
                break;
            case EMPTY_LIST:
                // The empty view is attached only on this message. Until then an empty grid shows
                // no placeholder.
                TextView emptyView = (TextView) activity.findViewById(R.id.empty_view);
                emptyView.setText(R.string.text_empty_list_history);
                this.activity.gridView.setEmptyView(emptyView);
        }
    }
}
