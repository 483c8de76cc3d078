/*
 * Runs when the confirm dialog's button is pressed. It opens the app details screen for each
 * package name in the list, then reloads MoveActivity's apps and disables its action.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Confirm handler for a list of package-name Strings.
 */
class MoveConfirmListener implements DialogInterface.OnClickListener {
    final MoveActivity activity;
    /**
     * Kept by reference and read only at click time, so entries added after construction are
     * included.
     */
    private final ArrayList list;

    MoveConfirmListener(MoveActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Every element must be a String, or the loop throws ClassCastException. The reload runs
        // once, after all entries are handled.
        for (String item : (ArrayList<String>) list) {
            activity.openAppDetails(item);
        }
        activity.reloadApps();
        // Runs after the reload, leaving the action off until something enables it again.
        activity.setActionEnabled(false);
    }
}
