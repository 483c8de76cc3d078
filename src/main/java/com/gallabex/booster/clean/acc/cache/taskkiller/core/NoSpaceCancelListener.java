/*
 * Runs when the not-enough-space dialog is cancelled instead of confirmed. Unlike the OK listener,
 * it leaves the loading state and the selection untouched.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;

class NoSpaceCancelListener implements DialogInterface.OnCancelListener {
    final MoveActivity activity;

    NoSpaceCancelListener(MoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Removing managed dialog 5 makes a later showDialog(5) build it anew.
        activity.removeDialog(TabFunctionActivity.DIALOG_MOVE_NO_SPACE);
    }
}
