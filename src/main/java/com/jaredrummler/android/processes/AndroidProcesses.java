package com.jaredrummler.android.processes;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to gather information about all running android processes.
 */
public class AndroidProcesses {

    /**
     * Gate for both debug log methods below. While false they skip formatting and logging
     * entirely, and nothing in this class sets it to true.
     */
    private static boolean loggingEnabled = false;

    /**
     * Logs a message, for debugging.
     */
    public static void log(String msg, Object... args) {
        if (loggingEnabled) {
            // String.format runs only when arguments are given, so a message with a literal '%'
            // and no arguments is logged unchanged.
            Log.d("AndroidProcesses", args.length != 0 ? String.format(msg, args) : msg);
        }
    }

    /**
     * Logs a message with a throwable, for debugging.
     */
    public static void log(Throwable tr, String msg, Object... args) {
        if (loggingEnabled) {
            Log.d("AndroidProcesses", args.length != 0 ? String.format(msg, args) : msg, tr);
        }
    }

    /**
     * Scans /proc/ directory and gathers all Android processes currently running.
     *
     * @return List of {@link AndroidAppProcess} objects
     */
    public static List<AndroidAppProcess> getRunningAppProcesses() {
        List<AndroidAppProcess> processList = new ArrayList<AndroidAppProcess>();
        // Each pid has its own directory under /proc. Entries with other names, such as "self",
        // are filtered out below.
        File[] files = new File("/proc").listFiles();
        for (File file : files) {
            // Plain files under /proc are never process entries.
            if (!file.isDirectory()) continue;
            int pid;
            try {
                // Only purely numeric names are pids. Non-numeric directories are skipped
                // silently.
                pid = Integer.parseInt(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            // A process can exit between listing and reading. Either exception drops only this pid
            // and the scan goes on.
            try {
                AndroidAppProcess process = new AndroidAppProcess(pid);
                processList.add(process);
            } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
                // ignore
            } catch (IOException e) {
                log(e, "Error reading from /proc/%d.", pid);
            }
        }
        // May be empty, and holds only the entries whose construction succeeded.
        return processList;
    }

    /**
     * Get a {@link List} of running processes. On Android 5.0+ the processes are read directly from the Linux proc
     * files. On older versions of Android the {@link ActivityManager#getRunningAppProcesses()} is used to get the
     * running processes.
     *
     * @param context A context is needed to get the {@link ActivityManager}.
     * @return List of {@link ActivityManager.RunningAppProcessInfo} storing information on the running
     * processes.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningProcessInfo;
        // From Lollipop on, processes are read from /proc. Older releases ask ActivityManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<AndroidAppProcess> processes = getRunningAppProcesses();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = new ArrayList<ActivityManager.RunningAppProcessInfo>();
            for (AndroidAppProcess process : processes) {
                // The package list is left null in every entry built here.
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo(process.name, process.pid, null);
                // This constructor does not take a uid, so it is copied in afterwards.
                processInfo.uid = process.uid;
                appProcesses.add(processInfo);
            }
            runningProcessInfo = appProcesses;
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            runningProcessInfo = activityManager.getRunningAppProcesses();
        }
        return runningProcessInfo;
    }

}
