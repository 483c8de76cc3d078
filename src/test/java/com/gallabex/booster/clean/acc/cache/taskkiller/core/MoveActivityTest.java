/*
 * Drives the move screen end to end. The @Before step installs two apps flagged for external
 * storage and one system app, then sizes the data partition. open() builds the activity, waits for
 * its load task and lets the ring thread finish, and each test then reads rows, status and dialogs
 * through Phone. The first test sorts, checks a row and confirms, expecting the app details screen
 * and a reload. The other two read the ring's exact share under German formatting and the warnings
 * shown when the card is missing or too small.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.provider.Settings;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;

/** The move screen. */
@RunWith(RobolectricTestRunner.class)
public class MoveActivityTest {

    @Before
    public void apps() {
        // Each app's listed size is code plus data plus cache: Delta is 200,000 + 88,000 + 12,000
        // = 300,000 bytes, shown as 300 kB, and Gamma sums to 724,000, shown as 724 kB.
        Phone.install("com.example.delta", "Delta", 200_000, 88_000, 12_000, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        Phone.install("com.example.gamma", "Gamma", 600_000, 100_000, 24_000, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        // The system app never appears in the expected rows, so every two-row assertion depends on
        // it being left out.
        Phone.install("com.example.system", "System", 1, 1, 1, ApplicationInfo.FLAG_SYSTEM);
        // 100,000 blocks of 4096 bytes make 409,600,000 bytes, shown as 410 MB against the
        // 1,024,000 bytes (1.02 MB) of both apps together.
        Phone.dataPartition(100_000, 50_000);
    }

    private MoveActivity open() throws Exception {
        MoveActivity activity = Robolectric.buildActivity(MoveActivity.class).setup().get();
        // Waiting on the task first lets its result reach the screen; settle then joins the ring's
        // thread so status and ring hold their final values.
        Phone.await(activity.loadTask);
        Phone.settle(activity);
        return activity;
    }

    @Test
    public void listsMovableAppsSortsBySizeAndOpensTheDetailsOfTheCheckedOne() throws Exception {
        // The card gets enough free blocks that neither warning in the move path stops the action.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10_000, 5_000, 5_000);
        MoveActivity activity = open();

        assertEquals(Arrays.asList("Delta|Size:300 kB", "Gamma|Size:724 kB"), Phone.rows(activity));
        assertEquals("1.02 MB / 410 MB", Phone.status(activity));
        Phone.sortBy(activity, R.string.app_size);
        assertEquals(Arrays.asList("Gamma|Size:724 kB", "Delta|Size:300 kB"), Phone.rows(activity));

        AppLoadTask first = activity.loadTask;
        // After the size sort, position 1 is Delta, so the details intent must name Delta's
        // package.
        Phone.check(activity, 1);
        Phone.actAndConfirm(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.example.delta", started.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The list reloads.
        assertNotSame(first, activity.loadTask);
        // The reload must finish before the adapter count is read; the same two apps come back.
        Phone.await(activity.loadTask);
        assertEquals(2, activity.adapter.getCount());
        assertEquals("1.02 MB / 410 MB", Phone.status(activity));
    }

    @Test
    @Config(qualifiers = "de")
    public void smallShareShowsOnTheRingWhereTheDecimalSeparatorIsAComma() throws Exception {
        // 1,024,000 of 409,600,000 bytes
        assertEquals(0.25f, Phone.ring(open()), 0f);
    }

    @Test
    public void warnsWhenNoCardIsMountedOrItLacksSpace() throws Exception {
        MoveActivity activity = open();
        Phone.check(activity, 0);
        // No card stats are registered yet, so the button shows the no-card dialog instead of
        // starting anything, and answering it clears the check.
        activity.findViewById(R.id.btn_operation).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_sd_mount_dialog_title), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(activity.adapter.getAppInfo(0).selected);

        // A card with one free block: Delta needs 300 kB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10_000, 1, 1);
        Phone.check(activity, 0);
        activity.findViewById(R.id.btn_operation).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_free_space_in_sd_dialog_title), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(activity.adapter.getAppInfo(0).selected);
        // Neither warning starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
