package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Receives arg1 as the current progress and arg2 as the target, and moves the circular progress
 * view.
 */
class ProgressHandler extends Handler {
    final TabFunctionActivity activity;

    ProgressHandler(TabFunctionActivity tabFunctionActivity) {
        this.activity = tabFunctionActivity;

    }

    @Override
    public void handleMessage(Message message) {
        int i = message.arg1;
        int j = message.arg2;
        Log.d("Progress Handler", "Progress = " + i + " Total = " + j);
        Log.d("Progress Handler", "inside");
        this.activity.progressView.setProgress(i);
        // Stop the progress thread once the target value has been passed
        if ((i > j) && (this.activity.progressThread != null))
            this.activity.progressThread.setRunning(0);
    }
}
