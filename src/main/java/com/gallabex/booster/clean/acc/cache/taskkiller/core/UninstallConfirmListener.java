/*
 * Runs when the uninstall confirmation is accepted and opens the system uninstall screen for each
 * selected package with an ACTION_DELETE intent on a package: URI. The package manager is queried
 * only until one intent resolves; after that, later packages are started without a query. If none
 * resolves, nothing is started and a log line is written. The action button is disabled in every
 * case.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

class UninstallConfirmListener implements DialogInterface.OnClickListener
{
    final UninstallActivity activity;
    private final ArrayList selected;

    UninstallConfirmListener(UninstallActivity uninstallactivity, ArrayList arraylist)
    {
    	activity = uninstallactivity;
    	selected = arraylist;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        boolean found = false;
        Iterator iterator = selected.iterator();
        String selectedApp;
        do
        {
            if (!iterator.hasNext())
                break;
            selectedApp = (String)iterator.next();
            // For example, "com.example.app" gives the URI "package:com.example.app".
            Intent uninstallIntent = new Intent("android.intent.action.DELETE", Uri.parse((new StringBuilder()).append("package:").append(selectedApp).toString()));
            // Look for an uninstaller until one is found
            if (!found)
                if (activity.getPackageManager().queryIntentActivities(uninstallIntent, 0).size() > 0)
                    found = true;
                else
                    found = false;
            if (found)
                activity.startActivity(uninstallIntent);
        } while (true);
        if (!found)
            Log.d("mm", "No activity found to handle the uninstall request.");
        // Runs after the loop whether or not any uninstall screen was started.
        activity.setActionEnabled(false);
    }
}
