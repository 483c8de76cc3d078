/*
 * Starts the app's launcher activity under Robolectric and prints its title, status text and the
 * texts of every file-list row, asserting nothing. Before launch, external storage is pointed at a
 * real folder and that folder's disk figures are registered with the StatFs shadow, so the
 * screen's storage numbers come from the host disk. The main looper is drained before the views
 * are read.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The README's start command: Robolectric builds the launcher activity that the manifest names and
 * this prints what its screen shows. Its name matches no test pattern, so the test run leaves it out.
 * The storage root is the folder given as -Dstorage.root (default: the working folder), with its
 * real disk figures.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        File root = new File(System.getProperty("storage.root", ".")).getCanonicalFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Bytes become 4096-byte blocks cast to int, given as total, free, then available: 10^12
        // bytes gives 244,140,625 blocks.
        ShadowStatFs.registerStats(root, (int) (root.getTotalSpace() / 4096),
                (int) (root.getFreeSpace() / 4096), (int) (root.getUsableSpace() / 4096));

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs everything queued on the main looper, so work posted to the main thread shows in
        // the views read below.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + launch.getComponent().getClassName() + " (storage root " + root + ")");
        System.out.println("title:  " + text(activity, R.id.tv_activity_name));
        System.out.println("status: " + text(activity, R.id.text_view));
        ListView list = (ListView) activity.findViewById(R.id.lv_file_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // With no convertView the adapter builds a fresh row; texts then collects its
            // TextViews depth-first, each after " | ".
            texts(list.getAdapter().getView(i, null, list), row);
            System.out.println("row:   " + row);
        }
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
