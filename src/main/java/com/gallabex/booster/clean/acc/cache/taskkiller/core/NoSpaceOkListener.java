/*
 * Handles OK on the not-enough-space dialog for MoveActivity, ending the attempted move: the
 * dialog is discarded, loading is hidden and the selection cleared.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;

class NoSpaceOkListener implements DialogInterface.OnClickListener {
    final MoveActivity activity;

    NoSpaceOkListener(MoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same steps as NoSdCardOkListener, but for dialog 5. Items are deselected only when
        // an adapter exists.
        activity.removeDialog(TabFunctionActivity.DIALOG_MOVE_NO_SPACE);
        // Hidden even if no adapter exists, so the screen never stays in its loading state.
        activity.hideLoading();
        if (activity.adapter != null)
            activity.adapter.selectAll(false);
    }
}
