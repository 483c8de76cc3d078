/*
 * Tests OthersFileActivity. On open it shows a manual-selection alert whose check box, once ticked
 * and confirmed, keeps the alert from showing on later opens. It lists only the files it counts as
 * others and deletes the checked ones. Rows are compared as sets of key/label strings against full
 * file paths.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/** OthersFileActivity. */
@RunWith(RobolectricTestRunner.class)
public class OthersFileScreenTest extends StorageScreenTest {

    private static OthersFileActivity open() {
        OthersFileActivity a = Robolectric.buildActivity(OthersFileActivity.class).setup().get();
        idle();
        return a;
    }

    private static Set<String> rows(OthersFileActivity a) {
        Set<String> rows = new TreeSet<>();
        for (int i = 0; i < a.othersAdapter.getCount(); i++) {
            // The key is the parent folder's path and the label is the file name, so each entry
            // equals the file's full path.
            rows.add(a.othersAdapter.getItemAt(i).key + "/" + a.othersAdapter.getItemAt(i).label);
        }
        return rows;
    }

    @Test
    public void alertRemembersDontShowAndOtherFilesAreListedAndDeleted() throws Exception {
        // Only notes.txt and b.pdf in docs are expected on the list; the file without an
        // extension, the media files, the log and the pdf under download are not.
        File notes = file("docs/notes.txt", 7);
        File pdf = file("docs/b.pdf", 8);
        file("docs/readme", 1);
        file("Music/m.mp3", 1);
        file("Pictures/p.jpg", 1);
        file("Movies/v.mp4", 1);
        file("docs/run.log", 1);
        file("download/d.pdf", 1);
        OthersFileActivity a = open();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(a.getString(R.string.manual_select_dlg), shadowOf(alert).getMessage());
        ((CheckBox) ((ViewGroup) shadowOf(alert).getView()).getChildAt(0)).performClick();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert.isShowing());

        Set<String> expected = new TreeSet<>();
        expected.add(notes.getPath());
        expected.add(pdf.getPath());
        assertEquals(expected, rows(a));
        // 7 + 8 = 15 bytes found.
        assertEquals(sizeLine(a, 15), a.statusText.getText().toString());

        // Row order is not fixed, so the pdf's row index is picked by its label.
        int pdfRow = a.othersAdapter.getItemAt(0).label.equals("b.pdf") ? 0 : 1;
        check(a.findViewById(R.id.lv_file_list), pdfRow);
        deleteConfirmed(a);
        assertFalse(pdf.exists());
        assertTrue(notes.exists());
        expected.remove(pdf.getPath());
        assertEquals(expected, rows(a));

        // Reopening must show no new dialog, which proves the ticked box was stored.
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rowUncheckedAfterSelectAllShowsUnchecked() throws Exception {
        file("docs/notes.txt", 7);
        uncheckAfterSelectAll(open());
    }
}
