/*
 * Maps a package name to the pids of its running processes, using a list of running app processes
 * read through AndroidProcesses on first use. Both methods are synchronized on the class, so the
 * cached list is never read while it is being reset.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the pids of a package's running processes. The process list is read once and kept until
 * clearCache().
 */
public class ProcessUtil {

    /**
     * Null means not read yet. After the first read the list goes stale: processes started or
     * ended later are not seen until clearCache() is called.
     */
    private static List<AndroidAppProcess> processes;

    public static synchronized int[] getPids(String packageName) {
        if (processes == null) {
            processes = AndroidProcesses.getRunningAppProcesses();
        }
        List<Integer> pids = new ArrayList<Integer>();
        for (AndroidAppProcess process : processes) {
            // A sub-process name such as "pkg:remote" belongs to "pkg".
            if (process.name != null && process.name.split(":")[0].equals(packageName)) {
                pids.add(process.pid);
            }
        }
        // Unboxed into a plain array. When nothing matches, the result is an empty array, never
        // null.
        int[] result = new int[pids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = pids.get(i);
        }
        return result;
    }

    public static synchronized void clearCache() {
        processes = null;
    }
}
