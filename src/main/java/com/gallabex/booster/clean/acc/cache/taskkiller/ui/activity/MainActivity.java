/*
 * Shows a browsable list of storage files backed by FileListAdapter, with select-all and deletion
 * of the checked entries. setupViews wires the list to a FileBrowser that shares the status text
 * and progress view, loads the root listing, and starts a ProgressThread that posts to uiHandler
 * with the storage percent. Item taps open entries through fileBrowser. The back key walks up
 * folders while navigateUp reports a move. deleteChecked removes selected files or folders from
 * disk before replacing the adapter's list.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.ProgressThread;
import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.TaskKillListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.FileListAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileBrowser;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileTypeHelper;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.CircularProgressView;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends SDTabFunctionActivity implements View.OnClickListener {

	FileListAdapter fileAdapter;
	private ListView fileList;
	ImageView selectAllView;
	FileBrowser fileBrowser;

	@Override
	protected void initData() {

	}

	@Override
	protected void loadLayout() {

	}

	@Override
	protected void setupViews(final Bundle savedInstanceState) {
		// statusText and progressView are looked up here because fileBrowser receives them in its
		// constructor a few lines below.
		statusText = (TextView) findViewById(R.id.text_view);
		progressView = (CircularProgressView) findViewById(R.id.progressBar1);
		fileAdapter = new FileListAdapter(this);
		fileBrowser = new FileBrowser(this, fileAdapter, statusText, progressView);
		fileList = (ListView) findViewById(R.id.lv_file_list);
		fileList.setAdapter(fileAdapter);
		// The root listing is loaded before the progress thread starts, which receives the storage
		// percent reported by fileBrowser.
		fileBrowser.navigateToRoot(this);
		progressThread = new ProgressThread(uiHandler, fileBrowser.getStoragePercent());
		progressThread.start();
		selectAllView = (ImageView) findViewById(R.id.select_all);
		selectAllView.setOnClickListener(this);
		activeCount.set(0);
		activityNameView.setText(R.string.activity_name_all);
		setDeleteButtonEnabled(false);

	}

	@Override
	protected void setupListeners() {

	}

	@Override
	public void onClick(View arg0) {
		// Taps on an empty list are ignored. Otherwise the selection of every row toggles, and
		// activeCount becomes the row count or zero to match.
		if (fileAdapter.getCount() > 0) {
			arg0.setSelected(!arg0.isSelected());
			fileAdapter.selectAll(arg0.isSelected());
			setDeleteButtonEnabled(arg0.isSelected());
			if (arg0.isSelected()) {
				activeCount.set(fileAdapter.getCount());
			} else
				activeCount.set(0);
		}
	}

	@Override
	protected void onDestroy() {
		// Only the field is cleared here, before the base class's onDestroy runs.
		progressThread = null;
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		fileAdapter.selectAll(false);
		activeCount.set(0);
		setDeleteButtonEnabled(false);
		selectAllView.setSelected(false);
		// Every resume re-enables the list and clears any earlier selection, delete state and
		// select-all icon.
		fileList.setEnabled(true);

	}

	@Override
	public void onClickAll(View view) {

		closeSlideMenu();
	}

	public void onDeleteClick(View view) {

		showDialog(4);
	}

	@Override
	protected void onItemClicked(int position) {
		/** Opens the selected item */
		fileBrowser.openItem(this, position);
		// After an open, select-all is cleared and delete is disabled, whatever the list now
		// shows.
		selectAllView.setSelected(false);
		setDeleteButtonEnabled(false);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// While navigateUp returns true, the back key only moves up and super.onKeyDown is
			// skipped. When it returns false, the default key handling runs.
			if (fileBrowser.navigateUp(this))
				return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void deleteChecked() {
		// Selected items are deleted through item.file in a first pass, and the successes are
		// removed from a shallow clone afterwards, so the loop's indexes stay valid. Items whose
		// file is already gone, or whose delete fails, remain listed.
		ArrayList<FileItem> fileItems = (ArrayList<FileItem>) fileAdapter.getItems()
				.clone();
		statusText.setText(getString(R.string.deleting));
		ArrayList<FileItem> deletedItems = new ArrayList<FileItem>();
		for (int x = 0; x < fileItems.size(); x++) {
			FileItem item = fileItems.get(x);

			if (item.selected) {
				File sel = item.file;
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
		for (FileItem item : deletedItems) {
			Log.d("de", "get deletePosition add = ");
			fileItems.remove(item);
		}
		fileAdapter.setItems(fileItems);
		fileAdapter.notifyDataSetChanged();
		statusText.setText(getString(R.string.file_deleted));
		setDeleteButtonEnabled(false);
		selectAllView.setSelected(false);

	}

	@Override
	protected void registerCallback(TaskKillListener listener) {
		fileAdapter.setListener(listener);

	}

	@Override
	protected void updateSelectAll(boolean checked) {
		// An empty list always leaves the icon unselected, even though 0 would equal an
		// activeCount of 0. Otherwise it is selected only when every row is counted. Example: 3
		// rows with activeCount 3 selects it, and 2 clears it.
		if (fileAdapter.getCount() != 0)
			if (fileAdapter.getCount() == activeCount.get())
				selectAllView.setSelected(true);
			else
				selectAllView.setSelected(false);
		else
			selectAllView.setSelected(false);

	}

}
