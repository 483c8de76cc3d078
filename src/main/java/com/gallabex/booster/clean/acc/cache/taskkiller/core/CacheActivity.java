/*
 * Shows a grid of apps for the cache tab, loads them on a background task and, after the user
 * confirms, hands the selected package names to the cache-clearing listener. onResumeLoad
 * registers this activity with AppGoBackgroundReceiver and starts a CacheLoadTask only when
 * loadPending is set and busy is false. onAppInBackground sets loadPending so that the next
 * onResumeLoad reloads. performAction gathers the selected packages into a confirmation dialog,
 * and restartScan reruns the load after clearing the selection. freeStorageReflect uses reflection
 * to ask the PackageManager to free an amount equal to almost the whole data partition.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter.CacheAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppList;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.AppGoBackgroundReceiver;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.BackgroundListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.CircularProgressView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class CacheActivity extends TabFunctionActivity implements AdapterView.OnItemClickListener,
        BackgroundListener {
    GridView gridView = null;
    /**
     * Set around performAction and through setBusy; while it is true, onResumeLoad starts no new
     * load.
     */
    AtomicBoolean busy = new AtomicBoolean(false);
    AtomicLong cacheSize = new AtomicLong();
    /**
     * Replaced by every new load; onPause reads its status, so a task has to be assigned before
     * the activity first pauses.
     */
    CacheLoadTask task;
    AppList cacheData;
    ProgressDialog progressDialog;

    final Handler cacheHandler = new CacheHandler(this);

    @Override
    public void onCacheClick(View view) {
        hideMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A load that is still pending or running is cancelled with interruption allowed, so it
        // stops working while the activity is paused.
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
        cacheData = new AppList();
        gridView = (GridView) findViewById(R.id.gvMain);
        // adapter, progressView, titleText and selectedCount are inherited fields; the adapter
        // reports back to this activity through setListener.
        adapter = new CacheAdapter(this);
        adapter.setListener(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setFastScrollEnabled(true);
        progressView = (CircularProgressView) findViewById(R.id.status_view);
        // The cache total starts again from zero on every initView.
        cacheSize.set(0);
        titleText.setText(R.string.activity_name_cache);
        selectedCount = 0;
        setupFilterMenu();
    }

    @Override
    protected void onResumeLoad() {
        // The receiver holds a single static listener, so the tab resumed last replaces any tab
        // registered earlier.
        AppGoBackgroundReceiver.backgroundListener = this;
        // While a clean is running no load starts, but loadPending is still cleared below, so a
        // request skipped here waits until onAppInBackground sets the flag again.
        if (!busy.get()) {
            if (loadPending.get()) {
                statusText.setText(R.string.searching);
                task = new CacheLoadTask(this);
                // Runs on the shared thread pool instead of the default serial executor, so it
                // does not queue behind other AsyncTasks.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
        loadPending.set(false);
    }

    @Override
    protected void performAction() {
        // busy is true only while confirmClean builds and shows the dialog; show() returns at
        // once, so the flag is already false by the time the user answers.
        busy.set(true);
        confirmClean();
        busy.set(false);
    }

    private void confirmClean() {
        List<AppInfo> selectedItems = adapter.getItems();
        // With no items there is nothing to clean, and no dialog appears.
        if(selectedItems==null||selectedItems.size()==0) {
            return;
        }
        ArrayList<String> selected = new ArrayList<String>();
        int size = selectedItems.size();
        for(int i=0;i<size;i++) {
            AppInfo info = selectedItems.get(i);
            // Only entries flagged selected add their package name; with three items of which two
            // are selected, the list holds two names and the dialog is shown.
            if(info.selected) {
                selected.add(info.appInfo.packageName);
            }
        }
        
        if(selected.size()>0) {
            Log.d("mm", "==========selected size = "+selected.size());
            // The listener gets the names and does the clearing when OK is pressed; Cancel only
            // closes the dialog.
            CacheClearClickListener click = new CacheClearClickListener(this, selected);
            new AlertDialog.Builder(this).setTitle(R.string.warning)
                    .setMessage(R.string.cache_clean_msg).setPositiveButton(android.R.string.ok, click)
                    .setNegativeButton(android.R.string.cancel, null).create().show();
        }
        
    }

    /**
     * Package-private so that other classes in this package can mark a clean as running or done,
     * which controls whether onResumeLoad may start a load.
     */
    void setBusy(boolean value) {
        busy.set(value);
    }

    @Override
    public void onItemClick(final AdapterView av, View view, final int pos, final long id) {
    }

    /**
     * Looks up freeStorageAndNotify(long, IPackageDataObserver) on PackageManager by reflection
     * and calls it with a ClearCacheObserver bound to this activity. If getMethod fails, m stays
     * null and the method returns without making a request; errors during the invoke are only
     * printed.
     */
    final void freeStorageReflect() {
        PackageManager pm = getPackageManager();
        Method m = null;
        Class<?>[] argTypes = new Class[2];
        Class c = null;
        try {
            c = Class.forName("android.content.pm.PackageManager");
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }
        argTypes[0] = long.class;
        argTypes[1] = IPackageDataObserver.class;
        try {
            m = c.getMethod("freeStorageAndNotify", argTypes);
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
        // The request is one byte less than the total size of the partition; with 4096-byte blocks
        // and 1,000,000 blocks that is 4,095,999,999 bytes.
        Long freeSize = getDataPartitionSize() - 1;
        Object[] arg = new Object[2];
        arg[0] = freeSize;
        if (m == null) {
            return;
        }
        try {
            m.invoke(pm, freeSize, new ClearCacheObserver(this));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private long getDataPartitionSize() {
        long r = 0;
        String path = Environment.getDataDirectory().getPath();
        StatFs statfs = new StatFs(path);
        long size = statfs.getBlockSize();
        long count = statfs.getBlockCount();
        r = size * count;
        return r;
    }

    // Lets the listener classes of this package reach the private openAppDetails.
    static void callOpenAppDetails(CacheActivity activity, String pkgName) {
        activity.openAppDetails(pkgName);
    }

    /**
     * Opens the system details screen for the package. From Gingerbread on, this uses the standard
     * details action with a package: URI; older releases target the settings app's
     * InstalledAppDetails and pass the name in an extra.
     */
    private void openAppDetails(final String packageName) {
        final Intent intent = new Intent();
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            // Froyo reads the package name from the "pkg" extra; releases before it use the longer
            // key.
            final String appPkgName = sdkVersion == Build.VERSION_CODES.FROYO ? "pkg"
                    : "com.android.settings.ApplicationPkgName";
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        startActivity(intent);
    }

    /**
     * Unlike onResumeLoad, this checks neither busy nor loadPending, and it runs the task on the
     * default executor.
     */
    final void restartScan() {
        clearSelectAll();
        task = new CacheLoadTask(this);
        task.execute(new String[0]);
    }

    private void setupFilterMenu() {
        final ImageView filterBtn = (ImageView) findViewById(R.id.btn_filter);
        // The cache-size entry has id 2, which is the value filterBySize checks.
        ActionItem cacheSizeItem = new ActionItem(2, getString(R.string.text_cache_size), null);

        ActionItem nameItem = new ActionItem(1, getString(R.string.name),
                null);
        final ActionPopupMenu filterListPop = new ActionPopupMenu(this,
                1);

        filterListPop.addItem(nameItem);
        filterListPop.addItem(cacheSizeItem);

        // The sort, dismiss and click listeners all receive this activity and the filter button.
        filterListPop.setItemListener(new CacheSortListener(this, filterBtn));
        filterListPop.setDismissListener(new CacheDeselectListener(this, filterBtn));

        filterBtn.setOnClickListener(new CacheSelectClickListener(this, filterBtn, filterListPop));
    }

    @Override
    void styleActionButton(Button button) {
        button.setText(getString(R.string.clear_cache));
    }

    /**
     * Returns the same list when it is null or empty, or when filterType is not 2. For filterType
     * 2 it returns a new list with only the apps whose cache is above zero; for example, sizes 0,
     * 512, 0 and 2048 keep the two nonzero entries. The raw list is cast to AppInfo elements.
     */
    ArrayList filterBySize(ArrayList originalList, int filterType) {
        if (originalList == null || originalList.size() == 0) {
            return originalList;
        }
        if (filterType != 2) {
            return originalList;
        }
        ArrayList<AppInfo> temp = new ArrayList<AppInfo>();
        for (AppInfo info : ((ArrayList<AppInfo>) originalList)) {
            if (info.cacheSize > 0) {
                temp.add(info);
            }
        }

        return temp;
    }

    @Override
    public void onAppInBackground() {
        Log.d(getClass().getSimpleName(), "onBackgroundListener");
        // Only marks a reload as due; the load itself starts at the next onResumeLoad.
        loadPending.set(true);
    }

    @Override
    protected void onStopLoad() {

    }

    @Override
    protected void onRelease() {
        // The progressThread is cancelled before the reference is dropped.
        if (progressThread != null) {
            progressThread.setRunning(0);
            progressThread = null;
        }

    }

    @Override
    protected void onPrepare() {

    }

}
