/*
 * Finds junk-named folders under the storage root and deletes the selected ones. scanJunkFiles
 * reads the output of "ls -a -R", and each folder header sets the current folder. A junk-named
 * folder gets a CacheItem that counts the non-directory entries listed under it, while totalSize
 * adds their bytes. Each blank line closes the folder, adds the item to items if its count is
 * positive and posts msgScanComplete. onResume starts a JunkScanTask on the thread pool only while
 * loadingFlag is set; a pause during a scan or a background event sets it again. deleteChecked
 * deletes the selected paths and hands the adapter a copy of its list without the removed items.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

/**
 * Junk screen. It lists folders under the storage root whose names look like cache, temp, trash or
 * download folders, and deletes the selected ones.
 */
public class JunkMainActivity extends SDTabFunctionActivity implements View.OnClickListener, BackgroundListener {
    CacheAdapter junkAdapter;
    ImageView selectAllView;
    /**
     * Scan results. The scan adds to this list only while holding its lock, and onResume clears it
     * before a new scan.
     */
    ArrayList items = new ArrayList();
    ListView listView = null;

    final int msgScanComplete = 1;
    /**
     * Kept so onPause can cancel a scan that has not finished.
     */
    JunkScanTask scanTask = null;


    Handler handler = new JunkMainHandler(this);

    @Override
    protected void loadLayout() {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        listView = (ListView) findViewById(R.id.lv_file_list);
        junkAdapter = new CacheAdapter(this, R.layout.list_item_row);

        listView.setAdapter(junkAdapter);


        selectAllView = (ImageView) findViewById(R.id.select_all);
        selectAllView.setOnClickListener(this);
        activeCount.set(0);
        activityNameView.setText(R.string.activity_name_junk);

        setDeleteButtonEnabled(false);
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        junkAdapter.selectAll(false);
        activeCount.set(0);
        setDeleteButtonEnabled(false);

        selectAllView.setSelected(false);

        listView.setEnabled(true);
        // Makes this screen the receiver's static background listener; its onAppInBackground sets
        // loadingFlag.
        AppGoBackgroundReceiver.backgroundListener = this;

        // THREAD_POOL_EXECUTOR lets the scan run alongside other AsyncTasks instead of waiting in
        // the default serial queue. items is emptied first so folders from an earlier scan are not
        // listed twice.
        if (loadingFlag.get()) {
            items.clear();
            scanTask = new JunkScanTask(this);
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

        // Cleared after the check, so later resumes keep the current rows until loadingFlag is set
        // again.
        loadingFlag.set(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        progressThread = null;
    }



    @Override
    protected void initData() {
    }

    /**
     * Opening a folder resets the select-all toggle and the delete button, then starts
     * JunkSubActivity with the folder path as src_junk_folder.
     */
    @Override
    protected void onItemClicked(int position) {
        selectAllView.setSelected(false);
        setDeleteButtonEnabled(false);

        CacheItem item = junkAdapter.getItemAt(position);

        Intent subActivityIntent = new Intent(getApplicationContext(), JunkSubActivity.class);
        subActivityIntent.putExtra("src_junk_folder", item.key);
        startActivity(subActivityIntent);
    }

    /**
     * Worked example: for /sdcard/cache holding a.tmp, b.tmp and a folder sub, the lines
     * "/sdcard/cache:", ".", "..", "a.tmp", "b.tmp", "sub" and "" give an item labelled cache with
     * count 2. The entries ".", ".." and "sub" are directories and are not counted. Files inside
     * sub count only if sub's own name matches, since each folder is judged by its own header.
     */
    final void scanJunkFiles() {

        CacheItem item = null;


        // Reset per scan; grows by the length in bytes of each counted file.
        totalSize = 0l;

        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -a -R " + Environment.getExternalStorageDirectory());
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // If ls could not be started, the handler still gets msgScanComplete and nothing is added.
        if (process == null) {
            handler.sendEmptyMessage(msgScanComplete);
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

        String line;

        try {
            AtomicBoolean isOtherFileProcess = new AtomicBoolean();
            AtomicBoolean isEmptyDirectory = new AtomicBoolean();
            // True while the lines belong to a junk-named folder, which is when entries are
            // counted. count holds that folder's non-directory entries and is reset at every
            // header.
            AtomicBoolean isCacheFileProcess = new AtomicBoolean(false);
            String lastFoldPath = null;
            int count = 0;
            while ((line = reader.readLine()) != null) {
                // A scan cancelled on pause stops here and adds nothing more; the next scan starts
                // over.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                if (isCacheFileProcess.get()) {
                    File subFile = new File(lastFoldPath + "/" + line);
                    if (!subFile.isDirectory()) {
                        totalSize += subFile.length();
                        count++;
                    }
                }

                if (isOtherFileProcess.get())//other file
                {

                }


                // "ls -R" prints each folder as "path:" before its entries
                if (line.endsWith(":")) {
                    Log.d("bb", "line.endsWith" + line);
                    lastFoldPath = line.replace(":", "");
                    File lastFoldFile = new File(lastFoldPath);

                    // Only the last path segment is tested, so /sdcard/cache/img is judged by img
                    // alone.
                    String folderFilter = lastFoldFile.getName();

                    if (isJunkFolderName(folderFilter)) {
                        isCacheFileProcess.set(true);

                        item = new CacheItem();
                        item.label = folderFilter;
                        item.key = lastFoldPath;

                        count = 0;
                    } else {
                        isOtherFileProcess.set(true);
                        isCacheFileProcess.set(false);
                        count = 0;
                    }
                }

                // an empty line ends the listing of a folder
                if (line.equals("")) {
                    isEmptyDirectory.set(true);
                    isOtherFileProcess.set(false);

                    // A junk folder with no counted files is not listed.
                    if (isCacheFileProcess.get()) {
                        if (count > 0) {
                            item.count = count;
                            synchronized (items) {
                                items.add(item);
                            }
                        }
                    }


                    isCacheFileProcess.set(false);

                    // A message goes out at the end of every folder listing, not only when the
                    // output ends.
                    handler.sendEmptyMessage(msgScanComplete);
                }


            }
            // The last folder's listing ends without a blank line, so it is closed here.
            if (isCacheFileProcess.get() && count > 0) {
                item.count = count;
                synchronized (items) {
                    items.add(item);
                }
            }
            // A final message follows the end of output, even when nothing was found.
            handler.sendEmptyMessage(msgScanComplete);
            Log.d("li", "count = 0");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // ends ls if it still runs and closes its streams
            process.destroy();
        }
    }

    // Whether the folder name looks like a cache, temp, trash or download folder
    private boolean isJunkFolderName(String filter) {
        // Substring matches are case-sensitive: appcache and temp_files match, Cache does not.
        if (filter.contains("imagecache") || filter.contains(".thumbnails") || filter.contains("cache") || filter.contains("temp") || filter.contains("trash") || filter.contains("download")) {
            return true;
        }

        return false;
    }

    @Override
    public void onClickJunk(View view) {
        closeSlideMenu();
    }

    @Override
    public void onClick(View v) {

        // With no rows the tap changes nothing.
        if (junkAdapter.getCount() > 0) {
            v.setSelected(!v.isSelected());
            junkAdapter.selectAll(v.isSelected());

            setDeleteButtonEnabled(v.isSelected());
            if (v.isSelected()) {
                activeCount.set(junkAdapter.getCount());
            } else {
                activeCount.set(0);
            }

        }
    }

    /**
     * Unlike the media screens, dialog 4 is requested even when the list is empty.
     */
    public void onDeleteClick(View view) {
        showDialog(4);
    }

    @Override
    protected void deleteChecked() {

        // A shallow clone of the adapter's list is edited, so the adapter keeps its own list until
        // setItems swaps the copy in.
        ArrayList junk = (ArrayList) junkAdapter.getItems().clone();

        statusText.setText(getString(R.string.deleting));

        ArrayList<CacheItem> deletedItems = new ArrayList<>();

        boolean result;

        // Directories go through FileTypeHelper.deleteFile and other paths through File.delete;
        // only items whose removal returned true are collected.
        for (int i = 0; i < junk.size(); i++) {
            CacheItem item = (CacheItem) junk.get(i);
            if (item.selected) {
                File sel = new File(item.key);
                if (sel.exists()) {
                    if (sel.isDirectory()) {
                        result = FileTypeHelper.deleteFile(sel.getAbsolutePath());
                    } else
                        result = sel.delete();

                    if (result) {
                        Log.d("de", "set deletePosition add = " + i);
                        deletedItems.add(item);
                    }
                    Log.d("de", "is delete = " + result);
                    Log.d("de", "sel = " + sel.getAbsolutePath());
                }
            }


        }


        // Removing after the loop keeps its indices valid; remove(Object) drops the first element
        // equal to each deleted item.
        for (CacheItem ci : deletedItems) {

            Log.d("de", "get deletePosition add = ");

            junk.remove(ci);
        }

        // The rows left include selected items whose deletion failed or whose path was already
        // gone.
        junkAdapter.setItems(junk);
        junkAdapter.notifyDataSetChanged();

        statusText.setText("File deleted");

        setDeleteButtonEnabled(false);
        selectAllView.setSelected(false);

    }


    @Override
    protected void registerCallback(TaskKillListener listener) {
        junkAdapter.setListener(listener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A pending scan is cancelled on pause and loadingFlag is set, so onResume starts a new
        // one.
        if (scanTask != null && scanTask.getStatus() != AsyncTask.Status.FINISHED) {
            Log.d("rf", " Junk scan task canceled");
            scanTask.cancel(true);
            loadingFlag.set(true);
        }
    }


    /**
     * Sets loadingFlag so the next onResume rescans.
     */
    @Override
    public void onAppInBackground() {
        Log.d(this.getClass().getSimpleName(), "onBackgroundListener");
        loadingFlag.set(true);
    }

    /**
     * The toggle shows selected only when activeCount equals the row count.
     */
    @Override
    protected void updateSelectAll(boolean checked) {

        if (junkAdapter.getCount() == activeCount.get())
            selectAllView.setSelected(true);
        else
            selectAllView.setSelected(false);
    }


}
