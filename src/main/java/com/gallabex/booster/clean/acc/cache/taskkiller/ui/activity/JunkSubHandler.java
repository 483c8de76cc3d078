package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class JunkSubHandler extends Handler {

	final JunkSubActivity activity;

	JunkSubHandler(JunkSubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Only code 2 is handled; it shows a shallow copy of activity.items. Other codes are
		// ignored.
		switch (msg.what) {

		case 2:
			ArrayList items;
			// The scan adds to activity.items on its own thread under the same lock.
			synchronized (activity.items) {
				items = (ArrayList) activity.items.clone();
			}
			activity.junkAdapter.setItems(items);
			activity.junkAdapter.notifyDataSetChanged();
			break;

		}

	}
}
