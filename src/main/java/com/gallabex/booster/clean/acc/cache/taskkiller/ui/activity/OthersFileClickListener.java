/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.content.DialogInterface;

class OthersFileClickListener implements DialogInterface.OnClickListener {

	final OthersFileActivity activity;

	OthersFileClickListener(OthersFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
