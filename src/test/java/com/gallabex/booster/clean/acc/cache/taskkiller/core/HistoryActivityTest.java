/*
 * Tests the history screen with apps whose suggestion providers are Phone.Rows instances holding
 * search rows. The screen must reach each app's suggestion provider even with another provider
 * declared first, total the rows, sort by name or count, and clear only the checked app's rows
 * before rescanning.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The history screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Installs an app whose suggestion provider holds that many searches. The app declares another
     * provider before it.
     */
    private static Phone.Rows searchApp(String pkg, String label, String authority, int searches) {
        PackageInfo info = Phone.install(pkg, label, 0, 0, 0, 0);
        ProviderInfo files = new ProviderInfo();
        files.authority = pkg + ".files";
        files.packageName = pkg;
        files.applicationInfo = info.applicationInfo;
        files.name = "Files";
        ProviderInfo provider = new ProviderInfo();
        provider.authority = authority;
        provider.packageName = pkg;
        provider.applicationInfo = info.applicationInfo;
        provider.name = Phone.Rows.class.getName();
        // The files provider comes first, so the suggestion provider is not the app's only or
        // first one.
        info.providers = new ProviderInfo[] {files, provider};
        Phone.Rows rows = Robolectric.buildContentProvider(Phone.Rows.class).create(provider).get();
        // The count checks below match display1 = 'query', the column and value given here.
        rows.add("display1", "query", searches);
        return rows;
    }

    @Test
    public void listsAppsWithHistorySortsByCountAndClearsTheCheckedOne() throws Exception {
        Phone.Rows search = searchApp("com.example.search", "Search", "com.example.search.SuggestionProvider", 3);
        Phone.Rows finder = searchApp("com.example.finder", "Finder", "com.example.finder.RecentSuggestionsProvider", 1);
        // Plain has no provider and gets no row.
        Phone.install("com.example.plain", "Plain", 0, 0, 0, 0);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        Phone.await(activity.task);
        // 3 searches plus 1 give the total of 4.
        assertEquals("History 4", Phone.status(activity));
        Phone.sortBy(activity, R.string.name);
        // One search shows as "1 Log"; more use "Logs".
        assertEquals(Arrays.asList("Finder|1 Log", "Search|3 Logs"), Phone.rows(activity));
        Phone.sortBy(activity, R.string.history);
        assertEquals(Arrays.asList("Search|3 Logs", "Finder|1 Log"), Phone.rows(activity));

        Phone.check(activity, 0);
        Phone.actAndConfirm(activity);
        // Only Search's rows are deleted; Finder keeps its one.
        assertEquals(0, search.count("display1 = 'query'"));
        assertEquals(1, finder.count("display1 = 'query'"));
        Phone.await(activity.task);
        assertEquals(Arrays.asList("Finder|1 Log"), Phone.rows(activity));
        assertEquals("History 1", Phone.status(activity));
    }
}
