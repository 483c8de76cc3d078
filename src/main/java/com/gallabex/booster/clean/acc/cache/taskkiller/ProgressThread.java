/*
 * Posts progress to a Handler from a background thread: every 40 ms it sends a message with arg1
 * as the current step and arg2 as maxProgress. It counts from 0 through maxProgress, then stops.
 * Calling setRunning(0) ends the loop sooner.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ProgressThread extends Thread {

	int running;
	int progress;

	private Handler handler;
	private int  maxProgress;

	public ProgressThread(Handler handler,int maxProgress) {
		this.handler = handler;
		this.maxProgress = maxProgress;
		
	}

	public void run() {
		running = 1;
		progress = 0;

		while ( running == 1) {
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				Log.e("ERROR", "Thread Interrupted");
			}

			// The bound is inclusive, so maxProgress 100 sends 101 messages, about 4 seconds; an
			// interrupt is only logged.
			if ( progress <= maxProgress) {
				Message msg = handler.obtainMessage();
				msg.arg1 = progress;
				msg.arg2 = maxProgress;
				handler.sendMessage(msg);
				progress++;
			} else {
				setRunning(0);
			}

		}
		
	}

	public void setRunning(int r) {
		running = r;
	}
}
