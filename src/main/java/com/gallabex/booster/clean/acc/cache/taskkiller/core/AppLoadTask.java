/*
 * Builds the app list for MoveActivity in three steps. onPreExecute empties the grid and its
 * adapter, then doInBackground walks each app PackageManager lists and adds those whose install
 * location reads 0 to the activity's appModel, with their summed data, code and cache sizes.
 * onPostExecute then sorts that model by the saved sort preferences and reports the total against
 * the data partition. The task keeps only the activity reference: appModel, totalSize, the views
 * and moveHandler all live there, and progress reaches the screen only as moveHandler messages.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import com.gallabex.booster.clean.acc.cache.taskkiller.ProgressThread;
import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileSizes;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.AppFlagUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.InstallLocation;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PackageSizeFetcher;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Lists installed apps in the background and adds up their sizes, reporting progress through
 * moveHandler. Sorting and the usage figure happen on the UI thread afterwards.
 */
class AppLoadTask extends AsyncTask<String, Void, Exception> {

    /**
     * Owner of every piece of state the task reads and writes; the task holds no other fields.
     */
    final MoveActivity activity;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoading();

        // The adapter is detached before its items are cleared and set again afterwards, so the
        // grid starts the new scan from an empty list.
        activity.gridView.setAdapter(null);
        activity.adapter.clearItems();
        activity.gridView.setAdapter(activity.adapter);
    }

    /**
     * Runs on the worker thread and always returns null, so showResult never receives an
     * exception.
     */
    protected Exception scanApps(String... args) {
        // Drops the previous scan and its size total so a rerun does not duplicate entries or
        // add onto the last total.
        activity.appModel.clear();
        activity.totalSize.set(0);

        PackageManager packageManager = activity.getPackageManager();
        List<ApplicationInfo> applicationInfoList = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);


        for (ApplicationInfo applicationInfo : applicationInfoList) {

            CharSequence appName = applicationInfo.loadLabel(packageManager);
            // UPDATE_STATUS carries the label of the app being examined, sent before its size is
            // fetched.
            Message message = activity.moveHandler.obtainMessage(
                    MoveHandler.UPDATE_STATUS, appName);
            activity.moveHandler.sendMessage(message);

            // Only location 0 is listed. Any other value matches no case and there is no default,
            // so that app has had its status message sent but is neither counted in totalSize nor
            // added to appModel.
            int location = InstallLocation.getInstallLocation(
                    activity, applicationInfo.packageName);
            switch (location) {
                case 0:
                    AppInfo packageSize = PackageSizeFetcher
                            .getPackageSize(activity,
                                    applicationInfo.packageName);

                    AppInfo item = new AppInfo();
                    // totalSize accumulates the three sizes of every listed app. For example, 10
                    // MB data + 40 MB code + 5 MB cache adds 55 MB; showResult later divides this
                    // sum by the data partition size.
                    activity.totalSize
                            .set(activity.totalSize.get() +
                                packageSize.dataSize +
                                packageSize.appSize +
                                packageSize.cacheSize);

                    item.info = activity.getString(R.string.size_)
                            + (Formatter.formatFileSize(activity,
                            packageSize.dataSize + packageSize.appSize +
                            packageSize.cacheSize));
                    item.dataSize = packageSize.dataSize;
                    item.appSize = packageSize.appSize;
                    item.cacheSize = packageSize.cacheSize;
                    item.appInfo = applicationInfo;
                    item.label = appName;
                    // Set to true for every listed app, whatever its ApplicationInfo flags say.
                    item.systemApp = true;
                    item.importance = AppFlagUtil.checkAppFlag(packageManager,
                            applicationInfo.packageName);

                    activity.appModel.add(item);

                    // Each listed app sends UPDATE_STATUS with its label, then UPDATE_LIST.
                    message = activity.moveHandler.obtainMessage(
                            MoveHandler.UPDATE_STATUS, item.label);
                    activity.moveHandler.sendMessage(message);
                    message = activity.moveHandler
                            .obtainMessage(MoveHandler.UPDATE_LIST);
                    activity.moveHandler.sendMessage(message);
                    break;
            }
        }
        return null;
    }

    protected void showResult(Exception exception) {
        super.onPostExecute(exception);
        activity.hideLoading();

        // These keys and defaults (type 0, direction 1) are the ones SortSelectListener writes, so
        // the order picked in the menu is applied again after each reload.
        int type = PrefUtil.getInt(activity, "sort_order_type", 0);
        int direction = PrefUtil.getInt(activity, "sort_direction", 1);
        activity.appModel.sort(type, direction);

        float percent;
        // Size of the data directory: the denominator for percent and the right-hand side of the
        // status text.
        long s2 = FileSizes.getTotalSize(
                Environment.getDataDirectory());
        Log.d("", "Device memory "
                + Formatter.formatFileSize(activity, s2));

        Message message = activity.moveHandler.obtainMessage(
                MoveHandler.UPDATE_STATUS,
                Formatter.formatFileSize(activity,
                        activity.totalSize.get())
                        + " / "
                        + Formatter.formatFileSize(activity, s2));
        activity.moveHandler.sendMessage(message);

        // share of the data partition taken by the listed apps
        percent = (float) (activity.totalSize.get() * 100L) / (float) s2;
        message = activity.moveHandler.obtainMessage(
                MoveHandler.UPDATE_LIST);
        activity.moveHandler.sendMessage(message);

        // Example: 2 GB listed on a 40 GB partition gives percent 5.0, so a ProgressThread starts
        // with 5, and a value such as 5.8 is cut to 5 by the cast. Below 2 the value keeps two
        // decimals and goes straight to progressView without a thread.
        if (percent >= 2) {
            activity.progressThread = new ProgressThread(activity.handler,
                    (int) percent);
            activity.progressThread.start();
        } else {
            float displayValue = 0;
            // Formatted with a dot separator whatever the device locale, so parseFloat reads it.
            // Example: 1.234 becomes 1.23.
            NumberFormat ft = DecimalFormat.getInstance(Locale.US);
            ft.setMinimumFractionDigits(2);
            ft.setMaximumFractionDigits(2);
            try {
                displayValue = Float.parseFloat(ft.format(percent));
            } catch (NumberFormatException e) {
                // A parse failure leaves displayValue at 0, so the view then shows zero.
                e.printStackTrace();
            }
            activity.progressView.setProgress(0, displayValue);
        }
        // EMPTY_LIST is sent only when no app was listed.
        if (activity.appModel.size() <= 0) {
            message = activity.moveHandler.obtainMessage(
                    MoveHandler.EMPTY_LIST);
            activity.moveHandler.sendMessage(message);
        }
    }

    /**
     * doInBackground and onPostExecute only delegate, so scanApps runs off the UI thread and
     * showResult runs on it.
     */
    @Override
    protected Exception doInBackground(String... params) {
        return scanApps(params);
    }

    @Override
    protected void onPostExecute(Exception params) {
        showResult(params);
    }

    AppLoadTask(MoveActivity activity) {
        this.activity = activity;
    }
}
