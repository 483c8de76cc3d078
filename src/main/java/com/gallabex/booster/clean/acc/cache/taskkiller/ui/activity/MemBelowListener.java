/*
 * Reacts to a checkbox toggle in SettingsActivity: the new checked state is saved under the
 * "mem_below" preference first, then passed to setMemEditEnabled so the activity's edit control
 * follows it.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.widget.CompoundButton;

import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;

class MemBelowListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;
	
	MemBelowListener(final SettingsActivity pActivity) {
		activity = pActivity;
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, 
			final boolean isChecked) {
		PrefUtil.putBoolean(activity.getApplicationContext(),
				"mem_below", isChecked);
		activity.setMemEditEnabled(isChecked);
	}
}
