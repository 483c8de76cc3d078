/*
 * Checks that each list screen, with nothing installed or recorded, ends its scan with an empty
 * adapter and a GridView whose empty view is that screen's empty_view, carrying the screen's own
 * text. assertEmpty reads the scan task through reflection by field name, since screens call it
 * loadTask or task, and waits for it before checking.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Each phone screen shows its own empty text when its scan finds nothing. */
@RunWith(RobolectricTestRunner.class)
public class EmptyListTest {

    private static void assertEmpty(Class<? extends TabFunctionActivity> type, String task, int text) {
        TabFunctionActivity activity = Robolectric.buildActivity(type).setup().get();
        Phone.await((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(activity, task));
        GridView grid = (GridView) activity.findViewById(R.id.gvMain);
        TextView empty = (TextView) activity.findViewById(R.id.empty_view);
        // Zero rows is what makes the GridView show its empty view.
        assertEquals(0, activity.adapter.getCount());
        // assertSame requires the layout's very view instance, not just one with equal text.
        assertSame(empty, grid.getEmptyView());
        assertEquals(activity.getString(text), empty.getText().toString());
    }

    @Test
    public void emptyScansShowTheirScreensEmptyText() {
        // Only this app is installed, there is no call log and no app process runs.
        assertEmpty(UninstallActivity.class, "loadTask", R.string.text_empty_list_uninstall);
        assertEmpty(MoveActivity.class, "loadTask", R.string.text_empty_list_move);
        assertEmpty(CacheActivity.class, "task", R.string.text_empty_list_cache);
        assertEmpty(HistoryActivity.class, "task", R.string.text_empty_list_history);
        assertEmpty(LogActivity.class, "task", R.string.text_empty_list_log);
        assertEmpty(TaskKillActivity.class, "loadTask", R.string.text_empty_list_taskkill);
    }
}
