package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {
	final SDTabFunctionActivity activity;
	RefreshClickListener(final SDTabFunctionActivity parent) {
		activity = parent;
	}

	/**
	 * Dismisses dialog 4 first, so the reload runs with the dialog already closed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(4);
		 activity.refreshData();
	}
}
