/*
 * Handles OK on the no-SD-card dialog for MoveActivity. The dialog is discarded and the loading
 * state hidden, so the user is back at the list.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;

class NoSdCardOkListener implements DialogInterface.OnClickListener {
    final MoveActivity activity;

    NoSdCardOkListener(MoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // removeDialog discards the managed dialog instead of just hiding it, so it is not shown
        // from a cached instance.
        activity.removeDialog(TabFunctionActivity.DIALOG_MOVE_NO_SD_CARD);
        activity.hideLoading();
        // The adapter may be null. When present, every item is deselected after dialog 4 is
        // removed.
        if (activity.adapter != null)
            activity.adapter.selectAll(false);
    }
}
