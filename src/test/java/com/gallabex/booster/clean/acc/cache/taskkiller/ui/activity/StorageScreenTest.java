/*
 * Base class for the storage screen tests. Before each test it points external storage at a fresh
 * temporary sdcard folder, registers StatFs figures for it, and makes AsyncTasks run in place on
 * the calling thread, so a screen's scan finishes inside setup() or a click. Its helpers write
 * files, run the main looper, simulate leaving for another app, bind and click list rows, and
 * drive the delete confirmation; the subclasses combine them.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.ListView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Shared set-up of the storage screen tests: files under the external storage root, StatFs
 * figures for it, the screens' AsyncTasks run in place, rows bound and clicked, the delete dialog.
 */
abstract class StorageScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File root;

    @Before
    public void setUpStorage() throws IOException {
        // Robolectric's own root lies in "external-cache", which the scans would take for cache.
        root = tmp.newFolder("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // 4 GB with 2 GB used: the sizes found stay under 1 percent, so no progress thread runs.
        ShadowStatFs.registerStats(root, 1000000, 500000, 500000);
        // With tasks run on the caller, the background work is synchronous and only posted results
        // need idle(); a test that wants a real worker overrides this again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    File file(String path, int bytes) throws IOException {
        File f = new File(root, path);
        // Parent folders are created as needed, and an existing file is overwritten.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is zeros; only the length matters, because the sizes the screens add up
            // are these byte counts.
            out.write(new byte[bytes]);
        }
        return f;
    }

    static void idle() {
        // Runs every message already due on the main looper, where the screens post their results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes another app's task the top one, as when Home was pressed. */
    static void anotherAppOnTop(Context context) {
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("other.app", "other.app.Main");
        // The single-task list makes other.app the top task for anything that asks the
        // ActivityManager.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(other));
    }

    /** Binds row pos of the list and clicks its check box or text. */
    static void click(ListView list, int pos, int viewId) {
        // A null convertView makes the adapter inflate and bind a fresh row from its current item,
        // so the click goes through that row's own listeners.
        list.getAdapter().getView(pos, null, list).findViewById(viewId).performClick();
        idle();
    }

    static void check(ListView list, int pos) {
        click(list, pos, R.id.selection_check);
    }

    /** Taps the enabled Delete button and answers the confirmation with the given button. */
    static void delete(SDTabFunctionActivity a, int button) {
        assertTrue(a.deleteButton.isEnabled());
        a.deleteButton.performClick();
        idle();
        // The confirmation is the latest alert dialog; the given button is clicked and its work is
        // idled through.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Select all, then row 0 unchecked: drawn again, the row shows unchecked, as its item is. */
    static void uncheckAfterSelectAll(SDTabFunctionActivity a) {
        ListView list = a.findViewById(R.id.lv_file_list);
        a.findViewById(R.id.select_all).performClick();
        check(list, 0);
        // The fresh row is bound from the item, so it shows the item's state rather than a stale
        // view's.
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.selection_check).isSelected());
    }

    static void deleteConfirmed(SDTabFunctionActivity a) {
        delete(a, DialogInterface.BUTTON_POSITIVE);
    }

    /** "found/used" as the scan screens show it, with used = 2 GB from the StatFs figures. */
    static String sizeLine(SDTabFunctionActivity a, long found) {
        // 500000 used blocks of 4096 bytes give 2,048,000,000 bytes; Formatter uses the activity's
        // locale, as the screen does.
        return Formatter.formatFileSize(a, found) + "/" + Formatter.formatFileSize(a, 500000L * 4096);
    }
}
