/*
 * Tests the apps screen. The first test installs two user apps, a system app and a system package
 * that answers delete intents. It then checks the rows, status, ring, size sort and the uninstall
 * intent for the checked row. The second test checks the ring's exact fraction for a small share
 * under the German locale.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The apps screen. */
@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {

    @Test
    public void listsUserAppsSortsBySizeAndUninstallsTheCheckedOne() throws Exception {
        Phone.install("com.example.alpha", "Alpha", 200_000, 88_000, 12_000, 0);
        Phone.install("com.example.beta", "Beta", 600_000, 100_000, 24_000, 0);
        // System apps are left out of the rows even though this one is the largest.
        Phone.install("com.example.system", "System", 900_000, 0, 0, ApplicationInfo.FLAG_SYSTEM);
        // 1000 blocks of 4096 bytes are 4,096,000 bytes, the 4.10 MB in the status.
        Phone.dataPartition(1000, 500);
        // The system's delete screen.
        Phone.install("com.example.installer", "Installer", 0, 0, 0, ApplicationInfo.FLAG_SYSTEM);
        ComponentName installer = new ComponentName("com.example.installer", "Uninstaller");
        IntentFilter filter = new IntentFilter(Intent.ACTION_DELETE);
        filter.addDataScheme("package");
        // Registering an activity with an ACTION_DELETE filter on the package scheme gives the
        // delete intent a target to resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, filter);

        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        Phone.await(activity.loadTask);
        Phone.settle(activity);
        // The loading dialog is closed once the list is there.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        // Alpha is 200,000 + 88,000 + 12,000 = 300,000 bytes and Beta is 724,000; together
        // 1,024,000, shown as 1.02 MB.
        assertEquals(Arrays.asList("Alpha|Size:300 kB", "Beta|Size:724 kB"), Phone.rows(activity));
        assertEquals("1.02 MB / 4.10 MB", Phone.status(activity));
        // 1,024,000 of 4,096,000 bytes: the ring ends on 25.
        assertEquals(25, (int) (Integer) ReflectionHelpers.getField(activity.progressView, "progress"));

        Phone.sortBy(activity, R.string.app_size);
        assertEquals(Arrays.asList("Beta|Size:724 kB", "Alpha|Size:300 kB"), Phone.rows(activity));

        // After the size sort, position 1 is Alpha.
        Phone.check(activity, 1);
        Phone.actAndConfirm(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.alpha", started.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "de")
    public void smallShareShowsOnTheRingWhereTheDecimalSeparatorIsAComma() throws Exception {
        // Code plus data is 1,024,000 bytes, the same total as the first test, set against a far
        // larger partition.
        Phone.install("com.example.alpha", "Alpha", 1_000_000, 24_000, 0, 0);
        Phone.dataPartition(100_000, 50_000);
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        Phone.await(activity.loadTask);
        Phone.settle(activity);
        // 1,024,000 of 409,600,000 bytes
        assertEquals(0.25f, Phone.ring(activity), 0f);
    }
}
