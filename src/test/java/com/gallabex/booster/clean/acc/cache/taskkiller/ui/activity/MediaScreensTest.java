/*
 * Tests the audio, video and image screens against MediaRows, a small provider registered under
 * the "media" authority so that MediaStore queries and deletes reach test data. A first open is
 * expected to ask the media scanner for the storage root and to show a scanning status until
 * onScanCompleted or a scanner-finished broadcast arrives. A later open, with the static
 * needRefresh flag cleared, loads at once. Each test adds rows that point at real files under the
 * fake root, opens a screen, and checks the titles, the size line, what a tap starts, and that a
 * delete removes both the file and its provider row.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Audio, video and images: the media screens over a registered MediaStore provider. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest extends StorageScreenTest {

    /** MediaStore rows: uri path, id, display name, data path, duration in ms. */
    public static class MediaRows extends ContentProvider {
        /**
         * Each entry is {uri path, id, display name, data path, duration}; the uri path keeps the
         * audio, video and image rows apart in one list.
         */
        final List<String[]> rows = new ArrayList<>();
        /**
         * When set, delete removes nothing and reports 0 rows, imitating a store that keeps a row
         * after its file is gone.
         */
        boolean keepRows;

        void add(Uri uri, File f) {
            // Ids are the 1-based position at the time of adding, so the third row added gets "3";
            // every row has the same 185000 ms duration.
            rows.add(new String[] {uri.getPath(), "" + (rows.size() + 1), f.getName(), f.getPath(), "185000"});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the requested columns; selection, args and sort order are
            // ignored, so rows come back in the order they were added.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] r : rows) {
                if (r[0].equals(uri.getPath())) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        String col = projection[i];
                        // Only _id, _data and duration are told apart; any other requested column
                        // gets the display name.
                        values[i] = col.equals("_id") ? r[1] : col.equals("_data") ? r[3]
                                : col.equals("duration") ? r[4] : r[2];
                    }
                    c.addRow(values);
                }
            }
            return c;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            int before = rows.size();
            if (!keepRows) {
                // A row goes only when both its table and its data path match; args[0] is taken as
                // the path, so a delete without selection args would throw.
                rows.removeIf(r -> r[0].equals(uri.getPath()) && r[3].equals(args[0]));
            }
            // The number of removed rows is the delete's result, which is 0 while keepRows is set.
            return before - rows.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    MediaRows media;

    @Before
    public void registerMedia() {
        // setupContentProvider creates the provider and attaches it under the authority, so the
        // screens' resolver calls land here.
        media = Robolectric.setupContentProvider(MediaRows.class, "media");
        // needRefresh is static and openWithoutScanner clears it, so it is set again before every
        // test to make the first open ask the scanner.
        CommonMediaActivity.needRefresh.set(true);
    }

    /** First open: asks the scanner, then loads when it reports finished. */
    private <T extends CommonMediaActivity> ActivityController<T> openAfterScan(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        T a = c.get();
        // The scanner request must name the storage root, and until the scanner answers the list
        // stays empty and the status shows the scanning text.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(root.getPath()));
        assertEquals(a.getString(R.string.scan_sd_card), a.statusText.getText().toString());
        assertEquals(0, a.adapter.getCount());

        // Calls the scan callback directly, as the scanner would; idle then runs the load it
        // triggers.
        a.onScanCompleted(root.getPath(), null);
        idle();
        return c;
    }

    /** A later open: no scanner asked, the list loads at once. */
    private static <T extends CommonMediaActivity> T openWithoutScanner(Class<T> screen) {
        // Cleared before the build, so the screen skips the scanner and loads straight away.
        CommonMediaActivity.needRefresh.set(false);
        T a = Robolectric.buildActivity(screen).setup().get();
        idle();
        return a;
    }

    /**
     * The one listed row opens on a tap; checked and deleted, file and row are gone. Gives the
     * intent the tap started.
     */
    private Intent opensAndDeletes(CommonMediaActivity a, File f) {
        ListView list = a.findViewById(R.id.lv_file_list);
        // A tap on row 0's description text opens the item; the started intent is taken before the
        // delete changes the list.
        click(list, 0, R.id.txtDesc);
        Intent opened = shadowOf(a).getNextStartedActivity();

        // Taken before the delete, so the shrink by one can be asserted whatever the starting
        // count.
        int rows = a.adapter.getCount();
        check(list, 0);
        deleteConfirmed(a);
        assertFalse(f.exists());
        // The provider row for that data path must be gone as well as the file, which shows that
        // the screen issued a delete with the path as its first arg.
        assertFalse(media.rows.stream().anyMatch(r -> r[3].equals(f.getPath())));
        assertEquals(rows - 1, a.adapter.getCount());
        return opened;
    }

    private static String title(CommonMediaActivity a, int pos) {
        return ((MediaItem) a.adapter.getItem(pos)).title;
    }

    @Test
    public void audioListedAfterScanAndDeleted() throws Exception {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        File song = file("Music/song.mp3", 300);
        media.add(uri, song);
        AllAudioActivity a = openAfterScan(AllAudioActivity.class).get();

        assertEquals(1, a.adapter.getCount());
        // The title is the file name without its extension: "song" from song.mp3.
        assertEquals("song", title(a, 0));
        // The 300 bytes found are shown against the 2 GB used figure from the shared StatFs
        // set-up.
        assertEquals(sizeLine(a, 300), a.statusText.getText().toString());
        // Audio opens through a generic ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, opensAndDeletes(a, song).getAction());
    }

    @Test
    public void videoListsOnlyMp4And3gp() throws Exception {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        File clip = file("Movies/clip.mp4", 400);
        media.add(uri, clip);
        // The .avi row is in the store but must not be listed, so its 800 bytes are not counted:
        // 400 + 100 = 500.
        media.add(uri, file("Movies/film.avi", 800));
        media.add(uri, file("Movies/phone.3gp", 100));
        AllVideoActivity a = openAfterScan(AllVideoActivity.class).get();

        assertEquals(2, a.adapter.getCount());
        // The expected order follows the order the rows were added: clip (id 1) before phone (id
        // 3).
        assertEquals("clip", title(a, 0));
        assertEquals("phone", title(a, 1));
        assertEquals(sizeLine(a, 500), a.statusText.getText().toString());
        assertEquals(Intent.ACTION_VIEW, opensAndDeletes(a, clip).getAction());
    }

    @Test
    public void imagesListedAfterScanAndDeleted() throws Exception {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        File pic = file("Pictures/pic.jpg", 200);
        media.add(uri, pic);
        AllImageMainActivity a = openAfterScan(AllImageMainActivity.class).get();

        assertEquals(1, a.adapter.getCount());
        assertEquals("pic", title(a, 0));
        assertEquals(sizeLine(a, 200), a.statusText.getText().toString());
        Intent opened = opensAndDeletes(a, pic);
        // Images open in the app's own ViewImageActivity, which receives the file path in the
        // "filepath" extra.
        assertEquals(ViewImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(pic.getPath(), opened.getStringExtra("filepath"));
    }

    @Test
    public void laterOpenLoadsWithoutScanner() throws Exception {
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("Pictures/pic.jpg", 200));
        AllImageMainActivity a = openWithoutScanner(AllImageMainActivity.class);
        // No broadcast at all means the later open sent nothing to the scanner or anywhere else.
        assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(1, a.adapter.getCount());
    }

    @Test
    public void returnAfterAnotherAppLoadsWhenScannerFinishes() throws Exception {
        ActivityController<AllAudioActivity> c = openAfterScan(AllAudioActivity.class);
        AllAudioActivity a = c.get();
        // The first load ran on an empty store; the row added next may appear only after the
        // return's scan finishes.
        assertEquals(0, a.adapter.getCount());
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file("Music/new.mp3", 300));
        // With another app on top at the stop, the restart is expected to ask the scanner again,
        // which the status line then shows.
        anotherAppOnTop(a);
        c.pause().stop();
        idle();
        c.restart().start().resume();
        assertEquals(a.getString(R.string.scan_sd_card), a.statusText.getText().toString());

        // Sends the scanner-finished broadcast for the root by hand; idle delivers it and runs the
        // load it triggers.
        a.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(root)));
        idle();
        assertEquals(1, a.adapter.getCount());
        assertEquals("new", title(a, 0));
    }

    @Test
    public void storeRowLeftAsksForRescan() throws Exception {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        File song = file("Music/song.mp3", 300);
        media.add(uri, song);
        // Set after adding, so the row stays even once the screen deletes the file.
        media.keepRows = true;
        AllAudioActivity a = openAfterScan(AllAudioActivity.class).get();
        // Clears the paths recorded at the first open, so the check below proves a new request
        // made after the delete.
        ShadowMediaScannerConnection.reset();
        check(a.findViewById(R.id.lv_file_list), 0);
        deleteConfirmed(a);

        assertFalse(song.exists());
        // Because the provider reported no removed row, the screen asks the scanner to rescan the
        // root and shows the scanning status.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(root.getPath()));
        assertEquals(a.getString(R.string.scan_sd_card), a.statusText.getText().toString());
    }

    @Test
    public void rowUncheckedAfterSelectAllShowsUnchecked() throws Exception {
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file("Music/song.mp3", 1));
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("Movies/clip.mp4", 1));
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("Pictures/pic.jpg", 1));
        // There is one row per table, so each screen lists exactly its own file and row 0 is that
        // file.
        for (Class<? extends CommonMediaActivity> screen
                : List.of(AllAudioActivity.class, AllVideoActivity.class, AllImageMainActivity.class)) {
            uncheckAfterSelectAll(openWithoutScanner(screen));
        }
    }

    @Test
    @Config(qualifiers = "de")
    public void smallShareShowsOnTheRingWhereTheDecimalSeparatorIsAComma() throws Exception {
        // 409,600 bytes used, of which the song's 300 are 0.07 percent
        ShadowStatFs.registerStats(root, 1000, 900, 900);
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file("Music/song.mp3", 300));
        // Opened without the scanner, so the list and the ring load at once.
        AllAudioActivity a = openWithoutScanner(AllAudioActivity.class);
        // Under the de locale, where this share is written with a comma, the ring must still hold
        // exactly 0.07f; progressValue is read by reflection and compared with a zero delta.
        assertEquals(0.07f, (Float) ReflectionHelpers.getField(a.progressView, "progressValue"), 0f);
    }
}
