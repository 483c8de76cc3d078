/*
 * Scans one folder on a worker thread, taking the path from the first execute argument, then shows
 * the found items and a finished message.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.os.AsyncTask;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

class JunkSubScanTask extends AsyncTask<String, Void, Exception> {
	final JunkSubActivity activity;

	JunkSubScanTask(JunkSubActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.statusText.setText(activity.getString(R.string.search));
	}

	@Override
	protected Exception doInBackground(String... params) {
		return scanSubJunk(params);
	}

	protected Exception scanSubJunk(String... params) {
		// Execute must be given at least one argument, or this index throws.
		String selectedPath = params[0];
		activity.scanFolder(selectedPath);
		return null;
	}

	@Override
	protected void onPostExecute(Exception result) {
		onSubScanFinished(result);
	}

	protected void onSubScanFinished(Exception result) {
		super.onPostExecute(result);
		// No lock is taken here; the adapter gets the live list after the scan has returned.
		activity.junkAdapter.setItems(activity.items);
		activity.junkAdapter.notifyDataSetChanged();
		activity.statusText.setText("Search Finished");
	}

}
