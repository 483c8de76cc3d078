/*
 * Rebuilds the activity's historyData list in the background from every installed app with a
 * suggestion count above zero, keeping the summed count in historyCount. onPreExecute empties the
 * grid on the main thread, doInBackground fills the list while posting status and list messages to
 * historyHandler, and onPostExecute shows the total and, if nothing was found, the empty view.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppList;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.SuggestionCounter;

import java.util.List;

class HistoryLoadTask extends AsyncTask<String, String, Exception> {

    final HistoryActivity activity;

    HistoryLoadTask(HistoryActivity activity) {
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

        final AppList model = this.activity.historyData;
        model.clear();

        final PackageManager packageManager = this.activity.getPackageManager();
        final List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        // Reset before counting so a rerun starts from zero rather than from the previous total.
        this.activity.historyCount.set(0);

        // Unlike the cache scan, this loop does not skip this app's own package.
        for (ApplicationInfo appInfo: packages) {

            CharSequence label = appInfo.loadLabel(packageManager);

            // The status shows each app's label before its count is taken, including apps that end
            // up not listed.
            this.activity.historyHandler.sendMessage(this.activity.historyHandler.obtainMessage(HistoryHandler.UPDATE_STATUS, label));
            int suggestionsCount = SuggestionCounter.getInstance().countSuggestions(this.activity, appInfo.packageName);

            if (suggestionsCount > 0) {
                AppInfo info = new AppInfo();
                info.appInfo = appInfo;
                info.label = label;
                info.usageCount = suggestionsCount;
                // For example a count of 3 gives "3 Logs" and a count of 1 gives "1 Log".
                info.info = suggestionsCount + ((suggestionsCount > 1) ? " Logs" : " Log");

                this.activity.historyCount.set(this.activity.historyCount.get() + suggestionsCount);

                model.add(info);

                this.activity.historyHandler.sendEmptyMessage(HistoryHandler.UPDATE_LIST);
            }
        }

        // The status is blanked when the loop ends; onPostExecute then posts "History" with the
        // total, which is queued after this message and so replaces it.
        this.activity.historyHandler.sendMessage(this.activity.historyHandler.obtainMessage(HistoryHandler.UPDATE_STATUS, ""));

        return null;
    }

    @Override
    protected void onPostExecute(Exception result) {
        super.onPostExecute(result);
        this.activity.hideLoading();

        final AppList model = this.activity.historyData;

        this.activity.historyHandler.sendMessage(this.activity.historyHandler.obtainMessage(HistoryHandler.UPDATE_STATUS, "History " + this.activity.historyCount.get() + ""));

        //Show the empty view if there are no apps with history in this device.
        if (model.size() <= 0) {
            this.activity.historyHandler.sendEmptyMessage(HistoryHandler.EMPTY_LIST);
        }
    }
}
