/*
 * Counts the call log's missed, dialed and received calls in the background and lists one summary
 * item for each kind that has at least one call. onPreExecute empties the grid, doInBackground
 * runs one query per call type on the call log content URI, adds items in the order missed,
 * dialed, received and posts a single list update, and onPostExecute shows the total and the empty
 * view when no item was added.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppList;

class LogLoadTask extends AsyncTask<String, String, Exception> {

    final LogActivity activity;

    LogLoadTask(LogActivity activity) {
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
        // logCount holds the total log count. It is reset before counting.
        this.activity.logCount.set(0);
        final ContentResolver contentResolver = this.activity.getContentResolver();
        // Each query below selects one type value, 3 for missed, 2 for dialed and 1 for received;
        // LogDeleteClickListener deletes with the same filters.
        final Uri uri = Uri.parse("content://call_log/calls");
        final AppList model = this.activity.logData;

        model.clear();

        AppInfo missedCallInfo = new AppInfo();
        int missedCount = 0;
        Cursor missedCursor = contentResolver.query(uri, null, "type = 3", null, null);
        // A null cursor leaves the count at 0, so that kind is skipped rather than failing.
        if (missedCursor != null) {
            // This label is one of the strings LogDeleteClickListener matches to pick its delete
            // filter, so the two must stay the same.
            missedCallInfo.label = this.activity.getString(R.string.miss_call);
            missedCount = missedCursor.getCount();
            // Only its row count is read, so it is closed at once.
            missedCursor.close();
        }
        // Only a positive count adds to the total and the list; for example 5 missed calls give
        // the item "5 Logs".
        if (missedCount > 0) {
            this.activity.logCount.set(this.activity.logCount.get() + missedCount);
            missedCallInfo.info = missedCount + ((missedCount > 1) ? " Logs" : " Log");
            missedCallInfo.icon = this.activity.getResources().getDrawable(android.R.drawable.sym_call_missed);
            model.add(missedCallInfo);
        }

        AppInfo dialedCallInfo = new AppInfo();
        int dialedCount = 0;
        Cursor dialedCursor = contentResolver.query(uri, null, "type = 2",null, null);
        if (dialedCursor != null) {
            dialedCallInfo.label = this.activity.getString(R.string.dialed_call);
            dialedCount = dialedCursor.getCount();
            dialedCursor.close();
        }
        // Dialed and received calls repeat the missed-call steps with their own filter, label and
        // system icon.
        if (dialedCount > 0) {
            this.activity.logCount.set(this.activity.logCount.get() + dialedCount);
            dialedCallInfo.info = dialedCount + ((dialedCount > 1) ? " Logs" : " Log");
            dialedCallInfo.icon = this.activity.getResources().getDrawable(android.R.drawable.sym_call_outgoing);
            model.add(dialedCallInfo);
        }
        AppInfo receivedCallInfo = new AppInfo();
        int receivedCount = 0;
        Cursor receivedCursor = contentResolver.query(uri, null, "type = 1", null, null);
        if (receivedCursor != null) {
            receivedCallInfo.label = this.activity.getString(R.string.received_call);
            receivedCount = receivedCursor.getCount();
            receivedCursor.close();
        }
        if (receivedCount > 0) {
            this.activity.logCount.set(this.activity.logCount.get() + receivedCount);
            receivedCallInfo.info = receivedCount + ((receivedCount > 1) ? " Logs" : " Log");
            receivedCallInfo.icon = this.activity.getResources().getDrawable(android.R.drawable.sym_call_incoming);
            model.add(receivedCallInfo);
        }
        // The list update is sent once, after all three kinds are handled, not per item.
        this.activity.logHandler.sendEmptyMessage(LogHandler.UPDATE_LIST);
        return null;
    }

    @Override
    protected void onPostExecute(Exception result) {
        super.onPostExecute(result);
        this.activity.hideLoading();

        final AppList model = this.activity.logData;

        // The status always says "Logs", so a total of 1 reads " Total 1 Logs".
        this.activity.logHandler.sendMessage(this.activity.logHandler.obtainMessage(LogHandler.UPDATE_STATUS, " Total " + this.activity.logCount.get() + " Logs" ));

        // Show the empty view if there are no logs in this device.
        if (model.size() <= 0) {
            this.activity.logHandler.sendEmptyMessage(LogHandler.EMPTY_LIST);
        }
    }
}
