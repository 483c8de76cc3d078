/*
 * Reports whether an installed package sits on external storage, as a byte read from the
 * ApplicationInfo flags, with getSdkVersion supplying the platform level that gates the check.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppFlagUtil {
    /*
     * Returns 0 when the app is installed on external storage, 1 otherwise.
     */
    public static byte checkAppFlag(PackageManager packageManager, String packageName) {
        // The result starts at 1, so it stays 1 in two cases: on API level 7 or lower, where no
        // lookup is made, and when the package is not found, where the exception is only logged.
        byte flagState = 1;
        if (getSdkVersion() > Build.VERSION_CODES.ECLAIR_MR1) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                int applicationFlags = info.flags;
                if ((applicationFlags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                    flagState = 0;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return flagState;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
