/*
 * Checks that SettingsActivity writes the RAM check box to "mem_below" at each click and enables
 * the level field only while the box is checked. It also checks that the level is saved under
 * "mem_below_value" on back, shown again on the next open, and kept when the field is left empty.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;


import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** SettingsActivity stores the RAM box and level. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Test
    public void boxAndLevelStoredAndEmptyLevelKept() {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = c.get();
        CheckBox box = a.findViewById(R.id.cb_ram);
        assertTrue(box.isChecked());
        assertEquals("10", a.memoryEditText.getText().toString());
        assertTrue(a.memoryEditText.isEnabled());

        box.performClick();
        // Each read passes the opposite of the expected value as its default, so the assertion
        // passes only if the key was actually written.
        assertFalse(PrefUtil.getBoolean(ctx, "mem_below", true));
        assertFalse(a.memoryEditText.isEnabled());
        box.performClick();
        assertTrue(PrefUtil.getBoolean(ctx, "mem_below", false));
        assertTrue(a.memoryEditText.isEnabled());
        a.memoryEditText.setText("25");
        a.onBackPressed();
        assertEquals("25", PrefUtil.getString(ctx, "mem_below_value", null));

        // A second screen reads the stored level back into its field.
        c = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals("25", c.get().memoryEditText.getText().toString());
        // An empty field on the way out must not overwrite the stored "25".
        c.get().memoryEditText.setText("");
        c.pause().stop().destroy();
        assertEquals("25", PrefUtil.getString(ctx, "mem_below_value", null));
    }
}
