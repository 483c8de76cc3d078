/*
 * OK handler for SDTabFunctionActivity's delete confirmation, managed dialog 4. It closes the
 * dialog and then deletes the checked items.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final SDTabFunctionActivity activity;
	DeleteConfirmListener(final SDTabFunctionActivity parent) {
		activity = parent;
	}

	/**
	 * Dismisses dialog 4 first, so the delete runs with the dialog already closed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dismissDialog hides the managed dialog but keeps it for the next showDialog, unlike
		// removeDialog.
		activity.dismissDialog(4);
		 activity.deleteChecked();
	}
}
