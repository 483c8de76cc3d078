/*
 * Reads the display density from the context's resources; for example, a density of 2.0 means 10
 * dp is 20 pixels.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.util;

import android.content.Context;

public class DisplayUtil {

    /** The display density: the factor from dp to pixels. */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
