/*
 * Runs the activity's junk scan on a worker thread, with row clicks switched off and a searching
 * message shown meanwhile. When the scan is done it hands the items to the adapter and sends
 * message 2 to the activity's handler for the size summary.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.os.AsyncTask;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

class JunkScanTask extends AsyncTask<String, Void, Exception> {
	final JunkMainActivity activity;

	JunkScanTask(JunkMainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.listView.setOnItemClickListener(null);
		activity.statusText.setText(activity.getString(R.string.search));
	}

	@Override
	protected Exception doInBackground(String... params) {
		return scanJunk(params);
	}

	protected Exception scanJunk(String... params) {
		activity.scanJunkFiles();
		return null;
	}

	@Override
	protected void onPostExecute(Exception result) {
		onJunkScanFinished(result);
	}

	protected void onJunkScanFinished(Exception result) {
		super.onPostExecute(result);
		// The adapter gets the live item list, not a copy.
		activity.junkAdapter.setItems(activity.items);
		activity.junkAdapter.notifyDataSetChanged();
		activity.handler.sendEmptyMessage(2);		
	}
}
