/*
 * Holds the helpers the screen tests share. Setup steps feed the shadowed package manager, file
 * system stats and a content provider, and waits drain the main looper and join worker threads.
 * Readers and tappers cover the grid, status line, ring, sort popup and confirm dialog. Tests
 * usually call install and dataPartition first, then build an activity, await its load task and
 * settle its ring before reading any view. The view helpers idle the looper after a tap so posted
 * work has run before the next assertion.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the phone screen tests: the device's input and the screen's output. */
final class Phone {

    private Phone() {
    }

    /**
     * A provider holding rows in SQLite: the call log's "calls" (with their type) or an app's
     * recent "suggestions" (with their display1).
     */
    public static class Rows extends ContentProvider {
        /**
         * Database made in onCreate; every query and delete uses the URI's last path segment as
         * its table name.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, type INTEGER)");
            db.execSQL("CREATE TABLE suggestions (_id INTEGER PRIMARY KEY, display1 TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI ending in calls reads the call table and any other last segment names its own
            // table; grouping and having are not used.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getLastPathSegment(), selection, args);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** Adds rows with that value in the column ("type" of a call, "display1" of a search). */
        void add(String column, Object value, int count) {
            // The column decides the table: only type goes to calls and anything else goes to
            // suggestions. Each row is inserted on its own, so a count of 3 gives three rows
            // holding the same value.
            String table = column.equals("type") ? "calls" : "suggestions";
            for (int i = 0; i < count; i++) {
                db.execSQL("INSERT INTO " + table + " (" + column + ") VALUES (?)", new Object[] {value});
            }
        }

        int count(String where) {
            // The where clause's prefix picks the table the way add does, so a filter starting
            // with type counts calls. The cursor is closed once its count is read.
            String table = where.startsWith("type") ? "calls" : "suggestions";
            Cursor c = db.query(table, null, where, null, null, null, null);
            int count = c.getCount();
            c.close();
            return count;
        }
    }

    /** Installs a package with its sizes, as getPackageSizeInfo will report them. */
    static PackageInfo install(String pkg, String label, long code, long data, long cache, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_INSTALLED is always added to the caller's flags, so passing 0 still gives an
        // installed user app.
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = code;
        stats.dataSize = data;
        stats.cacheSize = cache;
        // The stats are stored with the package, so a size query for it answers these three
        // values.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
        return info;
    }

    /** Gives the data partition a size in 4096-byte blocks. */
    static void dataPartition(int blocks, int freeBlocks) {
        // Free and available blocks are set to the same count; at 4096 bytes each, 1000 blocks are
        // 4,096,000 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, freeBlocks, freeBlocks);
    }

    static void idle() {
        // Runs the tasks now due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the task has posted its result: the background scan waits for
     * answers (package sizes) that arrive on the main looper.
     */
    static void await(AsyncTask<?, ?, ?> task) {
        // The deadline is 30 seconds in nanoseconds; once it passes, the assertion fails instead
        // of the loop spinning forever.
        long end = System.nanoTime() + 30_000_000_000L;
        while (task.getStatus() != AsyncTask.Status.FINISHED) {
            // The looper must be idled inside the loop, because the task cannot finish while the
            // answers it waits for sit in the main queue.
            idle();
            assertTrue("task still running", System.nanoTime() < end);
            // Yielding gives the background thread time to run between idles.
            Thread.yield();
        }
        // A last idle runs whatever the finished task posted.
        idle();
    }

    /** Lets the ring's progress thread run out and shows its last step. */
    static void settle(TabFunctionActivity activity) throws InterruptedException {
        if (activity.progressThread != null) {
            // The join is limited to 30 seconds, and the following idle shows the step the thread
            // posted last.
            activity.progressThread.join(30_000);
        }
        idle();
    }

    /** The rows the grid shows, each as "name|info". */
    static List<String> rows(TabFunctionActivity activity) {
        List<String> rows = new ArrayList<String>();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.gvMain);
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so its text reflects
            // the adapter's current item at that position.
            View row = activity.adapter.getView(i, null, grid);
            rows.add(((TextView) row.findViewById(R.id.tvName)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tvInfo)).getText());
        }
        return rows;
    }

    /** Taps the check box of a row. */
    static void check(TabFunctionActivity activity, int position) {
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.gvMain);
        // The click goes to a freshly built row view, so it acts through the adapter's listeners
        // rather than through a view on screen.
        activity.adapter.getView(position, null, grid).findViewById(R.id.checkbox).performClick();
    }

    /** The exact value the ring shows when it is set without the progress thread. */
    static float ring(TabFunctionActivity activity) {
        // Reads the private progressValue field, which keeps the fraction before any rounding to
        // an integer progress.
        return (Float) ReflectionHelpers.getField(activity.progressView, "progressValue");
    }

    static String status(TabFunctionActivity activity) {
        return ((TextView) activity.findViewById(R.id.text_view1)).getText().toString();
    }

    /** Taps the view under root that shows that text, or the row holding it. */
    static void tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View target = root;
            // Climbs from the matching text to the nearest ancestor with a click listener, so
            // tapping a label reaches its row.
            while (!target.hasOnClickListeners()) {
                target = (View) target.getParent();
            }
            target.performClick();
        } else if (root instanceof ViewGroup) {
            // There is no early return, so every view under root that shows that text is tapped.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
        // The looper is idled at every level of the recursion, so each tap's posted work has run
        // before the next tap.
        idle();
    }

    /** The content of the popup shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the sort menu and taps the item with that title. */
    static void sortBy(TabFunctionActivity activity, int title) {
        activity.findViewById(R.id.btn_filter).performClick();
        // The latest popup is the sort menu the filter button has just opened.
        tap(popup(), activity.getString(title));
    }

    /** Presses the action button and answers OK in the dialog it opens. */
    static AlertDialog actAndConfirm(TabFunctionActivity activity) {
        activity.findViewById(R.id.btn_operation).performClick();
        // The button must have opened a dialog; its positive button is pressed and the looper
        // idled so the confirmed action runs.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }
}
