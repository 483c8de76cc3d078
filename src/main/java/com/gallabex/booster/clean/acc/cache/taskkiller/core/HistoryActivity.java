/*
 * Shows a grid of apps for the history tab and, after the user confirms, clears history for the
 * selected packages. onResumeLoad registers this activity with AppGoBackgroundReceiver and starts
 * a HistoryLoadTask whenever loadPending is set; onAppInBackground sets that flag. performAction
 * collects the selected package names and passes them through a dialog to
 * HistoryDeleteClickListener. callClearHistory lets classes in this package reach clearHistory,
 * which clears either the browser's history or the recent-query suggestions of each provider.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter.HistoryAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppList;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.AppGoBackgroundReceiver;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.BackgroundListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.CircularProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class HistoryActivity extends TabFunctionActivity implements AdapterView.OnItemClickListener,
        BackgroundListener {
    GridView gridView = null;
    ArrayList items = null;
    AtomicBoolean busy = new AtomicBoolean(false);
    AtomicLong historyCount = new AtomicLong();
    String version;
    HistoryLoadTask task;
    AppList historyData;
    ProgressDialog progressDialog;

    Handler historyHandler = new HistoryHandler(this);

    @Override
    public void onHistoryClick(View view) {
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
        historyData = new AppList();
        gridView = (GridView) findViewById(R.id.gvMain);
        // adapter, titleText and selectedCount are inherited; the adapter reports back to this
        // activity through setListener.
        adapter = new HistoryAdapter(this);
        adapter.setListener(this);
        gridView.setAdapter(adapter);
        version = getString(R.string.version);
        gridView.setOnItemClickListener(this);

        CircularProgressView status = (CircularProgressView) findViewById(R.id.status_view);
        // This tab hides the circular progress view.
        status.setVisibility(View.GONE);
        historyCount.set(0);
        titleText.setText(R.string.activity_name_history);
        selectedCount = 0;

        setupFilterMenu();

    }

    @Override
    protected void onResumeLoad() {
        AppGoBackgroundReceiver.backgroundListener = this;
        // Unlike the cache tab, busy is not checked here, so a load can start while a delete is in
        // progress.
        if (loadPending.get()) {
            statusText.setText(R.string.searching);
            task = new HistoryLoadTask(this);
            // Runs on the shared thread pool so that the load does not wait behind other
            // AsyncTasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        loadPending.set(false);
    }

    @Override
    protected void performAction() {
        List<AppInfo> selectedItems = adapter.getItems();
        // With no items, nothing happens and no dialog is shown.
        if(selectedItems==null||selectedItems.size()==0) {
            return;
        }
        ArrayList<String> selected = new ArrayList<String>();
        int size = selectedItems.size();
        for(int i=0;i<size;i++) {
            AppInfo info = selectedItems.get(i);
            // Only entries flagged selected add their package name to the list sent to the delete
            // listener.
            if(info.selected) {
                selected.add(info.appInfo.packageName);
            }
        }
        // Logged before the check below, so a count of zero is logged as well.
        Log.d("mm", "==========selected size = "+selected.size());
        
        if(selected.size()>0) {
            // The listener receives the names and performs the clearing when OK is pressed.
            HistoryDeleteClickListener click = new HistoryDeleteClickListener(this, selected);
            new AlertDialog.Builder(this).setTitle(R.string.warning)
                    .setMessage(R.string.history_clean_msg)
                    .setPositiveButton(android.R.string.ok, click)
                    .setNegativeButton(android.R.string.cancel, null).create().show();
        }
        
    }

    void setBusy(boolean value) {
        busy.set(value);
    }

    @Override
    public void onItemClick(final AdapterView av, View view, final int pos, final long id) {

    }

    // Lets the listener classes of this package reach the private clearHistory.
    static void callClearHistory(HistoryActivity activity, String pkgName) {
        activity.clearHistory(pkgName);
    }

    /**
     * Clears history for the package; with PackageManager.GET_PROVIDERS only its content
     * providers are examined.
     */
    private void clearHistory(final String packageName) {
        try {
            if (packageName != null) {
                // A package that is not installed raises NameNotFoundException, which is printed,
                // and nothing is cleared.
                ProviderInfo[] providers = getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers;
                if (providers != null)
                    for (ProviderInfo provider : providers) {
                        // Matching one of the two browser authorities clears the browser's history
                        // and searches and then ends the loop, so providers listed after it are
                        // left alone. For providers a, browser, b in that order: a's suggestions
                        // are cleared, browser history is cleared, and b is skipped.
                        if ("browser".equals(provider.authority)
                                || "com.android.browser;browser".equals(provider.authority)) {
                            Browser.clearHistory(getContentResolver());
                            Browser.clearSearches(getContentResolver());
                            break;
                        }
                        // Each other provider reached is treated as a recent-suggestions store in
                        // query mode, and its saved queries are wiped.
                        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                                getBaseContext(), provider.authority,
                                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);

                        suggestions.clearHistory();

                    }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the selection and starts a new load on the default executor, with no check of
     * loadPending.
     */
    final void reload() {
        clearSelectAll();
        task = new HistoryLoadTask(this);
        task.execute(new String[0]);
    }

    private void setupFilterMenu() {
        final ImageView filterBtn = (ImageView) findViewById(R.id.btn_filter);

        // The popup offers two entries: by name (id 1) and by history (id 4).
        ActionItem nextItem = new ActionItem(1, getString(R.string.name),
                null);
        ActionItem prevItem = new ActionItem(4,
                getString(R.string.history), null);
        final ActionPopupMenu filterListPop = new ActionPopupMenu(this,
                1);

        filterListPop.addItem(nextItem);
        filterListPop.addItem(prevItem);

        // The sort, dismiss and click listeners all receive this activity and the filter button.
        filterListPop.setItemListener(new HistorySortListener(this, filterBtn));
        filterListPop.setDismissListener(new HistoryDeselectListener(this, filterBtn));

        filterBtn.setOnClickListener(new HistorySelectClickListener(this, filterBtn,
                filterListPop));
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    void styleActionButton(Button button) {
        button.setText(getString(R.string.clear_history));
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
    public void onAppInBackground() {
        Log.d(getClass().getSimpleName(), "onBackgroundListener");
        // Only marks a reload as due; the next onResumeLoad starts it.
        loadPending.set(true);
    }
}
