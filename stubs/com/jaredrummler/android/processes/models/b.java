package com.jaredrummler.android.processes.models;

/**
 * Small replacement for the processes library's exception, not the real library: thrown by
 * {@link AndroidAppProcess} for a process that is not an Android app's.
 */
public class b extends Exception {

    public b(int pid) {
        super("Process " + pid + " is not an Android app process");
    }
}
