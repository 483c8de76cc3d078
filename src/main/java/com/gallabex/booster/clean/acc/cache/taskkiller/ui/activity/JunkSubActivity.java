/*
 * Lists the entries found under one folder, named by the intent extra "src_junk_folder", and lets
 * the user select and delete them. setupViews reads the folder path and builds the adapter.
 * loadLayout starts a JunkSubScanTask on the thread pool with that path. scanFolder parses the
 * recursive ls output into the shared items list and sends refreshWhat to handler for each entry
 * and at the end of each folder. onResume clears the selection and, when onAppInBackground has set
 * loadingFlag, empties items and scans again. deleteChecked removes the selected paths from disk
 * and from the adapter.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.TaskKillListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.CacheAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.model.CacheItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileTypeHelper;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.AppGoBackgroundReceiver;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.BackgroundListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class JunkSubActivity extends SDTabFunctionActivity implements View.OnClickListener,
		BackgroundListener {

	CacheAdapter junkAdapter;
	String folderPath;
	ImageView selectAllView;

	/**
	 * Filled by scanFolder and emptied before each rescan in onResume. Additions are made while
	 * holding its lock.
	 */
	ArrayList<CacheItem> items = new ArrayList<CacheItem>();

	/**
	 * The what-code of every message scanFolder sends to handler.
	 */
	final int refreshWhat = 2;

	@Override
	protected void initData() {

	}

	@Override
	protected void loadLayout() {
		// Uses folderPath as setupViews stored it; if this ran before setupViews, the task would
		// receive null.
		new JunkSubScanTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				folderPath);
		// This first scan serves the first resume too.
		loadingFlag.set(false);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		folderPath = getIntent().getStringExtra("src_junk_folder");
		ListView lv = (ListView) findViewById(R.id.lv_file_list);
		junkAdapter = new CacheAdapter(this, R.layout.list_item_row);
		lv.setAdapter(junkAdapter);
		selectAllView = (ImageView) findViewById(R.id.select_all);
		selectAllView.setOnClickListener(this);

		activityNameView.setText(R.string.activity_name_junk);
		setDeleteButtonEnabled(false);


	}

	@Override
	protected void setupListeners() {

	}

	@Override
	public void onClick(View arg0) {
		// On an empty list the tap does nothing and the icon keeps its state.
		if (junkAdapter.getCount() > 0) {
			arg0.setSelected(!arg0.isSelected());
			junkAdapter.selectAll(arg0.isSelected());
			setDeleteButtonEnabled(arg0.isSelected());
			// activeCount mirrors the selection, all rows when selected and zero when cleared, so
			// the count comparison in updateSelectAll agrees with the icon.
			if (arg0.isSelected())
				activeCount.set(junkAdapter.getCount());
			else
				activeCount.set(0);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts with nothing selected, which matches activeCount 0 and a disabled
		// delete button.
		junkAdapter.selectAll(false);
		activeCount.set(0);
		setDeleteButtonEnabled(false);
		selectAllView.setSelected(false);
		// Stores this activity in the receiver's static field, replacing whichever listener was
		// stored there before.
		AppGoBackgroundReceiver.backgroundListener = this;

		// After another app was on top the folder is scanned again, from an empty list.
		if (loadingFlag.get()) {
			items.clear();
			new JunkSubScanTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					folderPath);
		}
		loadingFlag.set(false);
	}

	public void onDeleteClick(View view) {

		showDialog(4);
	}

	@Override
	protected void deleteChecked() {
		// The adapter's list is cloned so the removals below leave it untouched until setItems
		// hands over the new list. The clone is shallow, so the CacheItem objects are shared.
		ArrayList<CacheItem> fileItems = (ArrayList<CacheItem>) junkAdapter.getItems()
				.clone();
		statusText.setText(getString(R.string.deleting));
		ArrayList<CacheItem> deletedItems = new ArrayList<CacheItem>();
		// Deleted items are only collected in this loop and removed after it, so the indexes stay
		// valid while looping. An item whose path no longer exists, or whose delete returns false,
		// stays listed. Example: [a selected, b, c selected] with both deletes succeeding leaves
		// [b].
		for (int x = 0; x < fileItems.size(); x++) {
			CacheItem item = fileItems.get(x);

			if (item.selected) {
				File sel = new File(item.key);
				// Directories go through FileTypeHelper.deleteFile; plain files go through
				// File.delete.
				if (sel.exists()) {
					boolean res = true;
					if (sel.isDirectory())
						res = FileTypeHelper.deleteFile(sel.getAbsolutePath());
					else
						res = sel.delete();
					if (res) {
						Log.d("de", "set deletePosition add = " + x);
						deletedItems.add(item);
					}
					Log.d("de", "is delete = " + res);
					Log.d("de", "sel = " + sel.getAbsolutePath());
				}
			}

		}
		for (CacheItem item : deletedItems) {
			Log.d("de", "get deletePosition add = ");
			fileItems.remove(item);
		}
		junkAdapter.setItems(fileItems);
		junkAdapter.notifyDataSetChanged();
		statusText.setText(getString(R.string.file_deleted));
		selectAllView.setSelected(false);
		setDeleteButtonEnabled(false);

	}

	@Override
	protected void registerCallback(TaskKillListener listener) {
		junkAdapter.setListener(listener);

	}

	@Override
	public void onItemClicked(int position) {

	}

	@Override
	public void onAppInBackground() {
		Log.d(getClass().getSimpleName(), "onBackgroundListener");
		loadingFlag.set(true);
	}

	@Override
	protected void updateSelectAll(boolean checked) {
		// The icon state comes only from the counts. Example: 5 rows with activeCount 5 selects
		// it, and 4 clears it. With no rows and activeCount 0 it is also selected.
		if (junkAdapter.getCount() == activeCount.get())
			selectAllView.setSelected(true);
		else
			selectAllView.setSelected(false);
	}
	/**
	 * Created with the other field initializers when the activity is constructed, so it exists
	 * before any scan sends refreshWhat.
	 */
	Handler handler = new JunkSubHandler(this);
	/**
	 * Runs "ls -a -R" and adds each line that follows a directory header as an item. Header
	 * "/sdcard/x:" followed by "a.log" gives key "/sdcard/x/a.log". The "." and ".." that -a
	 * lists and the blank line that ends a folder are skipped: they are not files of the folder.
	 */
	void scanFolder(String srcJunkFolder) {

		String cmd = "ls -a -R " + srcJunkFolder;

		// src holds the folder whose entries are being read. It starts at the given folder, and
		// each "path:" header replaces it with the header minus its colon.
		String src = srcJunkFolder;
		int count = 0;

		Process p = null;
		try {
			p = Runtime.getRuntime().exec(cmd);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(
				p.getInputStream()));

		try {
			String line = "";
			AtomicBoolean inDirListing = new AtomicBoolean(false);
			AtomicBoolean end = new AtomicBoolean();
			while ((line = br.readLine()) != null) {
				// A line becomes an item only while a folder's listing is open. Its key joins the
				// current src with the name, and its fileType comes from the extension of that
				// key.
				if (inDirListing.get() && !line.equals("") && !line.equals(".") && !line.equals("..")) {
					CacheItem obj = new CacheItem();
					obj.label = line;
					obj.key = src + "/" + line;
					obj.expanded = true;
					String extension = FileTypeHelper.getInstance().getExtension(
							obj.key);
					obj.fileType = FileTypeHelper.getInstance()
							.getFileType(extension);
					Log.d("bb", "obj.folderName = " + obj.label);
					synchronized (items) {
						items.add(obj);
					}
					// A refresh is requested for every added item, not only when a folder ends.
					handler.sendEmptyMessage(refreshWhat);
				}
				// "ls -R" starts the listing of each directory with a "path:" line
				if (line.endsWith(":")) {
					src = line.replace(":", "");
					inDirListing.set(true);
				}

				// and ends it with an empty line
				if (line.equals("")) {
					end.set(true);
					inDirListing.set(false);
					handler.sendEmptyMessage(refreshWhat);
				}

			}
			Log.d("li", "count = " + count);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// ends ls if it still runs and closes its streams
			p.destroy();
		}

	}

}
