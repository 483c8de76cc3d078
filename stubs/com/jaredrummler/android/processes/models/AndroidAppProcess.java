/*
 * Unlike the library's class, which also reports whether the process is in the foreground, this
 * one keeps no foreground flag and reads only the process's cmdline and status files.
 */
package com.jaredrummler.android.processes.models;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small working replacement for the processes library's model, not the real library: one running
 * process read from /proc/&lt;pid&gt;/cmdline (its name) and /proc/&lt;pid&gt;/status (its uid).
 * <p>
 * A process counts as an Android app's when its uid is an app uid (the app id, the uid within its
 * user, is 10000 or more) and its name has the package form (no leading '/', holds a '.', e.g.
 * "com.example.app" or "com.example.app:remote"). Any other process throws {@link NotAndroidAppProcessException}, which
 * AndroidProcesses skips.
 */
public class AndroidAppProcess {

    /** The uid. */
    public final int uid;
    /** The process name (the package name, maybe with a ":suffix"). */
    public final String name;
    /** The pid. */
    public final int pid;

    public AndroidAppProcess(int pid) throws IOException, NotAndroidAppProcessException {
        this.pid = pid;
        name = readName(pid);
        uid = readUid(pid);
        if (name.length() == 0 || name.startsWith("/") || name.indexOf('.') < 0 || uid % 100000 < 10000) {
            throw new NotAndroidAppProcessException(pid);
        }
    }

    /** Thrown for a process that is not an Android app's. */
    public static final class NotAndroidAppProcessException extends Exception {

        public NotAndroidAppProcessException(int pid) {
            super("Process " + pid + " is not an Android app process");
        }
    }

    /** The first argument of the command line, "" for kernel threads. */
    private static String readName(int pid) throws IOException {
        InputStream in = new FileInputStream(new File("/proc/" + pid + "/cmdline"));
        try {
            StringBuilder name = new StringBuilder();
            int ch;
            while ((ch = in.read()) > 0) {
                name.append((char) ch);
            }
            return name.toString().trim();
        } finally {
            in.close();
        }
    }

    /** The real uid from the "Uid:" line. */
    private static int readUid(int pid) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
            throw new IOException("No Uid line in /proc/" + pid + "/status");
        } finally {
            reader.close();
        }
    }
}
