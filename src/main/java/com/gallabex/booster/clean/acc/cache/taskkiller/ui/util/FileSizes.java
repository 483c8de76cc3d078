/*
 * Turns StatFs block counts into byte totals, used bytes and a used percentage, formats byte
 * counts in 1024-based units, and finds the primary and removable storage folders. Each size
 * method builds its own StatFs and keeps no state, so getUsedSize reads the volume twice and
 * getUsedPercent three times.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sizes of a storage volume from StatFs, in bytes. A path StatFs cannot read counts as 0.
 */
public class FileSizes {

    /** Total bytes of the volume holding the file; 0 or less means not present. */
    public static long getTotalSize(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            // The long cast before multiplying keeps the product out of int range: 1,000,000
            // blocks of 4096 bytes is 4,096,000,000 bytes.
            return (long) stat.getBlockCount() * stat.getBlockSize();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getAvailableSize(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            return (long) stat.getAvailableBlocks() * stat.getBlockSize();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getUsedSize(File path) {
        // Both reads failing gives 0, while only the total failing gives a negative result.
        return getTotalSize(path) - getAvailableSize(path);
    }

    /** Used space as 0..100; 0 when the total is not positive. */
    public static int getUsedPercent(File path) {
        long total = getTotalSize(path);
        // Multiplying before dividing keeps the integer percent from collapsing to 0: 300 used of
        // 1000 gives 30000 / 1000 = 30.
        return total <= 0 ? 0 : (int) (getUsedSize(path) * 100 / total);
    }

    /** e.g. 1536 gives "1.5 KB". */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Below 1024 the raw count prints without decimals, as in 512 B; Locale.US keeps the
        // decimal point a dot, and sizes past 1024 TB stay in TB.
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * "sdCard": primary external storage while mounted; "externalSdCard": the removable card named
     * by SECONDARY_STORAGE when it is a folder. Either is null when absent.
     */
    public static Map<String, File> getStorageLocations() {
        Map<String, File> map = new HashMap<String, File>();
        map.put("sdCard", Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : null);
        String secondary = System.getenv("SECONDARY_STORAGE");
        // Only the first entry of a colon-separated list is considered.
        File card = secondary == null ? null : new File(secondary.split(":")[0]);
        map.put("externalSdCard", card != null && card.isDirectory() ? card : null);
        return map;
    }
}
