/*
 * Shows and edits the low-memory settings: a check box for "mem_below" and a text field for
 * "mem_below_value". They are loaded from preferences with defaults true and "10". The field is
 * editable only while the box is checked, and its text is saved both on back and on destroy.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;

public class SettingsActivity extends Activity{

	EditText memoryEditText;
	private CheckBox ramCheckBox;
	private boolean memBelowEnabled;
	private String memBelowValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings);
		
		memoryEditText = (EditText) this.findViewById(R.id.et_mem_level);
		ramCheckBox = (CheckBox) this.findViewById(R.id.cb_ram);
		
		memBelowEnabled = PrefUtil.getBoolean(this
				.getApplicationContext(), "mem_below", true);
		
		memBelowValue = PrefUtil.getString(this
				.getApplicationContext(), "mem_below_value", "10");
		
		memoryEditText.setText(""+memBelowValue);
		ramCheckBox.setChecked(memBelowEnabled);
		setMemEditEnabled(memBelowEnabled);
		
		ramCheckBox.setOnCheckedChangeListener(new MemBelowListener(this));
	}
	
	private void saveMemBelowValue() {
		String memString = memoryEditText.getText().toString();
		// Empty text is skipped, so the previously saved value stays; back followed by destroy
		// simply saves the same text twice.
		if (!memString.equals("")) {
			PrefUtil.putString(getApplicationContext(), "mem_below_value", memoryEditText.getText().toString());
		}
	}
	
	final void setMemEditEnabled(boolean isEnabled) {
		memoryEditText.setEnabled(isEnabled);
	}
	
	@Override
	protected void onDestroy() {
		saveMemBelowValue();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		saveMemBelowValue();
		super.onBackPressed();
	}
}
