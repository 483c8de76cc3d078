/*
 * Lets the user sort a grid of apps by name or size and sends the selected packages to the system
 * uninstaller after a confirmation dialog. initView creates a new AppList model and an
 * UninstallAdapter, and setupFilter connects the sort popup to its listeners. onResumeLoad starts
 * UninstallAppsTask on the thread pool when a reload is pending and none is running. The loading
 * and loadPending flags coordinate resumes, the background receiver and the action button.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter.UninstallAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppList;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.AppGoBackgroundReceiver;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.BackgroundListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionItemSelectListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.CircularProgressView;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.MenuDismissListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tab screen that lists apps for uninstall. Besides taps in the tab, its load is driven by
 * onResumeLoad and onAppInBackground, and its UI updates go through uninstallHandler.
 */
public class UninstallActivity extends TabFunctionActivity implements AdapterView.OnItemClickListener,
        BackgroundListener {
    GridView gridView = null;
    ArrayList items = null;
    /**
     * Checked by onResumeLoad, which does not start a new load while it is true.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    AtomicLong sizeCounter = new AtomicLong();
    /**
     * Most recently started load; onPause cancels it if it has not finished.
     */
    UninstallAppsTask loadTask;
    /**
     * Dismissed and set to null by uninstallHandler on message 2.
     */
    ProgressDialog progressDialog;
    String versionText;
    AppList appModel;


    /**
     * Handler's no-argument constructor binds to the looper of the thread that builds the
     * activity, which is where its messages are handled.
     */
    Handler uninstallHandler = new UninstallHandler(this);




    @Override
    public void onUninstallClick(View view) {
        // Only hides the menu; no load starts from this tap.
        hideMenu();
    }

    @Override
    protected void onPreInit() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // A fresh model on every initView, so the sort listener and uninstallHandler always read the list
        // built for this view.
        appModel = new AppList();
        gridView = (GridView) findViewById(R.id.gvMain);
       adapter = new UninstallAdapter(this);
        gridView.setAdapter(adapter);
        // The adapter reports back to this activity; the AppInfo items it holds carry the selected
        // flags that confirmUninstall reads.
        adapter.setListener(this);

        versionText = getString(R.string.version);
        gridView.setOnItemClickListener(this);
        gridView.setFastScrollEnabled(true);
        progressView = (CircularProgressView) findViewById(R.id.status_view);
        titleText.setText(R.string.activity_name_apps);
        // Counters restart at zero on each initView, so a rebuilt view does not carry over earlier
        // totals.
        sizeCounter.set(0);
        selectedCount = 0;

        setupFilter();
    }

    private void setupFilter() {
        final ImageView filterView = (ImageView) findViewById(R.id.btn_filter);
        // Action ids 1 and 3 are the values UninstallSortListener switches on, so changing one
        // here needs the same change there.
        final ActionItem sortOptionName = new ActionItem(1, getString(R.string.name), null);
        final ActionItem sortOptionSize = new ActionItem(3, getString(R.string.app_size), null);

        ActionPopupMenu sortMenu = new ActionPopupMenu(this, 1);
        sortMenu.addItem(sortOptionName);
        sortMenu.addItem(sortOptionSize);

        ActionItemSelectListener sortListener = new UninstallSortListener(this, filterView);
        sortMenu.setItemListener(sortListener);
        MenuDismissListener dismissListener = new UninstallDismissListener(this, filterView);
        sortMenu.setDismissListener(dismissListener);

        // A click shows the menu and selects the icon; the sort and dismiss listeners deselect it.
        filterView.setOnClickListener(new UninstallFilterClickListener(this, sortMenu, filterView));
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected void onResumeLoad() {
        // Registers as the background listener on every resume, so onAppInBackground can mark a
        // reload for the next resume.
        AppGoBackgroundReceiver.backgroundListener = this;
        // Reload the list when nothing is running and a reload was requested
        if (!loading.get() && loadPending.get())
        {
            statusText.setText(R.string.searching);
            // A new task object is created for each load, since an AsyncTask instance can run only
            // once; the thread-pool executor lets it run alongside other tasks.
            loadTask = new UninstallAppsTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }

        // Cleared whether or not a load started, so a request made while loading is true does not
        // carry over to a later resume.
        loadPending.set(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels with interruption so an unfinished load stops once the screen is paused.
        if (loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    protected void performAction() {
        // loading is true only while the dialog is built and shown; the OK button is handled later
        // by UninstallConfirmListener.
        loading.set(true);
        confirmUninstall();
        loading.set(false);
    }

    private void confirmUninstall() {
        // Holds every adapter item; only those flagged selected are collected below, by package
        // name.
        List selected = adapter.getItems();
        if (selected == null || selected.size() == 0)
            return;

        final ArrayList packages = new ArrayList();
        int count = selected.size();
        for (int i = 0; i < count; i++) {
            AppInfo packageInfo = (AppInfo) selected.get(i);
            if (packageInfo.selected)
                packages.add(packageInfo.appInfo.packageName);
        }

        // No dialog appears when nothing is flagged. For example, with 3 items and 2 selected, OK
        // hands a list of 2 package names to UninstallConfirmListener, and Cancel just closes the
        // dialog.
        if (packages.size() > 0) {
            Log.d("mm", "==========selected size = " + packages.size());
            DialogInterface.OnClickListener listener =
                    new UninstallConfirmListener(this, packages);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.uninstall_msg)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create().show();
        }
    }

    @Override
    public void onAppInBackground() {
        Log.d(this.getClass().getSimpleName(), "onBackgroundListener");
        // The next onResumeLoad consumes this flag and starts a reload if nothing is loading.
        if (loadPending != null)
            loadPending.set(true);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
    }

    @Override
    void styleActionButton(Button button) {
        // A fixed English label, not a string resource.
        button.setText("Uninstall");
    }

    @Override
    protected void onStopLoad() {
    }

    @Override
    protected void onRelease() {
        // Stops the progress thread and drops the reference; a second call finds null and does
        // nothing.
        if (progressThread != null) {
            progressThread.setRunning(0);
            progressThread = null;
        }
    }


}
