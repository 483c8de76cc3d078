/*
 * Reacts to a broadcast by checking whether another package's activity is on top of the task
 * stack. If so, it sets CommonMediaActivity.needRefresh to true and notifies the static
 * backgroundListener. The check and the callback run on each received broadcast, with no memory of
 * earlier results.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.CommonMediaActivity;

import java.util.List;

public class AppGoBackgroundReceiver extends BroadcastReceiver {

    /**
     * Single static slot shared by all receiver instances; assigning replaces any earlier
     * listener, and null means no callback.
     */
    public static BackgroundListener backgroundListener=null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AppGoBackgroundReceiver" , "onReceive ");
        boolean isAppInBackground = isAppInBackground(context);
        if (isAppInBackground) {
            CommonMediaActivity.needRefresh.set(true);
            if(backgroundListener!=null)
            {
                backgroundListener.onAppInBackground();
            }
        }
    }

    private boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the top task is asked for; an empty list is treated as foreground.
        List<ActivityManager.RunningTaskInfo> runningProcesses = am.getRunningTasks(1);
        if (!runningProcesses.isEmpty()) {
            ActivityManager.RunningTaskInfo taskInfo = runningProcesses.get(0);

            ComponentName activityInfo = taskInfo.topActivity;

            if (!context.getPackageName().equals(activityInfo.getPackageName())) {
                Log.d("AppGoBackgroundReceiver" , "background ");
                return true;
            }
        }
        Log.d("AppGoBackgroundReceiver" , "foreground ");
        return false;
    }
}
