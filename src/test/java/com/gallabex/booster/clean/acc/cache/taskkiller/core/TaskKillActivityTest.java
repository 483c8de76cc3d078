/*
 * Tests the task killer against a fake process table. The Processes shadow builds
 * AndroidAppProcess objects only for pids in RUNNING, and the Ram shadow answers memory queries
 * from PSS. device() fills both maps and the device memory before each test. The test loads the
 * list, reads status and ring, sorts by name, checks a row and confirms. It then expects a
 * background kill, a counter increment and a reload.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The task killer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TaskKillActivityTest.Processes.class, TaskKillActivityTest.Ram.class},
        instrumentedPackages = "com.jaredrummler.android.processes.models")
public class TaskKillActivityTest {

    /** The device's running processes: pid to name; the /proc entries of other pids are not apps'. */
    static final Map<Integer, String> RUNNING = new HashMap<Integer, String>();
    /** Each process uses that many kB of PSS. */
    static final Map<Integer, Integer> PSS = new HashMap<Integer, Integer>();

    // Replaces the pid constructor: pids missing from RUNNING fail as non-app processes, and the
    // others get their fields straight from the map.
    @Implements(AndroidAppProcess.class)
    public static class Processes {
        @RealObject
        AndroidAppProcess process;

        @Implementation
        protected void __constructor__(int pid) throws AndroidAppProcess.NotAndroidAppProcessException {
            if (!RUNNING.containsKey(pid)) {
                throw new AndroidAppProcess.NotAndroidAppProcessException(pid);
            }
            // The uid is 10,000 plus the pid, so pid 1 gets uid 10,001.
            ReflectionHelpers.setField(process, "uid", 10_000 + pid);
            ReflectionHelpers.setField(process, "name", RUNNING.get(pid));
            ReflectionHelpers.setField(process, "pid", pid);
        }
    }

    @Implements(ActivityManager.class)
    public static class Ram extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Each dalvikPss takes the map's kB value for the pid at the same index.
                infos[i].dalvikPss = PSS.get(pids[i]);
            }
            return infos;
        }
    }

    private ActivityManager manager;

    @Before
    public void device() {
        // The maps are static and outlive a single test, so they are cleared before being
        // refilled.
        RUNNING.clear();
        PSS.clear();
        // The test process's own pid is registered under Yak's name with a :remote suffix. The row
        // still reads Yak, so the suffix must be matched back to the package.
        int self = (int) ProcessHandle.current().pid();
        RUNNING.put(1, "com.example.zebra");
        PSS.put(1, 2_000);
        RUNNING.put(self, "com.example.yak:remote");
        PSS.put(self, 1_000);
        Phone.install("com.example.zebra", "Zebra", 0, 0, 0, 0);
        Phone.install("com.example.yak", "Yak", 0, 0, 0, 0);
        manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Used memory is total minus available: 1,000,000,000 of 4,000,000,000, shown as 1.00
        // GB/4.00 GB with a ring of 25.
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 3_000_000_000L;
        shadowOf(manager).setMemoryInfo(memory);
    }

    @Test
    public void listsRunningAppsWithTheirRamAndKillsTheCheckedOne() throws Exception {
        TaskKillActivity activity = Robolectric.buildActivity(TaskKillActivity.class).setup().get();
        Phone.await(activity.loadTask);
        Phone.settle(activity);
        assertEquals("1.00 GB/4.00 GB", Phone.status(activity));
        assertEquals(25, (int) (Integer) ReflectionHelpers.getField(activity.progressView, "progress"));

        Phone.sortBy(activity, R.string.name);
        // PSS is shown in bytes as kB times 1024: 1,000 kB is 1,024,000 bytes (1.02 MB), and 2,000
        // kB is 2,048,000 bytes (2.05 MB).
        assertEquals(Arrays.asList("Yak|RAM:1.02 MB", "Zebra|RAM:2.05 MB"), Phone.rows(activity));

        LoadProcessesTask first = activity.loadTask;
        // Sorted by name, position 1 is Zebra.
        Phone.check(activity, 1);
        Phone.actAndConfirm(activity);
        assertEquals("com.example.zebra", shadowOf(manager).getBackgroundPackage());
        assertEquals(1, PrefUtil.getInt(activity, "key_taskkill_count", 0));
        assertNotSame(first, activity.loadTask);
        Phone.await(activity.loadTask);
        assertEquals(2, activity.adapter.getCount());
        // The reload starts the ring again, so its thread is joined before the test ends.
        Phone.settle(activity);
    }
}
