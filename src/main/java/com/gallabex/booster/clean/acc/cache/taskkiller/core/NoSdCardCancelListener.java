/*
 * Runs when the no-SD-card dialog is cancelled instead of confirmed. Unlike the OK listener, it
 * leaves the loading state and the selection as they are.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;

class NoSdCardCancelListener implements DialogInterface.OnCancelListener {
    final MoveActivity activity;

    NoSdCardCancelListener(MoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Removing managed dialog 4 makes a later showDialog(4) build it anew.
        activity.removeDialog(TabFunctionActivity.DIALOG_MOVE_NO_SD_CARD);
    }
}
