/*
 * Checks the storage widget under Robolectric. The shadowed widget manager creates CleanerWidget
 * instances and inflates their views, and the text and progress read back are compared with
 * figures derived from ShadowStatFs block counts. Stats must be registered before a widget is
 * created, because the widget is filled in when it is created. The last test changes the figures,
 * starts UpdateWidgetService, drains the main looper, and expects both widgets redrawn and the
 * service stopped.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** CleanerWidget and UpdateWidgetService. */
@RunWith(RobolectricTestRunner.class)
public class CleanerWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // data partition: 1000 blocks of 4096 bytes, 250 available, so 75 percent used
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        // External storage counts as mounted unless a test changes it; only the first test also
        // registers a size for its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int bar(View v, int id) {
        return ((ProgressBar) v.findViewById(id)).getProgress();
    }

    @Test
    public void showsDataAndPhoneStorageWithBars() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 600);
        View v = widgets.getViewFor(widgets.createWidget(CleanerWidget.class, R.layout.widget_layout));

        // 4,096,000 total bytes divided by 1,048,576 gives 3.9 MB; the 750 used blocks are
        // 3,072,000 bytes, shown as 2.9 MB.
        assertEquals("2.9 MB/3.9 MB", text(v, R.id.internal_memory_stats));
        assertEquals(75, bar(v, R.id.progressBar0));
        // 400 of the 1000 external blocks are used: 1,638,400 bytes, shown as 1.6 MB, and 40
        // percent on the bar.
        assertEquals("1.6 MB/3.9 MB", text(v, R.id.phone_storage_stats));
        assertEquals(40, bar(v, R.id.progressBar1));
        assertEquals(View.VISIBLE, v.findViewById(R.id.phone_stats_holder).getVisibility());

        // A click on the phone storage row must start MainActivity, which is taken from the shadow
        // application's queue of started activities.
        v.findViewById(R.id.phone_stats_holder).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void notPresentWithoutCardOrWithoutItsSize() {
        // mounted, but StatFs gives no size for it
        View v = widgets.getViewFor(widgets.createWidget(CleanerWidget.class, R.layout.widget_layout));
        // No stats are registered for the external directory here, so a mounted card without a
        // size still reads as not present.
        assertEquals(app.getString(R.string.sd_not_present), text(v, R.id.sd_storage_stats));
        assertEquals(View.GONE, v.findViewById(R.id.phone_stats_holder).getVisibility());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        v = widgets.getViewFor(widgets.createWidget(CleanerWidget.class, R.layout.widget_layout));
        assertEquals(app.getString(R.string.sd_not_present), text(v, R.id.sd_storage_stats));
        assertEquals(0, bar(v, R.id.progressBar1));
        assertEquals(View.GONE, v.findViewById(R.id.phone_stats_holder).getVisibility());
        assertEquals("2.9 MB/3.9 MB", text(v, R.id.internal_memory_stats));
    }

    @Test
    public void serviceRefreshesListedWidgetsWithNewFiguresAndStops() {
        int[] ids = widgets.createWidgets(CleanerWidget.class, R.layout.widget_layout, 2);
        // half of the data partition is freed while the widgets show 75 percent
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);

        Intent start = new Intent(app, UpdateWidgetService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class, start)
                .create().startCommand(0, 1).get();
        // Runs work queued on the main looper, so any widget updates posted there are applied
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : ids) {
            // 500 used blocks are 2,048,000 bytes, rounded to 2.0 MB, and the bar shows 50 percent
            // instead of the earlier 75.
            assertEquals("2.0 MB/3.9 MB", text(widgets.getViewFor(id), R.id.internal_memory_stats));
            assertEquals(50, bar(widgets.getViewFor(id), R.id.progressBar0));
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
