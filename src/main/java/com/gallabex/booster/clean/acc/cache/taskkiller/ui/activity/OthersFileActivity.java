/*
 * Scans all of external storage with a recursive ls and lists the files whose extension is not
 * classed as cache, image, audio or video, so the user can select and delete them. When
 * loadingFlag is set, onResume starts an OthersScanTask on the thread pool. scanFiles fills items
 * and totalSize, sending refreshWhat to handler at the end of each folder and once at the end.
 * onPause cancels a scan still running and sets the flag, so the next resume scans again. Each
 * item keeps its folder in key and its file name in label. setupViews also shows an alert about
 * manual selection while the "show_other_alert" preference is true or unset.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.TaskKillListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.SelectableAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.model.CacheItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileTypeHelper;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.AppGoBackgroundReceiver;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.receiver.BackgroundListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lists files under the storage root that are not cache, image, audio or video files, and lets the user
 * delete them.
 */
public class OthersFileActivity extends SDTabFunctionActivity implements
		View.OnClickListener, BackgroundListener {

	SelectableAdapter othersAdapter;
	ListView listView;
	ImageView selectAllView;
	/**
	 * Filled by scanFiles and emptied before each rescan in onResume.
	 */
	ArrayList<CacheItem> items = new ArrayList<CacheItem>();
	/**
	 * The what-code of every message scanFiles sends to handler.
	 */
	final int refreshWhat = 1;
	/**
	 * The latest scan task; onPause checks it to cancel a scan that has not finished.
	 */
	OthersScanTask scanTask = null;

	@Override
	protected void initData() {

	}

	@Override
	protected void loadLayout() {

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Stores this activity in the receiver's static field, replacing any listener stored there
		// before.
		AppGoBackgroundReceiver.backgroundListener = this;
		// A rescan runs only after onAppInBackground or onPause (on a cancelled scan) has set the
		// flag. items is cleared first so repeated scans do not add duplicates.
		if (loadingFlag.get()) {
			items.clear();
			scanTask = new OthersScanTask(this);
			scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		// The flag resets even when no scan starts.
		loadingFlag.set(false);
	}

	@Override
	public void onClickOthers(View view) {
		closeSlideMenu();
	}

	@Override
	protected void registerCallback(TaskKillListener listener) {
		othersAdapter.setListener(listener);

	}

	@Override
	protected void deleteChecked() {
		ArrayList<CacheItem> fileItems = (ArrayList<CacheItem>) othersAdapter.getItems()
				.clone();
		statusText.setText("Deleteing..");
		ArrayList<CacheItem> deletedItems = new ArrayList<CacheItem>();
		// Deletions are collected first and removed from the shallow clone after the loop, so the
		// indexes stay valid. Missing files and failed deletes stay listed.
		for (int x = 0; x < fileItems.size(); x++) {
			CacheItem item = fileItems.get(x);

			if (item.selected) {
				// The path is rebuilt from key and label. Example: key /sdcard/Download and label
				// a.pdf give /sdcard/Download/a.pdf.
				File sel = new File(item.key + "/" + item.label);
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
		othersAdapter.setItems(fileItems);
		othersAdapter.notifyDataSetChanged();
		statusText.setText("File deleted");
		selectAllView.setSelected(false);
		setDeleteButtonEnabled(false);

	}

	@Override
	protected void setupViews(final Bundle savedInstanceState) {
		listView = (ListView) findViewById(R.id.lv_file_list);
		othersAdapter = new SelectableAdapter(this, R.layout.list_item_row);
		listView.setAdapter(othersAdapter);
		selectAllView = (ImageView) findViewById(R.id.select_all);
		selectAllView.setOnClickListener(this);
		activeCount.set(0);
		activityNameView.setText(R.string.activity_name_others);
		setDeleteButtonEnabled(false);
		showManualSelectAlert();

	}

	private void showManualSelectAlert() {
		// Defaults to true, so the alert appears until the preference holds false.
		boolean showMessage = PrefUtil.getBoolean(this, "show_other_alert", true);
		if (showMessage) {

			LinearLayout layout = new LinearLayout(this);
			layout.setPadding(10, 10, 10, 10);

			CheckBox chk = new CheckBox(this);
			chk.setText(getString(R.string.dont_show));
			chk.setOnCheckedChangeListener(new OthersFileCheckListener(this));
			layout.addView(chk);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_alert);
			builder.setTitle(getString(R.string.alert_dlg));
			builder.setCancelable(true);
			builder.setView(layout);
			builder.setMessage(getString(R.string.manual_select_dlg));

			// The OK button's click goes to OthersFileClickListener. The dialog is cancelable, so
			// back also dismisses it.
			builder.setPositiveButton(getString(R.string.ok),
					new OthersFileClickListener(this));
			AlertDialog ad = builder.create();

			ad.show();
		}

	}

	@Override
	protected void setupListeners() {

	}

	@Override
	protected void onItemClicked(int position) {

	}

	@Override
	public void onClick(View arg0) {
		// Taps on an empty list are ignored. Otherwise the selection of all rows toggles, and
		// activeCount follows as the row count or zero.
		if (othersAdapter.getCount() > 0) {
			arg0.setSelected(!arg0.isSelected());
			othersAdapter.selectAll(arg0.isSelected());
			setDeleteButtonEnabled(arg0.isSelected());
			if (arg0.isSelected())
				activeCount.set(othersAdapter.getCount());
			else
				activeCount.set(0);
		}
	}

	public void onDeleteClick(View view) {

		showDialog(4);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A FINISHED task is left alone and the flag stays untouched, so a completed scan is not
		// repeated on resume unless onAppInBackground sets the flag.
		if (null != scanTask
				&& scanTask.getStatus() != AsyncTask.Status.FINISHED) {
			Log.d("rf", " Others scan task canceled");
			// cancel(true) interrupts the worker, which scanFiles checks; onResume then rescans.
			scanTask.cancel(true);
			loadingFlag.set(true);
		}
	}

	@Override
	protected void updateSelectAll(boolean checked) {
		// Equal counts select the icon. Example: 4 rows with activeCount 4 selects it, and with no
		// rows and activeCount 0 it is selected too.
		if (othersAdapter.getCount() == activeCount.get())
			selectAllView.setSelected(true);
		else
			selectAllView.setSelected(false);

	}

	@Override
	public void onAppInBackground() {
		Log.d(getClass().getSimpleName(), "onBackgroundListener");
		loadingFlag.set(true);
	}

	final void scanFiles() {

		// totalSize restarts at zero so that it sums only the files found by this scan.
		totalSize = 0;

		String cmd = "ls -a -R " + Environment.getExternalStorageDirectory();
		// src stays null until the first "path:" header. No line is examined as an entry before
		// then, because inDirListing starts false.
		String src = null;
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
			AtomicBoolean inDirListing = new AtomicBoolean();
			AtomicBoolean end = new AtomicBoolean();
			while ((line = br.readLine()) != null) {
				// A scan cancelled on pause stops here and adds nothing more.
				if (Thread.currentThread().isInterrupted()) {
					// Returning inside try still runs the finally block, so ls is destroyed.
					return;
				}
				String tmp = "";
				if (inDirListing.get()) {
					tmp = line;
					// An extension exists only when the last dot comes after the last slash or
					// backslash. Example: "notes.txt" has its dot at 5 > -1, giving "txt".
					// "README" gives -1 and is skipped, so names without a dot are never listed.
					// ".nomedia" gives "nomedia".
					int index = tmp.lastIndexOf('.');
					int spIndex1 = tmp.lastIndexOf('/');
					int spIndex2 = tmp.lastIndexOf('\\');
					if (index > Math.max(spIndex1, spIndex2)) {
						index++;
						String extension = tmp.substring(index).toLowerCase();
						// only files that are neither cache, image, audio nor video are listed
						if (!FileTypeHelper.isCacheFile(extension, src + "/" + line)
								&& !FileTypeHelper.isImageFile(extension, src + "/" + line)
								&& !FileTypeHelper.isAudioFile(extension)
								&& !FileTypeHelper.isVideoFile(extension)) {
							File file = new File(src + "/" + line);
							// Any "." or ".." entry that reaches this test, and any folder with a
							// dot in its name, passes the extension test but is dropped here as a
							// directory. Each accepted file's length is added to totalSize.
							if (!file.isDirectory()) {
								CacheItem obj = new CacheItem();
								extension = FileTypeHelper.getInstance()
										.getExtension(src + "/" + line);
								obj.fileType = FileTypeHelper.getInstance()
										.getFileType(extension);
								obj.label = line;
								// Only the directory is stored in key. deleteChecked joins it with
								// label.
								obj.key = src;
								totalSize += file.length();

								items.add(obj);
							}
						}
					}
				}
				// "ls -R" starts the listing of each directory with a "path:" line
				if (line.endsWith(":")) {
					tmp = line;
					inDirListing.set(true);
					src = tmp.replace(":", "");
				}

				// and ends it with an empty line
				if (line.equals("")) {
					end.set(true);
					inDirListing.set(false);
					// A refresh is sent once per finished folder, so a folder's items show
					// together, and once more after the loop for output that ends without a blank
					// line.
					handler.sendEmptyMessage(refreshWhat);

				}

			}
			handler.sendEmptyMessage(refreshWhat);
			Log.d("li", "count = " + count);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// ends ls if it still runs and closes its streams
			p.destroy();
		}

	}

	/**
	 * Created with the other field initializers when the activity is constructed, so it exists
	 * before onResume can start a scan.
	 */
	Handler handler = new OthersFileHandler(this);

}
