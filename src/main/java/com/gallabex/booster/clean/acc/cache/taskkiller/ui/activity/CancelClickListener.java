/*
 * Holds the owning SDTabFunctionActivity so a dialog's cancel button can be routed back to it;
 * onClick describes the single effect.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final SDTabFunctionActivity activity;
	CancelClickListener(final SDTabFunctionActivity parent) {
		activity = parent;
	}

	/**
	 * Only closes dialog 4; unlike DeleteConfirmListener, nothing is deleted.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(4);
	}
}
