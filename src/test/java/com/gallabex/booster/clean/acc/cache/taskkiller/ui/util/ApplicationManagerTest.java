/*
 * Tests the ApplicationManager screen against packages registered in Robolectric's PackageManager,
 * each backed by a copy of the app's own APK and given code, data and cache sizes. Every test
 * starts the screen and then settles it: it runs the main looper until the size, resource and
 * backup threads have ended and no progress dialog shows, since those threads post their results
 * back. Sort, filter and tap-action choices go through the options-menu dialogs and are read back
 * from the default shared preferences. Backup and list export write below a temporary export
 * folder.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The App manager screen with its handler, loader, updaters and dialog listeners. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {
    /**
     * 1 << 20 = 1,048,576 bytes, an int shift widened to long.
     */
    private static final long MB = 1 << 20;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Stored in the preference with a trailing slash, and the toasts below expect the same string.
     */
    private File exportDir;
    /** A real APK: the app's own, version 1 (the installed app itself, "Booster Cleaner"). */
    private File realApk;

    @Before
    public void setUp() throws Exception {
        exportDir = new File(tmp.getRoot(), "backups");
        // commit rather than apply, so the value is written before the screen reads it.
        prefs.edit().putString("app_export_dir", exportDir.getPath() + "/").commit();
        PackageInfo self = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        realApk = new File(self.applicationInfo.sourceDir);
        // The app itself is registered too, with all sizes zero, which is why "Booster Cleaner"
        // appears among the user apps.
        shadowOf(pm).addPackage(self, stats(self.packageName, 0, 0, 0));
        install("com.example.alpha", "Alpha", 1, false, 1 * MB, 2 * MB, 300);
        install("com.example.charlie", "Charlie", 1, false, 2 * MB, 1 * MB, 100);
        install("com.example.delta", "Delta", 1, false, 3 * MB, 3 * MB, 200);
        // Echo is the only system app; the three others and the app itself are user apps.
        install("com.example.echo", "Echo", 1, true, 5 * MB, 0, 0);
    }

    @Test
    public void listsInstalledUserAppsWithSizesInStoredOrder() throws Exception {
        // Worked order: the code + data + cache totals are Delta 6 MB + 200, Alpha 3 MB + 300,
        // Charlie 3 MB + 100 and Booster Cleaner 0, and the expected rows run from largest to
        // smallest.
        prefs.edit().putInt("sort_order_type", 4).putInt("sort_direction", -1).commit();
        ApplicationManager m = start();

        assertEquals(List.of(
                "Delta|" + sizes(3 * MB, 3 * MB, 200),
                "Alpha|" + sizes(1 * MB, 2 * MB, 300),
                "Charlie|" + sizes(2 * MB, 1 * MB, 100),
                "Booster Cleaner|" + sizes(0, 0, 0)), rows(m, true));
        // The title counts the listed apps: four, because Echo is not shown under the default
        // filter.
        assertEquals("App Manager (4)", m.getTitle().toString());
        // By the time the screen settles, the loader has put Alpha's icon into its map.
        assertNotNull(m.loader.map.get("com.example.alpha").icon);
    }

    @Test
    public void listSettlesWhenNoSizesCome() throws Exception {
        // an app the system gives no sizes for
        PackageInfo golf = new PackageInfo();
        // Installed with installPackage, so no PackageStats are registered for it, unlike the apps
        // from install().
        golf.packageName = "com.example.golf";
        golf.applicationInfo = new ApplicationInfo();
        golf.applicationInfo.packageName = golf.packageName;
        golf.applicationInfo.nonLocalizedLabel = "Golf";
        golf.applicationInfo.sourceDir = realApk.getPath();
        golf.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        shadowOf(pm).installPackage(golf);
        // Without sizes Golf is still listed and the start still settles.
        assertEquals(List.of("Alpha", "Booster Cleaner", "Charlie", "Delta", "Golf"), rows(start(), false));

        // a system without the size call
        Method sizeCall = ApplicationManager.statsMethod;
        // statsMethod is static, so it is restored in finally; otherwise later tests in the same
        // JVM would run without the size call.
        ApplicationManager.statsMethod = null;
        try {
            assertEquals(5, start().getListAdapter().getCount());
        } finally {
            ApplicationManager.statsMethod = sizeCall;
        }
    }

    @Test
    public void sortDialogsStoreTheChoiceAndResortTheList() throws Exception {
        ApplicationManager m = start();
        assertEquals(List.of("Alpha", "Booster Cleaner", "Charlie", "Delta"), rows(m, false));

        choose(m, 2, 3); // sort order: cache size
        assertEquals(3, prefs.getInt("sort_order_type", 0));
        // Cache sizes 0, 100, 200 and 300 give this ascending order; the descending choice below
        // reverses it.
        assertEquals(List.of("Booster Cleaner", "Charlie", "Delta", "Alpha"), rows(m, false));

        choose(m, 3, 1); // direction: descending
        assertEquals(-1, prefs.getInt("sort_direction", 0));
        assertEquals(List.of("Alpha", "Delta", "Charlie", "Booster Cleaner"), rows(m, false));
    }

    @Test
    public void filterReloadsTheListAndTapActionPicksWhatATapOpens() throws Exception {
        ApplicationManager m = start();
        // Position 1 is Booster Cleaner in the name order seen above.
        m.getListView().performItemClick(null, 1, 1); // Booster Cleaner: app details by default
        Intent details = shadowOf(m).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // After this choice, the same tap starts the app's launch intent instead.
        choose(m, 4, 1); // tap action: launch
        assertEquals(1, prefs.getInt("default_tap_action", 0));
        m.getListView().performItemClick(null, 1, 1);
        Intent launch = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(app.getPackageName(), launch.getComponent().getPackageName());

        choose(m, 1, 1); // filter: system apps
        assertEquals(1, prefs.getInt("filter_app_type", 0));
        // Only Echo carries FLAG_SYSTEM.
        assertEquals(List.of("Echo"), rows(m, false));
    }

    @Test
    public void backsUpTheApksAndShowsEachBackupState() throws Exception {
        // This filter lists Echo together with the user apps, which the status lookups below need,
        // because status() fails for an unlisted package.
        prefs.edit().putInt("filter_app_type", 2).commit();
        // installed versions against the backup's version 1: older, same, newer
        install("com.example.alpha", "Alpha", 2, false, 0, 0, 0);
        install("com.example.charlie", "Charlie", 0, false, 0, 0, 0);
        install("com.example.echo", "Echo", 1, true, 0, 0, 0);
        // Foxtrot's APK is gone (skipped); Delta's backup is no APK (no usable backup)
        install("com.example.foxtrot", "Foxtrot", 1, false, 0, 0, 0).delete();
        // Delta's APK is overwritten with three bytes, so a file still gets copied but cannot be
        // read as a package.
        Files.write(install("com.example.delta", "Delta", 1, false, 0, 0, 0).toPath(),
                new byte[] { 1, 2, 3 });
        ApplicationManager m = start();

        // Menu item 7 starts the backup; settle waits until its thread and progress dialog are
        // gone.
        shadowOf(m).clickMenuItem(7);
        settle(m);

        File user = new File(exportDir, "user");
        // Alpha's copy equals the source APK byte for byte.
        assertArrayEquals(Files.readAllBytes(realApk.toPath()),
                Files.readAllBytes(new File(user, "com.example.alpha.apk").toPath()));
        assertTrue(new File(user, "com.example.charlie.apk").isFile());
        assertTrue(new File(user, "com.example.delta.apk").isFile());
        assertTrue(new File(user, app.getPackageName() + ".apk").isFile());
        // System apps go into a "system" subfolder and user apps into "user".
        assertTrue(new File(exportDir, "system/com.example.echo.apk").isFile());
        assertFalse(new File(user, "com.example.foxtrot.apk").exists());

        // Status codes as asserted here: 1 means the backup is older than the installed app, 2
        // equal, 3 newer, and 0 means there is no usable backup.
        assertEquals(1, status(m, "com.example.alpha")); // backup older
        assertEquals(2, status(m, app.getPackageName()));
        assertEquals(3, status(m, "com.example.charlie")); // backup newer
        assertEquals(2, status(m, "com.example.echo"));
        assertEquals(0, status(m, "com.example.delta"));
        assertEquals(0, status(m, "com.example.foxtrot"));
        // Five APKs were copied (Alpha, Charlie, Delta, the app itself and Echo) and one was
        // skipped (Foxtrot).
        assertEquals(app.getString(R.string.exported_to_skip, 5, exportDir.getPath() + "/", 1),
                ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 2 is posted when the backup completes.
        assertNotNull(shadowOf(nm).getNotification(2));
    }

    @Test
    public void aCopyErrorEndsTheBackupWithAToast() throws Exception {
        // A plain file where the folder should be makes the first copy fail, and the error names
        // Alpha.
        File notADir = tmp.newFile("not-a-folder");
        prefs.edit().putString("app_export_dir", notADir.getPath()).commit();
        ApplicationManager m = start();

        shadowOf(m).clickMenuItem(7);
        settle(m);

        assertEquals(app.getString(R.string.copy_error, "Alpha"), ShadowToast.getTextOfLatestToast());
        // Only one toast is shown: the error ends the backup before any success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // The progress dialog is cleared and no completion notification is posted.
        assertNull(m.progressDialog);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(2));
    }

    @Test
    public void savesAndSharesTheAppList() throws Exception {
        ApplicationManager m = start();
        // One "Label (package)" line per listed app, in the list's name order, each ending in a
        // newline.
        String list = "Alpha (com.example.alpha)\nBooster Cleaner (" + app.getPackageName()
                + ")\nCharlie (com.example.charlie)\nDelta (com.example.delta)\n";

        // Menu item 6 saves the list as android_applications.txt in the export folder; idle runs
        // any posted work before the file is read.
        shadowOf(m).clickMenuItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(exportDir, "android_applications.txt");
        assertEquals(list, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals(app.getString(R.string.exported_to, 4, saved.getPath()),
                ShadowToast.getTextOfLatestToast());

        // Menu item 5 shares the same text: the started activity is a chooser wrapping an
        // ACTION_SEND intent.
        shadowOf(m).clickMenuItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(m).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(list, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Installs an app whose APK is a copy of a real one, with the given sizes; returns the APK. */
    private File install(String pkg, String label, int version, boolean system, long code,
            long data, long cache) throws Exception {
        // One APK copy per package name in the temp root; REPLACE_EXISTING lets a package be
        // installed again.
        File apk = new File(tmp.getRoot(), pkg + ".apk");
        Files.copy(realApk.toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = version;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.sourceDir = apk.getPath();
        // FLAG_INSTALLED is always set, and FLAG_SYSTEM only for system apps, which the filter
        // test relies on.
        pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED
                | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        // addPackage pairs the info with its stats, so the screen's size query finds them.
        shadowOf(pm).addPackage(pi, stats(pkg, code, data, cache));
        return apk;
    }

    private static PackageStats stats(String pkg, long code, long data, long cache) {
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = code;
        stats.dataSize = data;
        stats.cacheSize = cache;
        return stats;
    }

    private String sizes(long code, long data, long cache) {
        // Builds the tvInfo text "code + data (cache)" with the same Formatter and locale as the
        // screen.
        return Formatter.formatFileSize(app, code) + " + " + Formatter.formatFileSize(app, data)
                + " (" + Formatter.formatFileSize(app, cache) + ")";
    }

    private ApplicationManager start() throws Exception {
        // setup() starts the loader threads; settle waits for them before any rows are read.
        ApplicationManager m = Robolectric.buildActivity(ApplicationManager.class).setup().get();
        settle(m);
        return m;
    }

    /** Picks item `which` in the dialog that options item `menuId` opens. */
    private void choose(ApplicationManager m, int menuId, int which) throws Exception {
        shadowOf(m).clickMenuItem(menuId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem picks the entry, and the dialog is expected to close on it.
        shadowOf(dialog).clickOnItem(which);
        assertFalse(dialog.isShowing());
        settle(m);
    }

    /** Runs the main looper until no updater or export runs and no progress dialog shows. */
    private static void settle(ApplicationManager m) throws InterruptedException {
        // Polls every 5 ms for at most 20 seconds; each pass first runs the main looper, since the
        // workers' results and dialog changes arrive there as messages.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            if (m.progressDialog == null && !alive(m.sizeUpdater) && !alive(m.resourceUpdater)
                    && !alive(m.backupUpdater)) {
                // One more idle runs anything a thread posted just before it ended.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(5);
        }
        // Reaching the deadline fails the test instead of hanging it.
        fail("the App manager did not settle");
    }

    private static boolean alive(Thread thread) {
        // A null thread was never started and counts as done.
        return thread != null && thread.isAlive();
    }

    /** The rows as drawn by the list adapter: name, or name|size text. */
    private static List<String> rows(ApplicationManager m, boolean withSizes) {
        ListAdapter adapter = m.getListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row per position, bound from the adapter's current item.
            View row = adapter.getView(i, null, m.getListView());
            String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
            rows.add(withSizes ? name + "|" + ((TextView) row.findViewById(R.id.tvInfo)).getText()
                    : name);
        }
        return rows;
    }

    private static int status(ApplicationManager m, String pkg) {
        for (int i = 0; i < m.getListAdapter().getCount(); i++) {
            // AppEntry.status holds the backup state; the AssertionError below names a package
            // that is missing from the list.
            AppEntry entry = (AppEntry) m.getListAdapter().getItem(i);
            if (entry.info.packageName.equals(pkg)) {
                return entry.status;
            }
        }
        throw new AssertionError(pkg + " is not listed");
    }
}
