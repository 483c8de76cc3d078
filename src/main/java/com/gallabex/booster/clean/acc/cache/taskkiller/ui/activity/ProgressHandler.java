/*
 * Receives progress messages whose arg1 is the current step and arg2 the total, logs both and
 * moves the activity's progressView to arg1.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ProgressHandler extends Handler {
	final SDTabFunctionActivity activity;

	ProgressHandler(final SDTabFunctionActivity parent) {
		activity = parent;
	}


	@Override
	public void handleMessage(Message msg) {
		int progress = msg.arg1;
		int max = msg.arg2;
		Log.d("Progress Handler", "Progress = " + progress+ " Total = "+ max);
		Log.d("Progress Handler", "inside");
		activity.progressView.setProgress(progress);
		// The progress thread is told to stop only once progress passes max, not when it equals
		// it; e.g. 10 of 10 keeps it running.
		if(progress > max){
			activity.progressThread.setRunning(0);
		}

	}

}
