/*
 * Refreshes the junk list and the storage summary on the main thread. Message 1 gives the adapter
 * a snapshot of the scanned items. Message 2 computes the junk share of used storage, then either
 * animates it through a ProgressThread or sets a fractional value directly, and writes junk size
 * over used size into the status text.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import com.gallabex.booster.clean.acc.cache.taskkiller.ProgressThread;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

class JunkMainHandler extends Handler {

	final JunkMainActivity activity;

	JunkMainHandler(JunkMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ArrayList items;
			// The copy is taken while holding the list's lock, so the adapter receives a list that
			// later additions to the original do not change.
			synchronized (activity.items) {
				items = (ArrayList) activity.items.clone();
			}
			activity.junkAdapter.setItems(items);
			activity.junkAdapter.notifyDataSetChanged();
			break;
		case 2:
			String totalSizeInUnit = null;
			totalSizeInUnit = Formatter.formatFileSize(activity,
					activity.getStorageUsedSize());
			Log.d("sz", "f sd size = " + totalSizeInUnit);
			String junkSizeInUnit = Formatter.formatFileSize(activity,
					activity.totalSize);

			Log.d("sz", "junk size = " + junkSizeInUnit);

			// Junk bytes as a percentage of used bytes: 200 MB of junk on 4000 MB used gives 5.0.
			float inPercent = activity.computePercent(activity.getStorageUsedSize(),
					activity.totalSize);
			if (inPercent >= 1) {
				activity.progressThread = new ProgressThread(activity.uiHandler,
						(int) inPercent);
				activity.progressThread.start();
			} else {

				// Below 1 percent the value is rounded to two decimals, and Locale.US keeps the
				// dot separator that Float.parseFloat needs, so 0.4567 becomes "0.46" and then
				// 0.46f.
				DecimalFormat formatter = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
				String formattedString = formatter.format(inPercent);
				float percent = 0.0f;
				try {
					percent = Float.parseFloat(formattedString);
				} catch (NumberFormatException e) {
					percent = 0.0f;
					e.printStackTrace();
				}
				activity.progressView.setProgress(0, percent);
			}

			Log.d("sz", "in percentage  = " + inPercent);
			activity.statusText.setText(new StringBuilder(String
					.valueOf(junkSizeInUnit)).append("/").append(totalSizeInUnit)
					.toString());
			break;

		}

	}
}
