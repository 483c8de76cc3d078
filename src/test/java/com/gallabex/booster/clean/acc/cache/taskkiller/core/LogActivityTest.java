/*
 * Tests the call log screen against a call_log provider holding 2 type-3, 1 type-2 and 4 type-1
 * rows. The screen must show one row per call type with its count and a total, enable the
 * operation button once a row is checked, delete every call of the checked types on confirm, and
 * reload.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The call log screen. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @Test
    public void listsOneRowPerCallTypeAndClearsTheCheckedType() throws Exception {
        Phone.Rows calls = Robolectric.buildContentProvider(Phone.Rows.class).create("call_log").get();
        calls.add("type", 3, 2);
        calls.add("type", 2, 1);
        calls.add("type", 1, 4);

        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        Phone.await(activity.task);
        // Types 3, 2 and 1 show as missed, dialed and received; 2 + 1 + 4 gives the total of 7.
        assertEquals(Arrays.asList("Missed calls|2 Logs", "Dialed calls|1 Log", "Received calls|4 Logs"),
                Phone.rows(activity));
        assertEquals(" Total 7 Logs", Phone.status(activity));

        Phone.check(activity, 0);
        Phone.check(activity, 2);
        assertTrue(activity.findViewById(R.id.btn_operation).isEnabled());
        Phone.actAndConfirm(activity);
        assertEquals(0, calls.count("type = 3"));
        assertEquals(1, calls.count("type = 2"));
        assertEquals(0, calls.count("type = 1"));
        Phone.await(activity.task);
        assertEquals(Arrays.asList("Dialed calls|1 Log"), Phone.rows(activity));
        // The total keeps "Logs" even for 1, unlike the rows.
        assertEquals(" Total 1 Logs", Phone.status(activity));
        // The reloaded list has nothing checked.
        assertFalse(activity.findViewById(R.id.btn_operation).isEnabled());
    }
}
