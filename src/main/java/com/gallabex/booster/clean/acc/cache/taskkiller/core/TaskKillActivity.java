/*
 * Lists running processes in a grid through a TaskKillAdapter and lets the user stop the selected
 * packages. On resume, while loadPending is set, a LoadProcessesTask on the thread pool fills the
 * list, and onAppInBackground sets the flag again. The action button leads to confirmKill, which
 * collects the selected package names and opens a confirmation whose OK listener receives them.
 * killPackage stops one package through an ActivityManager method that it finds by reflection.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppList;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter.TaskKillAdapter;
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

public class TaskKillActivity extends TabFunctionActivity implements
		AdapterView.OnItemClickListener, BackgroundListener {
	AppList appModel;
	GridView gridView = null;
	ArrayList apps = null;

	PopupWindow popup = null;
	AtomicBoolean working = new AtomicBoolean(false);
	LoadProcessesTask loadTask;
	ProgressDialog progressDialog;
	String versionText;

	
	@Override
	protected void initView(Bundle savedInstanceState) {
		appModel = new AppList();

		gridView = (GridView) findViewById(R.id.gvMain);
		// The adapter goes into the shared base field; setListener(this) routes row checks to
		// onSelectionChanged.
		adapter = new TaskKillAdapter(this);
		gridView.setAdapter(adapter);

		adapter.setListener(this);
		versionText = getString(R.string.version);
		gridView.setOnItemClickListener(this);

		progressView = (CircularProgressView) findViewById(R.id.status_view);
		// The static count is shared with the other screens, so it is zeroed here.
		selectedCount = 0;
		titleText.setText(R.string.activity_name_taskkill);
		setupFilterMenu();

	}

	
	@Override
	protected void onPreInit() {
	}

	
	@Override
	protected void onPostInit() {
	}

	
	@Override
	protected void onPrepare() {

	}

	
	@Override
	void styleActionButton(Button actionButton) {
		actionButton.setText(getString(R.string.kill_task));
	}

	
	@Override
	protected void onResumeLoad() {

		// Replaces whichever screen was the receiver's single static listener before.
		AppGoBackgroundReceiver.backgroundListener = TaskKillActivity.this;
		// A load starts only when no action is running and a reload was asked for; the flag is
		// cleared either way.
		if (!working.get() && loadPending.get()) {
			statusText.setText(R.string.searching);

			loadTask = new LoadProcessesTask(TaskKillActivity.this);

			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		loadPending.set(false);
	}

	
	Handler taskKillHandler = new TaskKillHandler(this);

	
	@Override
	protected void onPause() {
		super.onPause();

		// Cancels an unfinished load so it does not keep running while the screen is paused.
		if (loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancel(true);
	}

	
	@Override
	protected void onStopLoad() {

	}

	
	@Override
	protected void onRelease() {
		if (progressThread != null) {
			// setRunning(0) stops the thread; clearing the reference lets a repeated release skip
			// it.
			progressThread.setRunning(0);
			progressThread = null;
		}
	}

	
	@Override
	public void onAppInBackground() {
		Log.d(getClass().getSimpleName(), "onBackgroundListener");

		loadPending.set(true);
	}

	
	@Override
	protected void performAction() {
		working.set(true);

		confirmKill();

		working.set(false);

	}

	
	private void confirmKill() {
		List appList = adapter.getItems();
		// There is nothing to stop when the list is empty or not yet loaded.
		if (appList == null || appList.size() == 0) return;
		ArrayList packageNames = new ArrayList();
		AppInfo ai;
		for (int i = 0, length = appList.size(); i < length; i++) {
			ai = (AppInfo) appList.get(i);

			if (ai.selected) {

				// Only package names are collected; unlike the move screen, no sizes are summed
				// and no storage is checked.
				packageNames.add(ai.appInfo.packageName);
			}
		}

		if (packageNames.size() > 0) {
			Log.d("mm", "==========selected size = " + appList.size());

			// The listener holds the names; the cancel button has no listener and only closes the
			// dialog.
			TaskKillConfirmListener killListener = new TaskKillConfirmListener(
					this, packageNames);
			new AlertDialog.Builder(this).setTitle(R.string.warning).setMessage(
					R.string.kill_running_app_msg).setPositiveButton(
					android.R.string.ok, killListener).setNegativeButton(
					android.R.string.cancel, null).create().show();
		}

	}

	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

	}

	

	
	private void setupFilterMenu() {
		ImageView sortButton = (ImageView) findViewById(R.id.btn_filter);
		// This screen offers a single sort entry, by name, with id 1.
		ActionItem item2 = new ActionItem(1,
				getString(R.string.name), null);
		ActionPopupMenu sortMenu = new ActionPopupMenu(this,
				1);
		sortMenu.addItem(item2);
		sortMenu.setItemListener(new TaskKillSortListener(this, sortButton));
		sortMenu
				.setDismissListener(new TaskKillDismissListener(this, sortButton));
		sortButton.setOnClickListener(new TaskKillFilterClickListener(this,
				sortMenu, sortButton));
	}

	
	// Kills the package's background processes, falling back to restartPackage.
	void killPackage(String packageName) {

		ActivityManager manager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		Method killMethod = null;
		try {
			// killBackgroundProcesses is tried first, and restartPackage is looked up only if that
			// lookup fails; both take one String package name.
			killMethod = manager.getClass().getMethod("killBackgroundProcesses",
					new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			try {
				killMethod = manager.getClass().getMethod("restartPackage",
						new Class[] { String.class });
			} catch (NoSuchMethodException ee) {
				e.printStackTrace();
			}
		}

		try {
			// Errors from the reflective call are printed and not rethrown, so a package that
			// cannot be stopped does not abort the caller.
			killMethod.invoke(manager, new Object[] { packageName });
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		
	}

	
	final void reloadApps() {

		// Clears select-all, then loads without checking working or loadPending.
		clearSelectAll();

		loadTask = new LoadProcessesTask(this);

		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	
	@Override
	public void onKillAppClick(View view) {
		// Already on this screen, so the drawer entry only closes the menu instead of relaunching
		// the activity.
		hideMenu();
	}
}
