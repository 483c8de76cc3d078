package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;

class SelectConfirmListener implements DialogInterface.OnClickListener {
    final MoveActivity activity;

    SelectConfirmListener(MoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same steps as ClearSelectionListener, but for dialog 5. Items are deselected only when
        // an adapter exists.
        activity.removeDialog(5);
        activity.hideLoading();
        if (activity.adapter != null)
            activity.adapter.selectAll(false);
    }
}
