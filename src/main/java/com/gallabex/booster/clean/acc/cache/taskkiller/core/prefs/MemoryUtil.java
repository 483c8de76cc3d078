/*
 * Returns total device RAM in bytes. On API 16 and later the figure comes from
 * ActivityManager.MemoryInfo. On older levels it is parsed from the MemTotal line of
 * /proc/meminfo, which is in kB, and the result is 0 when nothing is parsed.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryUtil {

    /**
     * Get total memory of RAM
     *
     * @return total memory of RAM in bytes
     */
    public static long getTotalMemory(Activity activity) {
        long totalMemory = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        } else {
            /* /proc/meminfo entries follow this format: * MemTotal: 255908 kB */
            final Pattern pattern = Pattern.compile("([a-zA-Z]+):\\s*(\\d+)");
            String line;
            Matcher m;
            RandomAccessFile reader;
            try {
                reader = new RandomAccessFile("/proc/meminfo", "r");
                // Every line is scanned; the key test ignores case, and if MemTotal appeared twice
                // the last value would win.
                while ((line = reader.readLine()) != null) {
                    m = pattern.matcher(line);
                    if (m.find()) {
                        final String key = m.group(1);
                        final String value = m.group(2);
                        if (key.equalsIgnoreCase("MemTotal")) {
                            totalMemory = Long.parseLong(value);
                        }
                    }
                }
                reader.close();
                // Converts kB to bytes: 255908 becomes 262049792. This runs after the close, so a
                // missing MemTotal still yields 0.
                totalMemory *= 1024L;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return totalMemory;
    }

}
