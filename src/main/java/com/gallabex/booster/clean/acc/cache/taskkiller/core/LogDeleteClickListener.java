/*
 * On confirmation, deletes call-log rows for each chosen item, mapping the item's label to a type
 * filter, then reloads the activity and clears its busy flag.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

class LogDeleteClickListener implements DialogInterface.OnClickListener {

    final LogActivity activity;

    private final ArrayList logItems;

    LogDeleteClickListener(LogActivity activity, ArrayList logItems) {
        this.activity = activity;
        this.logItems = logItems;
    }

    // clears all the call logs when clear is clicked
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Iterator iterator;
        for (iterator = this.logItems.iterator(); iterator.hasNext(); ) {
            AppInfo appInfo = (AppInfo) iterator.next();
            // Labels are compared with the same strings LogLoadTask uses when building the items:
            // the missed-call label maps to type 3 and the dialed label to type 2, and any other
            // label, such as received, falls through to type 1.
            if (appInfo.label.equals(this.activity.getResources().getString(
                    R.string.miss_call)))
                LogActivity.callDeleteCallLog(this.activity, "type = 3");
            else if (appInfo.label.equals(this.activity.getResources()
                    .getString(R.string.dialed_call)))
                LogActivity.callDeleteCallLog(this.activity, "type = 2");
            else
                LogActivity.callDeleteCallLog(this.activity, "type = 1");
        }
        this.activity.reload();
        this.activity.setBusy(false);
    }
}
