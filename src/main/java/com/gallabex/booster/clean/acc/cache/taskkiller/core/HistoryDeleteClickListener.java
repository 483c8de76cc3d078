/*
 * On confirmation, passes each listed package name to HistoryActivity.callClearHistory, then
 * reloads the activity and clears its busy flag.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;

class HistoryDeleteClickListener implements DialogInterface.OnClickListener {

    final HistoryActivity activity;
    private final ArrayList packageNames;

    HistoryDeleteClickListener(HistoryActivity activity, ArrayList packageNames) {
        this.activity = activity;
        this.packageNames = packageNames;
    }

    // clears the history of the selected packages when clear is clicked
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Iterator iterator;
        // The call sits in the for update clause, so it runs once per element right after next()
        // and the loop body is empty.
        for (iterator = this.packageNames.iterator(); iterator.hasNext(); HistoryActivity.callClearHistory(this.activity, (String) iterator.next()))
            ;

        this.activity.reload();
        this.activity.setBusy(false);
    }
}
