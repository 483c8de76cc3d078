/*
 * Stores the index of the tapped item as filter_app_type in the intent, closes the dialog, and
 * then tells the settings that the filter type changed.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.content.DialogInterface;
import android.content.Intent;

class FilterTypeClickListener implements DialogInterface.OnClickListener {
	private final Intent intent;
	final ApplicationManager.AppSettings settings;
	
	FilterTypeClickListener(final ApplicationManager.AppSettings pSettings, final Intent pIntent) {
		this.settings = pSettings;
		this.intent = pIntent;
	}
	
	@Override
	public void onClick(final DialogInterface pDialog, final int pWhich) {
		// Written before the settings callback, so the callback can read the new value.
		intent.putExtra("filter_app_type", pWhich);
		pDialog.dismiss();
		settings.onFilterTypeChanged();
	}
}
