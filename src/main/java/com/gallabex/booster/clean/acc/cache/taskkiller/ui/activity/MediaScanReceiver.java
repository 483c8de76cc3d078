/*
 * Reacts to the system's media-scanner-finished broadcast by showing a scan-complete message and
 * sending message 2 to the activity's handler. Every action is printed, but only that one has an
 * effect.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

class MediaScanReceiver extends BroadcastReceiver {

	final CommonMediaActivity activity;

	MediaScanReceiver(CommonMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		System.out.println(action.toString());
		if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
			Log.d("se", "=======finished scan");
			activity.statusText.setText(activity.getString(R.string.scan_complete));
			// In CommonMediaHandler, message 2 starts a MediaLoadTask.
			activity.handler.sendEmptyMessage(2);
		}
	}
}
