/*
 * Turns messages into media background tasks on the handler's thread: 1 starts a size scan, 2 runs
 * the same scan with a loading message, each on the shared AsyncTask thread pool.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

class CommonMediaHandler extends Handler {

	final CommonMediaActivity activity;

	CommonMediaHandler(CommonMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			// The size scan is stored on the activity; the task started in case 2 is not.
			activity.scanTask = new MediaSizeTask(activity);
			activity.scanTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;

		case 2:
			new MediaLoadTask(activity)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		default:
			break;
		}

	}

}
