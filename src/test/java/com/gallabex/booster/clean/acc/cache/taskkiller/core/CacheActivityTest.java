/*
 * Tests the cache screen against apps and a data partition set up through Phone, with
 * freeStorageAndNotify replaced by a shadow that records the size and reports success at once.
 * Each test builds the activity, waits for its scan and settles it, then checks rows, status text
 * and progress ring; acting on the checked apps opens their details screens or frees storage, and
 * either way a new scan task starts.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;
import android.provider.Settings;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The cache screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CacheActivityTest.FreeingPackageManager.class)
public class CacheActivityTest {

    /** The system side of freeStorageAndNotify: records the request and reports it done. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class FreeingPackageManager extends ShadowApplicationPackageManager {
        /**
         * Static, so it outlives each shadow instance; open resets it to 0 before every test.
         */
        static long requested;

        @Implementation
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            requested = size;
            try {
                // Calling the observer at once lets the test see the activity's reaction right
                // after actAndConfirm.
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        }
    }

    private CacheActivity activity;

    @Before
    public void open() throws Exception {
        FreeingPackageManager.requested = 0;
        Phone.install("com.example.alpha", "Alpha", 500_000, 9_000, 12_288, 0);
        Phone.install("com.example.beta", "Beta", 1, 1, 28_672, ApplicationInfo.FLAG_SYSTEM);
        // Clean has no cache, and the rows below leave it out.
        Phone.install("com.example.clean", "Clean", 500_000, 9_000, 0, 0);
        Phone.dataPartition(100, 50);
        activity = Robolectric.buildActivity(CacheActivity.class).setup().get();
        Phone.await(activity.task);
        Phone.settle(activity);
    }

    @Test
    public void listsCacheSortsByCacheSizeAndOpensTheDetailsOfTheCheckedApps() throws Exception {
        // Cache is 12,288 + 28,672 = 40,960 bytes, shown in decimal units as 40.96 kB; the
        // 409,600-byte partition shows as 410 kB.
        assertEquals(Arrays.asList("Alpha|Cache:12.29 kB", "Beta|Cache:28.67 kB"), Phone.rows(activity));
        assertEquals("40.96 kB / 410 kB", Phone.status(activity));
        // 40,960 of 409,600 bytes: the ring ends on 10.
        assertEquals(10, (int) (Integer) ReflectionHelpers.getField(activity.progressView, "progress"));

        // Beta's 28,672 bytes now come before Alpha's 12,288, so this sort runs largest first.
        Phone.sortBy(activity, R.string.text_cache_size);
        assertEquals(Arrays.asList("Beta|Cache:28.67 kB", "Alpha|Cache:12.29 kB"), Phone.rows(activity));

        CacheLoadTask first = activity.task;
        // After the sort, index 1 is Alpha.
        Phone.check(activity, 1);
        Phone.actAndConfirm(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.example.alpha", started.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Checking one app opened its details screen and asked the system to free nothing.
        assertEquals(0, FreeingPackageManager.requested);
        assertNotSame(first, activity.task);
        Phone.await(activity.task);
        assertEquals(2, activity.adapter.getCount());
        Phone.settle(activity);
    }

    @Test
    @Config(qualifiers = "de")
    public void smallShareShowsOnTheRingWhereTheDecimalSeparatorIsAComma() throws Exception {
        // 40,960 of 40,960,000 bytes is 0.1 percent, which German formats as "0,1"; the ring must
        // still get 0.1.
        Phone.dataPartition(10_000, 5_000);
        activity = Robolectric.buildActivity(CacheActivity.class).setup().get();
        Phone.await(activity.task);
        Phone.settle(activity);
        // 40,960 of 40,960,000 bytes
        assertEquals(0.1f, Phone.ring(activity), 0f);
    }

    @Test
    public void selectAllAsksTheSystemToFreeAllCacheThenRescans() throws Exception {
        CacheLoadTask first = activity.task;
        activity.findViewById(R.id.select_all).performClick();
        Phone.actAndConfirm(activity);

        // The request is one byte below the 409,600-byte partition, not the 40,960 bytes of listed
        // cache.
        assertEquals(409_600 - 1, FreeingPackageManager.requested);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotSame(first, activity.task);
        Phone.await(activity.task);
        // Both apps still list after the rescan, because the shadow frees nothing.
        assertEquals(2, activity.adapter.getCount());
        Phone.settle(activity);
    }
}
