package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;

class SelectCancelListener implements DialogInterface.OnCancelListener {
    final MoveActivity activity;

    SelectCancelListener(MoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Removing managed dialog 5 makes a later showDialog(5) build it anew.
        activity.removeDialog(5);
    }
}
