/*
 * Runs on the handler's looper and switches on msg.what: 2 dismisses and drops progressDialog, 100
 * loads a snapshot of appModel into the adapter and refreshes the count, 102 sets the status text,
 * and 104 installs the empty view with the move message; other codes are ignored.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

/**
 * Applies list and status updates for MoveActivity, taking items from its appModel. Its what codes
 * equal HistoryHandler's.
 */
class MoveHandler extends Handler {

    final MoveActivity activity;

    MoveHandler(MoveActivity activity) {
        this.activity = activity;
    }

    static final int DISMISS_LIST = 2;

    static final int UPDATE_LIST = 100;

    static final int UPDATE_STATUS = 102;

    static final int EMPTY_LIST = 104;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DISMISS_LIST:
                // The null check and the reset to null make a repeated dismiss message harmless.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                break;
            case UPDATE_LIST:
                this.activity.adapter.setItems(this.activity.appModel.snapshot());
                this.activity.adapter.notifyDataSetChanged();

                this.activity.updateCount();
                break;
            case UPDATE_STATUS:
                // msg.obj is cast to String, so a sender must put a String or null there; any
                // other type throws ClassCastException.
                this.activity.statusText.setText((String) msg.obj);
                break;
            case EMPTY_LIST:
                TextView emptyView = (TextView) activity.findViewById(R.id.empty_view);
                emptyView.setText(R.string.text_empty_list_move);
                this.activity.gridView.setEmptyView(emptyView);
        }
    }
}
