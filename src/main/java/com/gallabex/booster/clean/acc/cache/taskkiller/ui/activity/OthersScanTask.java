/*
 * Runs OthersFileActivity's file scan off the UI thread and pushes the result into its list.
 * onPreExecute shows the search status text and doInBackground calls scanFiles through search.
 * onPostExecute then hands the activity's items to othersAdapter with every selection cleared,
 * refreshes the view and posts message 2 to the activity's handler.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.os.AsyncTask;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

class OthersScanTask extends AsyncTask {
	final OthersFileActivity activity;

	@Override
	protected Object doInBackground(Object... params) {
		return search();
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSearch((Exception) result);
	}
	OthersScanTask(final OthersFileActivity parent) {
		activity = parent;
	}
	 @Override
	 protected void onPreExecute() {
         super.onPreExecute();
         activity.statusText.setText(activity.getString(R.string.search));
	 }
	 
	 /**
      * Scans the files on the worker thread; called from doInBackground().
      */
	protected Exception search(String... params) {
		activity.scanFiles();
		return null;
	}
	/**
     * Shows the scan result on the UI thread; called from onPostExecute().
     */
	protected void finishSearch(Exception e) {
		super.onPostExecute(e);
		 activity.othersAdapter.setItems(activity.items);
		 activity.othersAdapter.selectAll(false);
		 activity.othersAdapter.notifyDataSetChanged();
		 activity.handler.sendEmptyMessage(2);
		 // Cleared last, after the adapter already holds the new items, so the flag stays set for
		 // the whole scan and refresh.
		 activity.loadingFlag.set(false);
	}
}
