/*
 * Checks whether an SD card is present and usable, and stores the probed card path under the
 * "sd_path" preference that hasEnoughSpace later reads. isExternalSdAvailable picks a probe by
 * manufacturer and API level. On Samsung devices it looks for an external_sd folder before API 16,
 * or an extSdCard sibling of sdcard0 from API 16 on. Elsewhere it uses the primary external
 * storage directory. The StatFs helpers report -1 or false when a path can't be read, and
 * hasEnoughSpace depends on a path stored by an earlier isExternalSdAvailable call.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.HashSet;

public class SdCardUtil {

    private static HashSet sdPaths = null;

    public static boolean isExternalSdAvailable(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        boolean result = false;
        // The manufacturer prefix test is case-sensitive.
        if (Build.MANUFACTURER.startsWith("samsung")) {// for samsung
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                result = checkExternalSdDir(context);
            } else {
                result = checkExtSdCard(context);
            }
        } else {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // For non-Samsung devices the path is stored before the usability check, so it is
            // saved even when the result is false.
            PrefUtil.putString(context, "sd_path", sdcardPath);
            result = isStorageUsable(context, sdcardPath);
        }
        return result;
    }

    private static boolean isStorageUsable(Context context, String path) {

        boolean result = false;
        try {
            // The block count and size are widened to double before multiplying to avoid int
            // overflow: 4,000,000 blocks of 4096 bytes is 16,384,000,000 bytes, far beyond the int
            // range. Any StatFs failure leaves the result false.
            StatFs stats = new StatFs(path);
            double sdTotalSize = (double) stats.getBlockCount() * (double) stats.getBlockSize();
            Log.d("vvv", "== " + sdTotalSize);
            result = sdTotalSize > 1;
        } catch (Exception e) {
        }

        return result;
    }

    private static long getAvailableBytes(String path) {
        // -1 marks a StatFs failure; the block size and count are held as long before multiplying.
        long result = -1;
        try {
            StatFs stats = new StatFs(path);
            long aSize = stats.getBlockSize();
            long aCount = stats.getAvailableBlocks();
            result = aSize * aCount;
        } catch (Exception e) {
        }

        return result;
    }

    private static long getTotalBytes(String path) {
        // -1 marks a StatFs failure, which isSeparateStorage checks for.
        long result = -1;
        try {
            StatFs stats = new StatFs(path);
            long aSize = stats.getBlockSize();
            long aCount = stats.getBlockCount();
            result = aSize * aCount;
        } catch (Exception e) {
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    private static boolean isSeparateStorage(Context context, String path) {
        boolean result = false;
        // A path counts as a separate volume only if both its free and its total bytes differ from
        // those of primary external storage; matching numbers are taken to mean the same
        // filesystem is mounted at both paths.
        String extStorage = Environment.getExternalStorageDirectory().getPath();
        long firstAvailableBytes = getAvailableBytes(path);
        long firstTotalBytes = getTotalBytes(path);
        if (firstAvailableBytes == -1 || firstTotalBytes == -1) {
            return result;
        }
        long secondAvailableBytes = getAvailableBytes(extStorage);
        long secondTotalBytes = getTotalBytes(extStorage);

        if (firstAvailableBytes != secondAvailableBytes
                && firstTotalBytes != secondTotalBytes) {
            result = true;
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    private static boolean checkExternalSdDir(Context context) {

        boolean result = false;
        try {
            File extSdCardFile = null;
            String extSdCardDir = Environment.getExternalStorageDirectory().getPath() + "/"
                    + "external_sd";
            extSdCardFile = new File(extSdCardDir);
            if (extSdCardFile.exists()) {
                PrefUtil.putString(context, "sd_path", extSdCardDir);
                // Before API 14 the external_sd folder must also be a separate volume; from API 14
                // on, any size above 1 byte is accepted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    result = isSeparateStorage(context, extSdCardDir);
                } else {
                    result = isStorageUsable(context, extSdCardDir);
                }
            }
        } catch (Exception ex) {
        }

        return result;
    }

    private static boolean checkExtSdCard(Context context) {
        boolean result = false;
        try {
            String p = Environment.getExternalStorageDirectory().getPath();
            // For example, "/storage/sdcard0" splits into "/storage/" and "", giving the probe
            // path "/storage/extSdCard".
            if (p.contains("sdcard0")) {
                String[] cols = p.split("sdcard0");
                String extSdCardDir = cols[0] + "extSdCard";
                File extSdCard = new File(extSdCardDir);
                if (extSdCard.exists()) {
                    PrefUtil.putString(context, "sd_path", extSdCardDir);
                    result = isStorageUsable(context, extSdCardDir);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static boolean hasEnoughSpace(double reqSize, Context context) {
        // Compares the free bytes at the stored path with reqSize in bytes. The free space must be
        // strictly greater, so equal sizes give false, and a StatFs failure on the stored value
        // also gives false.
        double usableSpace = 0;
        boolean result = false;
        String p = PrefUtil.getString(context, "sd_path");

        try {
            StatFs statFs = new StatFs(p);

            double availableBlocks = (double) statFs.getAvailableBlocks();
            double blockSize = statFs.getBlockSize();
            usableSpace = availableBlocks * blockSize;

            if (usableSpace > reqSize) {
                result = true;
            }
        } catch (Exception ex) {
        }
        return result;
    }
}
