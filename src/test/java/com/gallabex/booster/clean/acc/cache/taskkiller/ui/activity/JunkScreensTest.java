/*
 * Drives the junk-folder screens end to end under Robolectric, using the shared storage set-up.
 * Each test writes files below the fake external root, builds JunkMainActivity or JunkSubActivity,
 * and idles the main looper so the scan's posted results land. It then compares adapter rows, the
 * status text and the files on disk. Rows are compared as sorted maps from path to count, so
 * adapter order never matters. A screen return is simulated by putting another app's task on top
 * before pausing, which is what makes a resumed screen rescan.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.CacheAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.model.CacheItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Junk folders (JunkMainActivity) and a junk folder's files (JunkSubActivity). */
@RunWith(RobolectricTestRunner.class)
public class JunkScreensTest extends StorageScreenTest {

    /** Row key (path) to the count shown, or -1 for file rows. */
    private static Map<String, Integer> rows(CacheAdapter adapter) {
        // A TreeMap sorts by path, so two adapters holding the same rows in another order compare
        // equal; a repeated key would keep only its last value.
        Map<String, Integer> rows = new TreeMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CacheItem item = adapter.getItemAt(i);
            rows.put(item.key, item.expanded ? -1 : item.count);
        }
        return rows;
    }

    /**
     * Linear search by key; if no row has it, the AssertionError carries the key, so the failure
     * names the missing path.
     */
    private static int row(CacheAdapter adapter, String key) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemAt(i).key.equals(key)) {
                return i;
            }
        }
        throw new AssertionError(key);
    }

    private JunkSubActivity openSub(File folder) {
        // The folder reaches the sub screen only through the "src_junk_folder" extra, the same key
        // the main screen's tap is expected to fill in.
        Intent intent = new Intent().putExtra("src_junk_folder", folder.getPath());
        JunkSubActivity sub = Robolectric.buildActivity(JunkSubActivity.class, intent).setup().get();
        // setup() has already resumed the screen; idling runs whatever its scan posted to the main
        // looper, so the rows are present on return.
        idle();
        return sub;
    }

    @Test
    public void junkFoldersListedWithCountsAndDeleted() throws Exception {
        // Worked case: download holds 3 + 4 bytes in two files and DCIM/.thumbnails holds 5 bytes
        // in one, so the screen shows counts 2 and 1 and a total of 12, while Music and the empty
        // trash folder stay off the list.
        File dl = file("download/a.bin", 3).getParentFile();
        file("download/b.bin", 4);
        File thumbs = file("DCIM/.thumbnails/t.bin", 5).getParentFile();
        file("Music/m.mp3", 9);
        new File(root, "trash").mkdirs();
        JunkMainActivity a = Robolectric.buildActivity(JunkMainActivity.class).setup().get();
        idle();

        Map<String, Integer> expected = new TreeMap<>();
        expected.put(dl.getPath(), 2);
        expected.put(thumbs.getPath(), 1);
        assertEquals(expected, rows(a.junkAdapter));
        assertEquals(sizeLine(a, 12), a.statusText.getText().toString());

        // The download row's index is looked up by path, since the row order is not fixed here.
        check(a.findViewById(R.id.lv_file_list), row(a.junkAdapter, dl.getPath()));
        deleteConfirmed(a);
        // Deleting a folder row removes the folder itself, while the unchecked thumbnails folder
        // survives and stays listed.
        assertFalse(dl.exists());
        assertTrue(thumbs.exists());
        expected.remove(dl.getPath());
        assertEquals(expected, rows(a.junkAdapter));
    }

    @Test
    public void rowUncheckedAfterSelectAllShowsUnchecked() throws Exception {
        file("download/a.bin", 3);
        JunkMainActivity a = Robolectric.buildActivity(JunkMainActivity.class).setup().get();
        idle();
        // The shared check runs on the main screen with its single download row.
        uncheckAfterSelectAll(a);
    }

    /**
     * The first scan runs on a worker that halts at its first folder header; meanwhile the screen
     * pauses (cancelling it) and returns after another app, which rescans. Released, the old scan
     * adds nothing.
     */
    @Test
    public void scanCancelledOnPauseAddsNothingBesideTheRescan() throws Exception {
        file("download/a.bin", 3);
        file("temp/b.bin", 4);
        // The latch tells the test that the worker reached the log line; the flag holds the worker
        // in a busy wait until the test has paused and resumed the screen.
        CountDownLatch atHeader = new CountDownLatch(1);
        AtomicBoolean released = new AtomicBoolean();
        // println runs on the thread that logs, so blocking here stalls the scan exactly at a log
        // line containing that text; the latch count lets only the first such line block.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("line.endsWith") && atHeader.getCount() > 0) {
                    atHeader.countDown();
                    while (!released.get()) {
                        Thread.onSpinWait();
                    }
                }
            }
        };
        Thread[] worker = new Thread[1];
        // The first scan gets its own thread so the test can act while that scan is stuck; it is a
        // daemon so a stuck worker never keeps the JVM alive.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            worker[0] = new Thread(r);
            worker[0].setDaemon(true);
            worker[0].start();
        });
        try {
            ActivityController<JunkMainActivity> c = Robolectric.buildActivity(JunkMainActivity.class).setup();
            assertTrue(atHeader.await(10, TimeUnit.SECONDS));
            // From here on tasks run in place again, so the rescan started by the return finishes
            // synchronously.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            returnAfterAnotherApp(c);
            // Only now may the old scan go on; join waits up to ten seconds for it to end, and
            // idle runs whatever it posted.
            released.set(true);
            worker[0].join(10_000);
            idle();
            // Two rows, one for download and one for temp, show that the cancelled scan added no
            // second copies.
            assertEquals(2, c.get().junkAdapter.getCount());
        } finally {
            // Repeated in finally so that a failed assertion still releases the worker; clearing
            // the stream keeps the blocking hook out of later tests.
            released.set(true);
            ShadowLog.stream = null;
        }
    }

    @Test
    public void junkFolderTappedListsItsFilesAndDeletes() throws Exception {
        File a1 = file("download/a.bin", 3);
        File b1 = file("download/b.bin", 4);
        JunkMainActivity a = Robolectric.buildActivity(JunkMainActivity.class).setup().get();
        idle();
        // Tapping the description text of row 0, the only row, is expected to start the sub screen
        // instead of toggling the row.
        click(a.findViewById(R.id.lv_file_list), 0, R.id.txtDesc);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(JunkSubActivity.class.getName(), started.getComponent().getClassName());

        // The sub screen is built from the very intent the main screen started, so the extra it
        // reads is the one the app put in.
        JunkSubActivity sub = Robolectric.buildActivity(JunkSubActivity.class, started).setup().get();
        idle();
        Map<String, Integer> expected = new TreeMap<>();
        expected.put(a1.getPath(), -1);
        expected.put(b1.getPath(), -1);
        // Inside a folder every row is a file row, which rows() shows as -1.
        assertEquals(expected, rows(sub.junkAdapter));

        check(sub.findViewById(R.id.lv_file_list), row(sub.junkAdapter, a1.getPath()));
        deleteConfirmed(sub);
        assertFalse(a1.exists());
        assertTrue(b1.exists());
        expected.remove(a1.getPath());
        assertEquals(expected, rows(sub.junkAdapter));
        // After a deletion the sub screen shows the file_deleted string instead of a size line.
        assertEquals(sub.getString(R.string.file_deleted), sub.statusText.getText().toString());
    }

    @Test
    public void rescansAfterAnotherAppWasOnTop() throws Exception {
        ActivityController<JunkMainActivity> c = Robolectric.buildActivity(JunkMainActivity.class).setup();
        idle();
        // The first scan runs on an empty root; the file written afterwards can show up only
        // through the rescan on return.
        assertEquals(0, c.get().junkAdapter.getCount());
        file("download/a.bin", 3);
        returnAfterAnotherApp(c);
        assertEquals(1, c.get().junkAdapter.getCount());
    }

    @Test
    public void folderRescansAfterAnotherAppWasOnTop() throws Exception {
        File a1 = file("download/a.bin", 3);
        // Here the extra is filled in by hand with the download folder's path.
        Intent intent = new Intent().putExtra("src_junk_folder", a1.getParent());
        ActivityController<JunkSubActivity> c = Robolectric.buildActivity(JunkSubActivity.class, intent).setup();
        idle();
        assertEquals(1, c.get().junkAdapter.getCount());
        File b1 = file("download/b.bin", 4);
        returnAfterAnotherApp(c);

        Map<String, Integer> expected = new TreeMap<>();
        expected.put(a1.getPath(), -1);
        expected.put(b1.getPath(), -1);
        assertEquals(expected, rows(c.get().junkAdapter));
    }

    /** Home while another app's task comes on top, then back to the screen. */
    private static void returnAfterAnotherApp(ActivityController<? extends SDTabFunctionActivity> c) {
        // The other task is put on top before the pause, so it is already in place when the screen
        // stops.
        anotherAppOnTop(c.get());
        c.pause().stop();
        idle();
        // An idle after each half lets the stop-time and resume-time work, including a rescan,
        // finish before the caller asserts.
        c.restart().start().resume();
        idle();
    }

    @Test
    public void folderWithSubfolderListsOnlyItsEntries() throws Exception {
        File a1 = file("download/a.bin", 3);
        File b1 = file("download/sub/b.bin", 4);
        JunkSubActivity sub = openSub(a1.getParentFile());

        // The sub folder itself is listed as a row next to its file and the top file, and all
        // three are marked as file rows.
        Map<String, Integer> expected = new TreeMap<>();
        expected.put(a1.getPath(), -1);
        expected.put(b1.getParent(), -1);
        expected.put(b1.getPath(), -1);
        assertEquals(expected, rows(sub.junkAdapter));
    }
}
