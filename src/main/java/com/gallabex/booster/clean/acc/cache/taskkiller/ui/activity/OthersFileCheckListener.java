/*
 * Stores the inverse of a check box in preferences: checking it sets "show_other_alert" to false,
 * and unchecking it sets it to true.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.widget.CompoundButton;

import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;

class OthersFileCheckListener implements CompoundButton.OnCheckedChangeListener{

	final OthersFileActivity activity;
	OthersFileCheckListener(OthersFileActivity activity) {
		this.activity = activity;	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
			PrefUtil.putBoolean(activity, "show_other_alert", !isChecked);  
	}

}
