/*
 * Moves the progress view of a TabFunctionActivity one step for each message received. arg1
 * carries the current value and arg2 the target. Once the current value exceeds the target, the
 * activity's progressThread is told to stop.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ProgressHandler extends Handler {
    final TabFunctionActivity activity;

    ProgressHandler(TabFunctionActivity tabFunctionActivity) {
        this.activity = tabFunctionActivity;

    }

    @Override
    public void handleMessage(Message message) {
        int progress = message.arg1;
        int max = message.arg2;
        Log.d("Progress Handler", "Progress = " + progress + " Total = " + max);
        Log.d("Progress Handler", "inside");
        // Set before the stop check, so the value that passed the target is still drawn.
        this.activity.progressView.setProgress(progress);
        // Stop the progress thread once the target value has been passed
        if ((progress > max) && (this.activity.progressThread != null))
            this.activity.progressThread.setRunning(0);
    }
}
