/*
 * Measures one media type and refreshes the media screen. The background step queries the media
 * store, builds the item list and the total byte size, and stores them in the activity's fields.
 * The main-thread step then reads those fields to fill the adapter, reset the selection controls
 * and show the media share of used storage. MediaLoadTask overrides only showScanStart.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.util.Log;

import com.gallabex.booster.clean.acc.cache.taskkiller.ProgressThread;
import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaStats;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaStoreQuery;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class MediaSizeTask extends AsyncTask<String, Void, Exception> {
	long scannedBytes = 0;

	final CommonMediaActivity activity;

	MediaSizeTask(CommonMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showScanStart();
	}

	@Override
	protected Exception doInBackground(String... params) {
		// The query helper is kept on the activity as mediaDeleter and is replaced on every run.
		activity.mediaDeleter = new MediaStoreQuery(activity);
		Cursor cursor = activity.mediaDeleter.queryMedia(activity, activity.getMediaType());
		MediaStats mediaStats = new MediaStats(activity);
		// These activity fields are written from the worker thread and read in onPostExecute on
		// the main thread.
		activity.items = mediaStats.load(cursor, activity.getMediaType());
		activity.totalSizeText = Formatter.formatFileSize(activity,
				mediaStats.getTotalFileSize());
		activity.totalSize = mediaStats.getTotalFileSize();

		Log.d("sssssss", "mTotalFileSizeInUnt = " + activity.totalSizeText);
		Log.d("sssssss", "mTotalFileSize = " + activity.totalSize);
		return null;
	}

	@Override
	protected void onPostExecute(Exception result) {
		onScanFinished(result);
	}

	protected void onScanFinished(Exception result) {
		super.onPostExecute(result);
		// doInBackground always returns null, so the adapter is always refilled here.
		if (result == null) {
			activity.adapter.setItems(activity.items);
			activity.adapter.notifyDataSetChanged();
		}
		updateViewsAfterScan();
	}

	protected void updateViewsAfterScan() {
		activity.listView.setEnabled(true);
		// Selection is reset, so delete starts disabled and select-all unselected.
		activity.setDeleteButtonEnabled(false);
		activity.selectAllView.setSelected(false);

		String totalSizeInUnit = null;
		totalSizeInUnit = Formatter.formatFileSize(activity,
				activity.getStorageUsedSize());
		Log.d("sz", "f sd size = " + totalSizeInUnit);

		// Media bytes as a percentage of used bytes. Unlike the junk handlers, only values from 2
		// upward are animated, so 1.5 is set directly as 1.5.
		float inPercent = activity.computePercent(activity.getStorageUsedSize(),
				activity.totalSize);

		Log.d("sz", "media size for progress view = " + inPercent);
		if (inPercent >= 2) {
			activity.progressThread = new ProgressThread(activity.uiHandler,
					(int) inPercent);
			activity.progressThread.start();
		} else {
			// Locale.US keeps a dot separator for Float.parseFloat; 1.237 formats to "1.24".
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
		// Shows the media size over used storage, separated by a slash.
		activity.statusText.setText(new StringBuilder(String
				.valueOf(activity.totalSizeText)).append("/").append(totalSizeInUnit).toString());
	}

	protected void showScanStart() {
		activity.statusText.setText(activity.getString(R.string.search));
		scannedBytes = 0;
		activity.listView.setEnabled(false);
	}
}
