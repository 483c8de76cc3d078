/*
 * Stores the index of the tapped item as sort_order_type in the intent, closes the dialog, and
 * then tells the settings that the sort order changed.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.content.DialogInterface;
import android.content.Intent;

class SortOrderClickListener implements DialogInterface.OnClickListener {
	private final Intent intent;
	final ApplicationManager.AppSettings settings;
	
	SortOrderClickListener(final ApplicationManager.AppSettings pSettings, final Intent pIntent) {
		this.settings = pSettings;
		this.intent = pIntent;
	}
	
	@Override
	public void onClick(final DialogInterface pDialog, final int pWhich) {
		// Set before the settings callback, so the callback reads the new order.
		intent.putExtra("sort_order_type", pWhich);
		pDialog.dismiss();
		settings.onSortOrderChanged();
	}
}
