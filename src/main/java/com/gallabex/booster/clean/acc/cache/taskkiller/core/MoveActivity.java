/*
 * Lists installed apps in a grid through a MoveAppAdapter and lets the user pick some to move to
 * external storage. The list is loaded by an AppLoadTask started from onResumeLoad, but only while
 * the shared loadPending flag is set. That flag starts true in the base class and
 * onAppInBackground sets it again, so a load happens on the first resume and after the app has
 * gone to the background. The action button leads to confirmMove, which sums the selected sizes
 * and checks the SD card and its free space. Only then does it open a confirmation whose OK
 * listener receives the package names.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter.MoveAppAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppList;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.SdCardUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.AppGoBackgroundReceiver;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.BackgroundListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.CircularProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class MoveActivity extends TabFunctionActivity implements
		AdapterView.OnItemClickListener, BackgroundListener {
	GridView gridView = null;
	ArrayList apps = null;
	/**
	 * Reset to 0 in initView; confirmMove sums into a local of the same name, so this field is not
	 * changed there.
	 */
	AtomicLong totalSize = new AtomicLong();
	/**
	 * Read by onResumeLoad so that no load is started while performAction has the flag raised.
	 */
	AtomicBoolean working = new AtomicBoolean(false);
	AppList appModel;
	ProgressDialog progressDialog;
	String versionText;
	AppLoadTask loadTask;

	
	@Override
	protected void initView(Bundle savedInstanceState) {
		appModel = new AppList();
		gridView = (GridView) findViewById(R.id.gvMain);

		// The adapter goes into the base-class field that selection, select-all and confirmMove
		// all read; setListener(this) routes row checks to onSelectionChanged.
		adapter = new MoveAppAdapter(this);
		gridView.setAdapter(adapter);
		adapter.setListener(this);
		versionText = getString(R.string.version);
		gridView.setOnItemClickListener(this);

		totalSize.set(0);
		// selectedCount is static and shared with every other tool screen, so each screen zeroes
		// it when its view is built.
		selectedCount = 0;
		titleText.setText(R.string.activity_name_move);
		progressView = (CircularProgressView) findViewById(R.id.status_view);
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
		actionButton.setText(getString(R.string.move));

	}

	
	@Override
	protected void onResumeLoad() {
		// Registers this screen as the receiver's single static listener, replacing whichever
		// screen registered before.
		AppGoBackgroundReceiver.backgroundListener = MoveActivity.this;
		// A load starts only when no action is running and a reload was asked for. The flag is
		// cleared either way, so a later resume without a background event keeps the current list.
		if (!working.get() && loadPending.get()) {
			statusText.setText(R.string.searching);
			loadTask = new AppLoadTask(MoveActivity.this);
			// execute() uses AsyncTask's default executor, which is serial on API 11 and later,
			// while reloadApps uses the thread pool.
			loadTask.execute();
		}
		loadPending.set(false);
	}

	
	@Override
	protected void onPause() {

		super.onPause();

		// Cancels an unfinished load so it does not keep running while the screen is paused;
		// because loadPending was already cleared, the list comes back only after the next
		// background event.
		if (loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancel(true);
	}

	
	Handler moveHandler = new MoveHandler(this);

	
	@Override
	protected void onStopLoad() {

	}

	
	@Override
	protected void onRelease() {
		if (progressThread != null) {
			// setRunning(0) is what stops the thread here; dropping the reference afterwards lets
			// a later onRelease skip it.
			progressThread.setRunning(0);
			progressThread = null;
		}
	}

	
	@Override
	public void onAppInBackground() {
		Log.d(getClass().getSimpleName(), "onBackgroundListener");

		// Only marks the list stale; the reload itself happens in the next onResumeLoad.
		loadPending.set(true);
	}

	
	@Override
	protected void performAction() {
		working.set(true);

		confirmMove();

		working.set(false);
	}

	
	private void confirmMove() {
		List appList = adapter.getItems();
		// There is nothing to move when the list is empty or not yet loaded.
		if (appList == null || appList.size() == 0) return;
		long totalSize = 0;
		ArrayList packageNames = new ArrayList();
		AppInfo ai;
		for (int i = 0, length = appList.size(); i < length; i++) {
			ai = (AppInfo) appList.get(i);

			if (ai.selected) {

				// Each selected row adds its app, cache and data size; for example, 10 MB + 2 MB +
				// 3 MB adds 15 MB to the space that hasEnoughSpace must find.
				totalSize += ai.appSize + ai.cacheSize + ai.dataSize;
				packageNames.add(ai.appInfo.packageName);
			}
		}

		if (packageNames.size() > 0) {
			Log
					.d("mm", "==========selected size = "
							+ packageNames.size());
			Log
					.d("mm", "==========selected App total size = "
							+ totalSize);

			// The card check comes first and the space check second. Either failure shows its
			// dialog, built in onCreateDialog, and returns without asking for confirmation.
			if (!SdCardUtil.isExternalSdAvailable(this)) {

				showDialog(DIALOG_MOVE_NO_SD_CARD);
				return;
			} else if (!SdCardUtil.hasEnoughSpace(totalSize, this)) {

				showDialog(DIALOG_MOVE_NO_SPACE);
				return;
			}

			// The listener holds the package names; the cancel button has no listener, so it only
			// closes the dialog.
			MoveConfirmListener moveListener = new MoveConfirmListener(this,
					packageNames);
			new AlertDialog.Builder(this).setTitle(R.string.warning).setMessage(
					R.string.move_app_msg).setPositiveButton(android.R.string.ok,
					moveListener).setNegativeButton(android.R.string.cancel,
					null).create().show();

		}

	}

	
	// Opens the system application details screen for the given package.
	void openAppDetails(String packageName) {

		Intent intent = new Intent();
		final int androidVersion = Build.VERSION.SDK_INT;
		// API 9 and later open the settings details screen with a package: URI. API 8 starts the
		// settings app's InstalledAppDetails class with a pkg extra. On older versions nothing is
		// started.
		if (androidVersion >= Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");

			
			intent.setData(Uri.fromParts("package", packageName, null));
			startActivity(intent);
		} else if (androidVersion == Build.VERSION_CODES.FROYO) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra("pkg", packageName);
			startActivity(intent);
		}
	}

	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

	}

	

	
	private void setupFilterMenu() {
		ImageView sortButton = (ImageView) findViewById(R.id.btn_filter);
		// Three sort entries with ids 1, 3 and 6; the select, dismiss and click listeners all
		// receive the same sortButton.
		ActionItem productName = new ActionItem(1,
				getString(R.string.name), null);
		ActionItem sizeItem = new ActionItem(3,
				getString(R.string.app_size), null);
		ActionItem totalItem = new ActionItem(6,
				getString(R.string.phone), null);
		ActionPopupMenu sortMenu = new ActionPopupMenu(this,
				1);
		sortMenu.addItem(productName);
		sortMenu.addItem(sizeItem);
		sortMenu.addItem(totalItem);
		sortMenu.setItemListener(new SortSelectListener(this, sortButton));
		sortMenu.setDismissListener(new SortResetListener(this, sortButton));
		sortButton.setOnClickListener(new SortClickListener(this, sortButton,
				sortMenu));
	}

	
	final void reloadApps() {

		// Clears the select-all marker before the new list arrives.
		clearSelectAll();

		loadTask = new AppLoadTask(this);

		// Unlike onResumeLoad, this path does not check working or loadPending.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	
	@Override
	public void onMoveAppClick(View view) {

		// Already on this screen, so the drawer entry only closes the menu instead of relaunching
		// the activity as the base method does.
		hideMenu();
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 4 and 5 are the base class's dialog constants; any other id falls through to the
		// base, which builds the loading dialog for id 1.
		switch (id) {

		case DIALOG_MOVE_NO_SD_CARD:
			return new AlertDialog.Builder(this).setTitle(
					R.string.no_sd_mount_dialog_title).setMessage(
					R.string.no_sd_mount_dialog_message).setOnCancelListener(
					new NoSdCardCancelListener(this)).setPositiveButton(
					android.R.string.ok, new NoSdCardOkListener(this))
					.create();

		case DIALOG_MOVE_NO_SPACE:
			return new AlertDialog.Builder(this).setTitle(
					R.string.no_free_space_in_sd_dialog_title).setMessage(
					R.string.no_free_space_in_sd_dialog_message)
					.setOnCancelListener(new NoSpaceCancelListener(this))
					.setPositiveButton(android.R.string.ok,
							new NoSpaceOkListener(this)).create();
		}
		return super.onCreateDialog(id);
	}
}
