/*
 * Counts stored search suggestions, or browser history entries, for a package by finding one of
 * its content providers whose authority marks it as a suggestion store; it returns -1 when none
 * can be read. Each definite outcome is recorded in CollectableAppCache, and later calls for a
 * package marked not collectable return -1 at once. getInstance creates the singleton lazily
 * without locking.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser;

public class SuggestionCounter {

    private static SuggestionCounter instance = null;

    private SuggestionCounter() {
    }

    public static SuggestionCounter getInstance() {
        if (instance == null) {
            instance = new SuggestionCounter();
        }
        return instance;
    }

    /**
     * Count app suggestions
     */
    public int countSuggestions(Context context, String appPackage) {
        final String RECENT_SUGGESTIONS_PROVIDER = "RecentSuggestionsProvider";
        final String SEARCH_HISTORY_PROVIDER = "SearchHistoryProvider";
        final String SUGGESTION_PROVIDER = "SuggestionProvider";
        final String LOCALSUGGESTION_PROVIDER = "LocalSuggestionProvider";
        // Unseen packages default to collectable, so only a package marked false by an earlier
        // call is skipped here.
        if (!CollectableAppCache.getInstance().isCollectable(appPackage)) {
            return -1;
        }

        try {
            ProviderInfo[] providerInfoArray = context.getPackageManager()
                    .getPackageInfo(appPackage, PackageManager.GET_PROVIDERS).providers;
            // A package that declares no providers is marked uncollectable.
            if (providerInfoArray == null) {
                CollectableAppCache.getInstance().setCollectable(appPackage, false);
                return -1;
            }
            for (ProviderInfo pi : providerInfoArray) {
                if (pi != null && pi.authority != null) {
                    // Only the last dot-separated segment of the authority is compared:
                    // "a.b.SearchHistoryProvider" gives "SearchHistoryProvider". The first
                    // provider that matches decides the result.
                    String[] tmp = pi.authority.split("\\.");
                    if (RECENT_SUGGESTIONS_PROVIDER.equals(tmp[tmp.length - 1])
                            || SEARCH_HISTORY_PROVIDER.equals(tmp[tmp.length - 1])
                            || SUGGESTION_PROVIDER.equals(tmp[tmp.length - 1])
                            || LOCALSUGGESTION_PROVIDER.equals(tmp[tmp.length - 1])) {

                        // The projection joins the row id and display1 into one column. The
                        // selection "''=?" with an empty-string argument is true for every row, so
                        // the count covers the whole suggestions table.
                        final String[] PROJECTION_2_9 = new String[] {
                                "_id || ',' || display1 as _id"
                        };
                        String[] args = {
                                ""
                        };
                        ContentResolver cr = context.getContentResolver();
                        try {
                            Cursor c = cr.query(Uri.parse("content://" + pi.authority
                                    + "/suggestions"), PROJECTION_2_9, "''=?", args, null);
                            int counterRet = -1;
                            // A null cursor still returns -1, but the package is marked
                            // collectable.
                            if (c != null) {
                                c.moveToFirst();
                                counterRet = c.getCount();
                                c.close();
                            }
                            CollectableAppCache.getInstance().setCollectable(appPackage, true);
                            return counterRet;
                        } catch (Exception e) {
                            // Any query failure marks the package uncollectable, so later calls
                            // skip it without querying.
                            CollectableAppCache.getInstance().setCollectable(appPackage, false);
                            return -1;
                        }
                    } else if ("browser".equals(pi.authority)
                            || "com.android.browser;browser".equals(pi.authority)) {
                        // Only the exact browser authorities reach this branch. It counts rows of
                        // Browser.BOOKMARKS_URI whose bookmark flag is 0, and exceptions from this
                        // query are not caught inside the method.
                        final String[] BROWSER_BOOKMARK_ONLY_PROJECTION = new String[] {
                                android.provider.Browser.BookmarkColumns.URL
                        };
                        Cursor c = context.getContentResolver().query(
                                Browser.BOOKMARKS_URI,
                                BROWSER_BOOKMARK_ONLY_PROJECTION,
                                android.provider.Browser.BookmarkColumns.BOOKMARK
                                        + " = 0", null, null);
                        // A null or empty cursor leaves 0, since getCount is never negative, and
                        // the package is then marked collectable with a result of 0.
                        int counterRet = 0;
                        if (c != null) {
                            if (c.moveToFirst()) {
                                counterRet = c.getCount();
                            }
                            c.close();
                        }
                        if (counterRet >= 0) {
                            CollectableAppCache.getInstance().setCollectable(appPackage, true);
                            return counterRet;
                        }
                    }
                    // Any other authority is passed over, so a later provider of the package may
                    // still match.
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A package that can't be found is marked uncollectable as well as returning -1.
            CollectableAppCache.getInstance().setCollectable(appPackage, false);
            return -1;
        }

        // Reached when no provider is a suggestion or browser one, including an empty array.
        CollectableAppCache.getInstance().setCollectable(appPackage, false);
        return -1;
    }
}
