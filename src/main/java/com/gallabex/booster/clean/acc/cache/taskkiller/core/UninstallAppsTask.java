/*
 * Rebuilds UninstallActivity's appModel in the background from every installed non-system app
 * other than this one, with each app's combined size, and shows the sum against the size of the
 * data partition. onPreExecute empties the grid, doInBackground fills the list and sizeCounter
 * while posting status and list messages to uninstallHandler, and onPostExecute sorts the list by
 * the saved order and turns the sum into a percentage for the progress display.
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
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileSizes;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

class UninstallAppsTask extends AsyncTask<String, String, Exception> {

    final UninstallActivity activity;

    UninstallAppsTask(UninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showLoading();

        this.activity.gridView.setAdapter(null);
        this.activity.adapter.clearItems();
        this.activity.gridView.setAdapter(this.activity.adapter);
    }

    @Override
    protected Exception doInBackground(String... params) {
        final AppList model = this.activity.appModel;

        model.clear();

        final PackageManager packageManager = this.activity.getPackageManager();
        final List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        final String currentPackageName = this.activity.getPackageName();

        // The sum is reset so a rerun does not add onto the previous scan.
        this.activity.sizeCounter.set(0);

        for ( ApplicationInfo appInfo : packages) {

            // Ignore system packages (AND ourselves)
            if (
                    ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ||
                            currentPackageName.equals(appInfo.packageName)
                    ) {
                continue;
            }

            AppInfo info = new AppInfo();
            info.appInfo = appInfo;

            try {

                // Unlike the cache scan, every app is listed whatever its sizes; the shown size is
                // data plus app plus cache, for example 10 MB + 40 MB + 5 MB giving 55 MB.
                AppInfo item = PackageSizeFetcher.getPackageSize(this.activity, appInfo.packageName);
                info.label = appInfo.loadLabel(packageManager);
                info.info = this.activity.getString(R.string.size_) + Formatter.formatFileSize(this.activity, item.dataSize + item.appSize + item.cacheSize);
                info.dataSize = item.dataSize;
                info.appSize = item.appSize;
                info.cacheSize = item.cacheSize;

                activity.sizeCounter.set(activity.sizeCounter.get() + info.dataSize + info.appSize + info.cacheSize);

                model.add(info);

                this.activity.uninstallHandler.sendMessage(this.activity.uninstallHandler.obtainMessage(HistoryHandler.UPDATE_STATUS, info.label));

                this.activity.uninstallHandler.sendEmptyMessage(HistoryHandler.UPDATE_LIST);

            } catch (Exception e) {
                // A failing app is printed and left out of both the list and the sum.
                e.printStackTrace();
            }
        }

        // A final list update and a blank status are sent once the loop ends, even when no app was
        // added.
        this.activity.uninstallHandler.sendEmptyMessage(HistoryHandler.UPDATE_LIST);
        this.activity.uninstallHandler.sendMessage(this.activity.uninstallHandler.obtainMessage(HistoryHandler.UPDATE_STATUS, ""));

        return null;
    }

    @Override
    protected void onPostExecute(Exception result) {
        super.onPostExecute(result);
        this.activity.hideLoading();

        final AppList model = this.activity.appModel;

        // Show the empty view if there are no apps with data in this device.
        if (model.size() <= 0) {
            this.activity.uninstallHandler.sendEmptyMessage(HistoryHandler.EMPTY_LIST);
        }

        // The sort uses the same preference keys the cache and history sort listeners write, with
        // type 0 ascending when none is saved.
        int sortType = PrefUtil.getInt(this.activity, "sort_order_type", 0);
        int sortDirection = PrefUtil.getInt(this.activity, "sort_direction", 1);
        model.sort(sortType, sortDirection);
        // The list is sorted only after the scan is complete, on the main thread, and this update
        // redraws the grid in the new order.
        this.activity.uninstallHandler.sendEmptyMessage(HistoryHandler.UPDATE_LIST);

        long eMemorySize = 0;
        eMemorySize += FileSizes.getTotalSize(Environment.getDataDirectory());

        Log.d("", "Device memory " + Formatter.formatFileSize(this.activity, eMemorySize));
        this.activity.uninstallHandler.sendMessage(this.activity.uninstallHandler.obtainMessage(HistoryHandler.UPDATE_STATUS, Formatter.formatFileSize(this.activity, this.activity.sizeCounter.get()) + " / " + Formatter.formatFileSize(this.activity, eMemorySize)));
        // The percentage is 100 * sum / partition size; 8 GB of apps on a 64 GB partition gives
        // 12.5.
        float memUsagePercent = (float) (100 * this.activity.sizeCounter.get()) / eMemorySize;

        // From 2 percent up the value is truncated to an int, 12.5 giving 12, for a
        // ProgressThread; below that it is kept to two decimals and set directly.
        if (memUsagePercent >= 2) {
            this.activity.progressThread = new ProgressThread(this.activity.handler, (int) (memUsagePercent));
            this.activity.progressThread.start();
        } else {
            // Rounds to two decimals, so 1.2345 becomes 1.23. The format uses a dot separator
            // whatever the device locale, so the parse reads it.
            NumberFormat numberInstance = NumberFormat.getInstance(Locale.US);
            numberInstance.setMinimumFractionDigits(2);
            numberInstance.setMaximumFractionDigits(2);
            float value = 0;
            try {
                value = Float.parseFloat(numberInstance.format(memUsagePercent));
            } catch (NumberFormatException e) {
                // A parse failure is printed and the progress is set to 0.
                e.printStackTrace();
            }

            this.activity.progressView.setProgress(0, value);
        }
    }
}
