/*
 * Checks the parts both app sides share. screen builds either side's activity, awaiting
 * LogActivity's load task when there is one. The slide-menu and options tests drive the title
 * row's first and last buttons. The banner test reads the banner with and without an active
 * network. The stop tests put a chosen package on top of a fake task list, pause and stop a
 * LogActivity, then restart it to see whether a new load task replaced the old one.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.AllAudioActivity;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.AllImageMainActivity;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.AllVideoActivity;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.JunkMainActivity;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.MainActivity;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.OthersFileActivity;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.SettingsActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** The shell of both sides: slide menu, options popup, banner, background broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private static LogActivity open(ActivityController<LogActivity> controller) {
        LogActivity activity = controller.setup().get();
        // Waits on the first load task so later checks compare against a finished one.
        Phone.await(activity.task);
        return activity;
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Reading takes the intent off the queue. Null means nothing more was started, which the
        // slide menu expects for its empty item.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Opens a screen of either side. */
    private static Activity screen(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Only LogActivity has a load task to await; other screens are just idled.
        if (activity instanceof LogActivity) {
            Phone.await(((LogActivity) activity).task);
        }
        Phone.idle();
        return activity;
    }

    private static View titleButton(Activity activity, boolean last) {
        ViewGroup row = (ViewGroup) activity.findViewById(R.id.title_row);
        // The first child is the menu button and the last is the options button, whatever sits
        // between them.
        return row.getChildAt(last ? row.getChildCount() - 1 : 0);
    }

    /** Opens and closes the slide menu, then starts each of its items' screens in turn. */
    private static void slideMenu(Activity activity, Class<?>... screens) {
        View menu = activity.findViewById(R.id.left_slider_menu);
        View menuButton = titleButton(activity, false);

        menuButton.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Tapping the translucent cover closes the menu.
        activity.findViewById(R.id.full_translucent_view).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        menuButton.performClick();
        // Back while the menu is open only closes it; the activity must not finish.
        activity.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(activity.isFinishing());

        for (int i = 0; i < screens.length; i++) {
            // The menu is reopened before each item, since each tap may close it.
            menuButton.performClick();
            ((ViewGroup) menu).getChildAt(i).performClick();
            // A null entry expects the item at that position to start nothing.
            assertEquals(screens[i] == null ? null : screens[i].getName(), started(activity));
        }
        // This is checked only after all items, so at least one item must have finished the
        // screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slideMenuOpensClosesAndStartsEveryScreenOfItsSideAndTheOtherSidesEntry() {
        // Order on the log side: apps, cache, history, move, an item that starts nothing, task
        // killer, and finally the other side's MainActivity.
        slideMenu(screen(LogActivity.class), UninstallActivity.class, CacheActivity.class,
                HistoryActivity.class, MoveActivity.class, null, TaskKillActivity.class, MainActivity.class);
        // On the file side the first item starts nothing and the last opens the other side's
        // uninstall screen.
        slideMenu(screen(MainActivity.class), null, AllVideoActivity.class,
                AllAudioActivity.class, AllImageMainActivity.class, OthersFileActivity.class,
                JunkMainActivity.class, UninstallActivity.class);
    }

    @Test
    public void optionsPopupOpensSettingsAndTheStoreSearch() {
        for (Class<? extends Activity> type : Arrays.asList(LogActivity.class, MainActivity.class)) {
            Activity activity = screen(type);
            View options = titleButton(activity, true);
            options.performClick();
            Phone.tap(Phone.popup(), activity.getString(R.string.settings));
            assertEquals(SettingsActivity.class.getName(), started(activity));
            options.performClick();
            // The second popup item opens a store search rather than a component, so its intent is
            // read directly for action and data.
            Phone.tap(Phone.popup(), activity.getString(R.string.other_apps));
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://search?q=exampledev", store.getDataString());
        }
    }

    @Test
    public void bannerLoadsOnlyWhileTheDeviceHasANetwork() {
        for (boolean network : new boolean[] {true, false}) {
            // The network is removed only before the second pass, so the true pass must run first;
            // the change stays for every screen after it.
            if (!network) {
                ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(connectivity).setActiveNetworkInfo(null);
            }
            for (Class<? extends Activity> type : Arrays.asList(LogActivity.class, MainActivity.class)) {
                AdView banner = (AdView) screen(type).findViewById(R.id.adView);
                // With a network the banner has loaded and shows; without one it has not loaded
                // and is GONE.
                assertEquals(network, banner.loaded);
                assertEquals(network ? View.VISIBLE : View.GONE, banner.getVisibility());
            }
        }
    }

    /** Puts that package's screen on top of the device's task list. */
    private static void onTop(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only one task is listed, and its top activity is pkg.Main.
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    @Test
    public void stopBroadcastMarksTheScreenToReloadWhenAnotherAppIsOnTop() {
        ActivityController<LogActivity> controller = Robolectric.buildActivity(LogActivity.class);
        LogActivity activity = open(controller);
        LogLoadTask first = activity.task;
        onTop("com.example.other");
        // Stopping fires the background broadcast, and the idle lets its handling run before the
        // restart.
        controller.pause().stop();
        Phone.idle();
        controller.restart().start().resume();
        // With another app on top the screen is marked stale, so the restart starts a fresh load
        // task. That task is awaited so it does not outlive the test.
        assertNotSame(first, activity.task);
        Phone.await(activity.task);
    }

    @Test
    public void stopBroadcastLeavesTheListWhileThisAppStaysOnTop() {
        ActivityController<LogActivity> controller = Robolectric.buildActivity(LogActivity.class);
        LogActivity activity = open(controller);
        LogLoadTask first = activity.task;
        onTop(activity.getPackageName());
        controller.pause().stop();
        Phone.idle();
        controller.restart().start().resume();
        // With this app on top the restart keeps the first task and starts nothing.
        assertSame(first, activity.task);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
