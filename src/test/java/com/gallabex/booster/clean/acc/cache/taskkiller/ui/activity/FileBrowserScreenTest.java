/*
 * Tests the file browser on files made under root by the StorageScreenTest helpers. open() builds
 * MainActivity, joins its ring thread and idles. rows then compares the adapter's names, as a
 * sorted set, against the directory on disk. The tests browse into a folder and back, open a file,
 * delete checked files and folders, and check that select-all followed by No deletes nothing.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.widget.ListView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/** The file browser, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserScreenTest extends StorageScreenTest {

    private MainActivity open() throws InterruptedException {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The join has no time limit; status and ring are read only after the thread ends.
        a.progressThread.join();
        idle();
        return a;
    }

    private static Set<String> rows(MainActivity a) {
        // A sorted set makes comparisons ignore the adapter's order and any duplicate names.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < a.fileAdapter.getCount(); i++) {
            names.add(a.fileAdapter.getItemAt(i).getName());
        }
        return names;
    }

    private static int row(MainActivity a, String name) {
        for (int i = 0; i < a.fileAdapter.getCount(); i++) {
            if (a.fileAdapter.getItemAt(i).getName().equals(name)) {
                return i;
            }
        }
        // Failing with the name shows which row was missing.
        throw new AssertionError(name);
    }

    private static Set<String> names(File dir) {
        return new TreeSet<>(Arrays.asList(dir.list()));
    }

    private static boolean back(MainActivity a) {
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void listsOpensGoesBackAndDeletes() throws Exception {
        // Two parent steps from docs/old/a.txt give the docs folder itself.
        File docs = file("docs/old/a.txt", 10).getParentFile().getParentFile();
        File top = file("top.txt", 5);
        // 100 blocks, 75 available: 25 percent used
        ShadowStatFs.registerStats(root, 100, 75, 75);
        MainActivity a = open();
        ListView list = a.findViewById(R.id.lv_file_list);

        assertEquals(names(root), rows(a));
        // Used space is 25 blocks of 4096, or 102,400 bytes, out of 409,600.
        assertEquals(Formatter.formatFileSize(a, 25 * 4096) + "/" + Formatter.formatFileSize(a, 100 * 4096),
                a.statusText.getText().toString());
        assertEquals(25, (int) ReflectionHelpers.getField(a.progressView, "progress"));

        click(list, row(a, "docs"), R.id.txtDesc);
        assertEquals(names(docs), rows(a));
        // Back from a subfolder returns false and shows the root again.
        assertFalse(back(a));
        assertEquals(names(root), rows(a));
        // A second back at the root leaves the list on the root.
        back(a);
        assertEquals(names(root), rows(a));

        click(list, row(a, "top.txt"), R.id.txtDesc);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());

        check(list, row(a, "top.txt"));
        check(list, row(a, "docs"));
        // docs still holds old/a.txt, so the delete must remove a folder that is not empty.
        deleteConfirmed(a);
        assertFalse(top.exists());
        assertFalse(docs.exists());
        assertEquals(names(root), rows(a));
        assertEquals(a.getString(R.string.file_deleted), a.statusText.getText().toString());
    }

    @Test
    public void rowUncheckedAfterSelectAllShowsUnchecked() throws Exception {
        file("one.txt", 1);
        uncheckAfterSelectAll(open());
    }

    @Test
    public void selectAllThenNoKeepsEveryFile() throws Exception {
        File one = file("one.txt", 1);
        File two = file("dir/two.txt", 1);
        MainActivity a = open();
        a.selectAllView.performClick();
        // Answering No must leave both the top file and the nested one in place.
        delete(a, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(one.exists());
        assertTrue(two.exists());
        assertEquals(names(root), rows(a));
    }
}
