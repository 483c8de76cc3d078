/*
 * Runs when the kill confirmation is accepted. It kills each selected package name in list order,
 * increments a kill counter stored in preferences, reloads the app list and disables the action
 * button.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;

import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;

import java.util.ArrayList;

class TaskKillConfirmListener implements DialogInterface.OnClickListener {
    final TaskKillActivity activity;
    private final ArrayList selected;

    TaskKillConfirmListener(TaskKillActivity taskKillActivity, ArrayList arraylist) {
        this.activity = taskKillActivity;
        selected = arraylist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        java.util.Iterator iterator = selected.iterator();
        // selected holds package-name Strings; with an empty list, the loop ends at once and the
        // counter is still incremented.
        do {
            if (!iterator.hasNext())
                break;
            String s = (String) iterator.next();
            this.activity.killPackage(s);
        } while (true);
        
        int count = PrefUtil.getInt(activity.getApplicationContext(), "key_taskkill_count", 0);
        // The pre-increment stores the new value, for example 4 becomes 5.
        PrefUtil.putInt(activity.getApplicationContext(), "key_taskkill_count", ++count);

        activity.reloadApps();
        activity.setActionEnabled(false);
    }
}
