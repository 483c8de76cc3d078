/*
 * Stores the index of the tapped item as default_tap_action in the intent, closes the dialog, and
 * then tells the settings that the tap action changed.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.content.DialogInterface;
import android.content.Intent;

class TapActionClickListener implements DialogInterface.OnClickListener {
	private final Intent intent;
	final ApplicationManager.AppSettings settings;
	
	TapActionClickListener(final ApplicationManager.AppSettings pSettings, final Intent pIntent) {
		this.settings = pSettings;
		this.intent = pIntent;
	}
	
	@Override
	public void onClick(final DialogInterface pDialog, final int pWhich) {
		// Set before the settings callback, so the callback reads the new value.
		intent.putExtra("default_tap_action", pWhich);
		pDialog.dismiss();
		settings.onTapActionChanged();
	}
}
