/*
 * Turns the tapped item into a sort direction stored in the intent, closes the dialog, and then
 * notifies the settings.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.content.DialogInterface;
import android.content.Intent;

class SortDirectionClickListener implements DialogInterface.OnClickListener {
	private final Intent intent;
	final ApplicationManager.AppSettings settings;
	
	SortDirectionClickListener(final ApplicationManager.AppSettings pSettings, final Intent pIntent) {
		this.settings = pSettings;
		this.intent = pIntent;
	}
	
	@Override
	public void onClick(final DialogInterface pDialog, final int pWhich) {
		// Item 0 stores 1 and any other item stores -1; tapping the second item (index 1) gives
		// -1.
		intent.putExtra("sort_direction", pWhich == 0 ? 1 : -1);
		pDialog.dismiss();
		settings.onSortDirectionChanged();
	}
}
