/*
 * Rebuilds the activity's cacheData list in the background with every installed app, apart from
 * this one, whose cache size is above zero, and shows the total against the size of the data
 * partition. onPreExecute runs first on the main thread to empty the grid, doInBackground then
 * fills the list and the cacheSize total while posting status and list messages to cacheHandler,
 * and onPostExecute turns the total into a percentage for the progress display.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ProgressThread;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppList;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PackageSizeFetcher;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileSizes;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

class CacheLoadTask extends AsyncTask<String, String, Exception> {

    final CacheActivity activity;

    CacheLoadTask(CacheActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showLoading();

        // The adapter is detached before its items are cleared and set again afterwards, so the
        // grid starts empty for the new scan.
        this.activity.gridView.setAdapter(null);
        this.activity.adapter.clearItems();
        this.activity.gridView.setAdapter(this.activity.adapter);
    }

    @Override
    protected Exception doInBackground(String... params) {
        final AppList model = this.activity.cacheData;
        model.clear();

        final PackageManager packageManager = this.activity.getPackageManager();
        final List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        // The total is reset here, so running the task again does not add onto the previous scan's
        // sum.
        this.activity.cacheSize.set(0);

        for (ApplicationInfo appInfo : packages) {

            if (this.activity.getPackageName().equals(appInfo.packageName))
                continue;

            AppInfo info = new AppInfo();
            info.appInfo = appInfo;

            try {

                AppInfo item = PackageSizeFetcher.getPackageSize(this.activity, appInfo.packageName);

                // Apps with no cache are left out of both the list and the total.
                if (item.cacheSize > 0) {
                    info.label = appInfo.loadLabel(packageManager);
                    info.info = this.activity.getString(R.string.cache_) + Formatter.formatFileSize(this.activity, item.cacheSize);
                    info.dataSize = item.dataSize;
                    info.appSize = item.appSize;
                    info.cacheSize = item.cacheSize;

                    activity.cacheSize.set(activity.cacheSize.get() + info.cacheSize);

                    model.add(info);

                    // A status message with the app's label and a list update are sent for each
                    // added app, so the grid grows while the scan runs.
                    this.activity.cacheHandler.sendMessage(this.activity.cacheHandler.obtainMessage(HistoryHandler.UPDATE_STATUS, info.label));
                    this.activity.cacheHandler.sendEmptyMessage(HistoryHandler.UPDATE_LIST);
                }
            } catch (Exception e) {
                // A failure for one app is printed and that app skipped; the loop goes on with the
                // rest.
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Exception result) {
        super.onPostExecute(result);
        this.activity.hideLoading();

        final AppList model = this.activity.cacheData;

        long eMemorySize = FileSizes.getTotalSize(Environment.getDataDirectory());

        Log.d("", "Device memory " + Formatter.formatFileSize(this.activity, eMemorySize));
        Log.d(getClass().getSimpleName(), "Total cache size " + this.activity.cacheSize.get() + " in onPostExecute");
        // The product 100 * total is formed before the float cast and then divided; for example 1
        // GB of cache on a 32 GB partition gives 3.125.
        float memUsagePercent = (float) (100 * this.activity.cacheSize.get()) / eMemorySize;

        this.activity.cacheHandler.sendMessage(this.activity.cacheHandler.obtainMessage(HistoryHandler.UPDATE_STATUS, Formatter.formatFileSize(this.activity, this.activity.cacheSize.get()) + " / " + Formatter.formatFileSize(this.activity, eMemorySize)));

        // At 2 percent or more the value is truncated to an int, 3.125 giving 3, and handed to a
        // ProgressThread; smaller values are set directly with two decimals.
        if (memUsagePercent >= 2) {
            this.activity.progressThread = new ProgressThread(this.activity.handler, (int) (memUsagePercent));
            this.activity.progressThread.start();
        } else {
            // Rounds to two decimals with a dot separator whatever the device locale, so 1.953
            // gives 1.95.
            NumberFormat numberInstance = NumberFormat.getInstance(Locale.US);
            numberInstance.setMinimumFractionDigits(2);
            numberInstance.setMaximumFractionDigits(2);
            float value = 0;
            try {
                value = Float.parseFloat(numberInstance.format(memUsagePercent));
            } catch (NumberFormatException e) {
                // the progress stays at 0 when the formatted value cannot be parsed
            }

            this.activity.progressView.setProgress(0, value);
        }

        //Show the empty view if there are no apps with data in this device.
        if (model.size() <= 0) {
            this.activity.cacheHandler.sendEmptyMessage(HistoryHandler.EMPTY_LIST);
        }
    }
}
