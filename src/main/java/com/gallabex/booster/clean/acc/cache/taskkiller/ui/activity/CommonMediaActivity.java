/*
 * Lists, selects and deletes media files of one kind; each subclass supplies the adapter, a type
 * code, the MediaStore table and its path column. onResume clears the selection, then checks
 * needRefresh. If it is set, a rescan of the storage root is requested, and completion arrives
 * through onScanCompleted or the scan receiver; otherwise a MediaSizeTask starts at once.
 * deleteChecked removes each selected file and its store row, then posts msgDeleteComplete or
 * rescans. activeCount, set here to the row count or 0, is compared with the adapter count by
 * updateSelectAll to keep the select-all toggle in step. onPause cancels an unfinished task and
 * unregisters the scan receiver.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ListView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.TaskKillListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.BaseListAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaStoreQuery;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Common function class for audio, image, video
 *
 */
public abstract class CommonMediaActivity extends SDTabFunctionActivity implements
        MediaScannerConnection.MediaScannerConnectionClient, View.OnClickListener {
    /**
     * Static, so one flag serves every media screen. It starts true, so the first resume rescans,
     * and onResume sets it false after asking for the scan.
     */
    public static AtomicBoolean needRefresh = new AtomicBoolean(true);
    List items;
    BaseListAdapter adapter;
    MediaSizeTask scanTask = null;
    MediaStoreQuery mediaDeleter;
    String totalSizeText = "";
    ImageView selectAllView;
    ListView listView;
    /**
     * Message codes for handler: msgScanComplete after a scan, msgDeleteComplete after deletion.
     */
    final int msgScanComplete = 1;
    final int msgDeleteComplete = 2;
    Handler handler = new CommonMediaHandler(this);

    @Override
    protected void registerCallback(TaskKillListener listener) {
        adapter.setListener(listener);
    }

    @Override
    protected void loadLayout() {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // onResume uses adapter and selectAllView without null checks, so setupViews must have run
        // before it.
        adapter = createAdapter(this);
        listView = (ListView) findViewById(R.id.lv_file_list);
        listView.setAdapter(adapter);
        selectAllView = (ImageView) findViewById(R.id.select_all);
        selectAllView.setOnClickListener(this);
        setDeleteButtonEnabled(false);
    }

    protected abstract BaseListAdapter createAdapter(Context activity);

    protected abstract int getMediaType();

    @Override
    protected void initData() {
    }

    @Override
    protected final void onResume() {
        super.onResume();

        // Each visit starts with nothing selected and the delete button off.
        adapter.selectAll(false);
        activeCount.set(0);

        setDeleteButtonEnabled(false);
        selectAllView.setSelected(false);

        listView.setEnabled(true);

        Log.d("rf", "needRefresh.get() =" + needRefresh.get());

        if (needRefresh.get()) {

            // The receiver is registered before the request so the scanner-finished broadcast from
            // the pre-KitKat path can reach it.
            registerScanReceiver();

            statusText.setText(getString(R.string.scan_sd_card));

            try {
                // From API 19 apps may not send ACTION_MEDIA_MOUNTED, and a single-path scan sends no
                // scanner-finished broadcast, so the storage root is scanned through the scanner
                // connection, whose onScanCompleted starts the load.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    File file = Environment.getExternalStorageDirectory();
                    MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, this);
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Set false whether or not the request threw; later resumes take the MediaSizeTask
            // path until needRefresh is set true again.
            needRefresh.set(false);
        } else {
            // Kept in scanTask so onPause can cancel it while it runs.
            scanTask = new MediaSizeTask(this);
            scanTask.execute(new String[]{});
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            Log.d("rf", " Media scan task status " + (scanTask != null ? scanTask.getStatus() : null));
            if (scanTask != null && scanTask.getStatus() != AsyncTask.Status.FINISHED) {
                Log.d("rf", " Media scan task canceled");
                scanTask.cancel(true);
            }
            if (receiver != null) {
                unregisterReceiver(receiver);
                // Clearing the field lets the next refreshing resume register again, as
                // registerScanReceiver only acts when receiver is null.
                receiver = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.clearItems();
        }

        releaseHolder();
    }

    /**
     * Subclasses extend this and call super.
     */
    protected void releaseHolder() {
        progressThread = null;
    }

    /**
     * Opens the file with ACTION_VIEW, taking the MIME type from the extension of its canonical
     * path, so song.mp3 gives audio/mpeg. With no known type the intent carries neither data nor
     * type. Any exception, such as no app to handle the intent, ends the tap quietly.
     */
    @Override
    protected void onItemClicked(int position) {
        try {
            MediaItem item = (MediaItem) adapter.getItem(position);
            if (item != null) {
                File f = new File(item.path);

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String ext = MimeTypeMap.getFileExtensionFromUrl(f.getCanonicalPath());
                String type = mime.getMimeTypeFromExtension(ext);

                if (type != null)
                    intent.setDataAndType(Uri.fromFile(f), type);

                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    protected abstract Uri getContentUri();

    protected abstract String getDataColumn();


    @Override
    public void onClick(View v) {
        // Select-all toggle. Every row follows it, and activeCount becomes the row count or 0 so
        // that updateSelectAll can keep the toggle in step.
        v.setSelected(!v.isSelected());
        adapter.selectAll(v.isSelected());

        setDeleteButtonEnabled(v.isSelected());
        if (v.isSelected()) {
            activeCount.set(adapter.getCount());
        } else {
            activeCount.set(0);
        }

    }

    @Override
    public void onMediaScannerConnected() {
        Log.d("se", "onMediaScannerConnected " + Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("sc", "onScanCompleted");
        handler.sendEmptyMessage(msgScanComplete);
    }


    /**
     * Dialog 4 is requested only when the adapter holds at least one item.
     */
    public void onDeleteClick(View view) {
        final List items = adapter.getItems();
        if (items != null && items.size() > 0) {
            showDialog(4);
        }
    }


    /**
     * Non-null exactly while registered: set in registerScanReceiver and cleared in onPause after
     * unregistering.
     */
    private BroadcastReceiver receiver;

    /**
     * Registers one receiver at most. The file scheme is needed because the scanner-finished
     * broadcast carries a file URI, and a filter with no data scheme only matches intents without
     * data.
     */
    public void registerScanReceiver() {
        if (receiver == null) {
            receiver = new MediaScanReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            filter.addDataScheme("file");
            registerReceiver(receiver, filter);
        }
    }


    /**
     * For each selected item whose file still exists, deletes the file and, only if that succeeds,
     * removes the rows with that path from getContentUri. isDelete takes the result of each store
     * removal that runs, so the last one decides between the completion message and a rescan; a
     * failed file delete leaves it unchanged.
     */
    @Override
    protected void deleteChecked() {

        final List items = adapter.getItems();

        if (items != null) {
            statusText.setText(getString(R.string.deleting));

            boolean isDelete = true;
            boolean result;

            for (MediaItem item : (List<MediaItem>) items) {

                if (item.selected) {
                    File sel = new File(item.path);

                    // Files already gone are skipped, leaving isDelete as it was.
                    if (sel.exists()) {

                        result = sel.delete();
                        isDelete = result ? mediaDeleter.deleteMatching(this,
                                getContentUri(), getDataColumn(), item.path) : isDelete;

                        Log.d("de", "is delete = " + result);
                        Log.d("de", "sel = " + sel.getAbsolutePath());
                    }

                }
            }

            // If the store removal reported false, the storage root is rescanned in place of the
            // completion message; onScanCompleted then reloads the list.
            if (!isDelete) {
                statusText.setText(getString(R.string.scan_sd_card));
                MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, this);
                return;
            } else {
                handler.sendEmptyMessage(msgDeleteComplete);
            }

        }
    }

    /**
     * The toggle shows selected only when the selected count equals the row count, such as 5 of 5;
     * an empty list with activeCount 0 also counts as all selected.
     */
    @Override
    protected void updateSelectAll(boolean checked) {

        Log.i("tag", "adapter count = " + adapter.getCount());
        Log.i("tag", "selected count = " + activeCount.get());
        if (adapter.getCount() == activeCount.get())
            selectAllView.setSelected(true);
        else
            selectAllView.setSelected(false);
    }
}
