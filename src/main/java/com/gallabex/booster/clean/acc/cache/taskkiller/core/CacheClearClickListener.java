/*
 * When the clear dialog is confirmed, either hands each listed package name to
 * CacheActivity.callOpenAppDetails and then restarts the scan, or, when the select-all view is
 * selected, calls freeStorageReflect once for all apps instead.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;
import android.util.Log;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import java.util.ArrayList;
import java.util.Iterator;

class CacheClearClickListener implements DialogInterface.OnClickListener {

    final CacheActivity activity;
    private final ArrayList packageNames;

    CacheClearClickListener(CacheActivity activity, ArrayList packageNames) {
        this.activity = activity;
        this.packageNames = packageNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The select-all view's selected state picks the branch; the package list is not read in
        // the select-all branch.
        if (!this.activity.findViewById(R.id.select_all).isSelected()) { // All Cache not selected

            Iterator iterator;
            for (iterator = this.packageNames.iterator(); iterator.hasNext();)
                CacheActivity.callOpenAppDetails(this.activity, (String) iterator.next());

            this.activity.restartScan();

            this.activity.setBusy(false);

        } else { // All Cache selected
            Log.d(getClass().getSimpleName(), "All apps Selected");
            this.activity.freeStorageReflect();
        }
    }
}
