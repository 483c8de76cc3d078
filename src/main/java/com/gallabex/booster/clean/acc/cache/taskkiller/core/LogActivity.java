/*
 * Shows a grid for the log tab and, after the user confirms, deletes the selected entries. Loading
 * works as in the other tabs: onResumeLoad registers with AppGoBackgroundReceiver and starts a
 * LogLoadTask on the thread pool when loadPending is set, and reload restarts the load after
 * clearing the selection. performAction passes the selected AppInfo objects themselves, not
 * package names, to LogDeleteClickListener. callDeleteCallLog lets classes in this package run
 * deleteCallLog, which uses its string argument as the selection of a delete on the call log
 * provider.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter.LogAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppList;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.AppGoBackgroundReceiver;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.BackgroundListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.CircularProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LogActivity extends TabFunctionActivity implements AdapterView.OnItemClickListener,
        BackgroundListener {
    GridView gridView = null;
    /**
     * The log total that the load counts; it is only reset to 0 in initView.
     */
    AtomicInteger logCount = new AtomicInteger();
    String version;
    LogLoadTask task;
    AppList logData;
    ProgressDialog progressDialog;

    Handler logHandler = new LogHandler(this);

    @Override
    public void onClearPhoneLogClick(View view) {
        hideMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A load that is still pending or running is cancelled with interruption allowed when the
        // tab pauses.
        if (this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.cancel(true);
        }
    }

    @Override
    protected void onPreInit() {

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initView(Bundle state) {
        logData = new AppList();
        gridView = (GridView) findViewById(R.id.gvMain);
        adapter = new LogAdapter(this);
        adapter.setListener(this);
        gridView.setAdapter(adapter);
        version = getString(R.string.version);
        gridView.setOnItemClickListener(this);

        ImageView filterBtn = (ImageView) findViewById(R.id.btn_filter);
        // The filter button is hidden, so this tab offers no sort popup.
        filterBtn.setVisibility(View.INVISIBLE);

        CircularProgressView status = (CircularProgressView) findViewById(R.id.status_view);
        // This tab also hides the circular progress view.
        status.setVisibility(View.GONE);
        logCount.set(0);
        titleText.setText(R.string.activity_name_log);
        selectedCount = 0;

    }

    @Override
    protected void onResumeLoad() {
        AppGoBackgroundReceiver.backgroundListener = this;
        // Like the history tab, this does not check a busy state before starting a load.
        if (loadPending.get()) {
            statusText.setText(R.string.searching);
            task = new LogLoadTask(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        loadPending.set(false);
    }

    @Override
    protected void performAction() {
        List<AppInfo> selectedItems = adapter.getItems();
        Log.d("mm", "==========selected size = " + selectedItems.size());
        if (selectedItems == null || selectedItems.size() == 0) {
            return;
        }
        // Unlike the other tabs, the whole AppInfo of each selected entry is kept.
        ArrayList<AppInfo> selected = new ArrayList<AppInfo>();
        int size = selectedItems.size();
        for (int i = 0; i < size; i++) {
            AppInfo info = selectedItems.get(i);
            if (info.selected) {
                selected.add(info);
            }
        }
        if (selected.size() > 0) {
            Log.d("mm", "==========selected size = " + selected.size());
            // The listener receives the selected entries and performs the deletion when OK is
            // pressed.
            LogDeleteClickListener click = new LogDeleteClickListener(this, selected);
            new AlertDialog.Builder(this).setTitle(R.string.warning)
                    .setMessage(R.string.clear_phone_log_msg)
                    .setPositiveButton(android.R.string.ok, click)
                    .setNegativeButton(android.R.string.cancel, null).create().show();
        }
    }

    @Override
    public void onItemClick(final AdapterView av, View view, final int pos, final long id) {

    }

    /**
     * The log total lives in logCount, so clearing the busy state leaves it alone.
     */
    void setBusy(boolean value) {
    }

    final void reload() {
        // Clears the selection and starts a new load on the default executor.
        clearSelectAll();
        task = new LogLoadTask(this);
        task.execute(new String[0]);
    }

    // Lets the listener classes of this package reach the private deleteCallLog.
    static void callDeleteCallLog(LogActivity activity, String pkgName) {
        activity.deleteCallLog(pkgName);
    }

    private void deleteCallLog(final String where) {
        // The deletion targets the calls table of the call log provider.
        Uri CALLLOG_URI = Uri.parse("content://call_log/calls");

        // The argument is used as the SQL selection of the delete, not as a package name.
        int delCount = getContentResolver().delete(CALLLOG_URI, where, null);
        // The same delete runs a second time only when the first one removed one or more rows.
        if (delCount >= 1) {
            getContentResolver().delete(CALLLOG_URI, where, null);
        }
    }

    @Override
    void styleActionButton(Button button) {
        button.setText(getString(R.string.clear_log));
    }

    @Override
    protected void onStopLoad() {

    }

    @Override
    protected void onRelease() {
        // Only drops the progressThread reference, without the cancel the other tabs make.
        progressThread = null;
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    public void onAppInBackground() {
        Log.d(getClass().getSimpleName(), "onBackgroundListener");
        // Only marks a reload as due; the next onResumeLoad starts it.
        loadPending.set(true);
    }
}
