/*
 * Lists directories into a file adapter and opens files with a viewer. navigateToRoot, openItem
 * and navigateUp all call navigateTo. For a file, navigateTo launches an ACTION_VIEW intent. For a
 * directory, it builds FileItem entries through createItem, updates the adapter and
 * currentDirectory, shows used and total storage in the label and refreshes storagePercent.
 * Storage counts primary external storage, plus the saved "sd_path" card when SdCardUtil reports
 * one.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.SdCardUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.CircularProgressView;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.FileListAdapter;

import java.io.File;
import java.util.ArrayList;

public class FileBrowser {
	FileListAdapter adapter = null;
	private int storagePercent = 0;

	protected CircularProgressView progressView;

	TextView pathView;

	public FileBrowser(Activity activity, FileListAdapter appAdapter, TextView tv, CircularProgressView p) {
		this.adapter = appAdapter;
		this.progressView = p;
		this.pathView = tv;
	}

	/**
	 * Changes only after a successful listing, so an unreadable folder or an opened file leaves it
	 * as it was; navigateUp climbs from here.
	 */
	private File currentDirectory = new File("/");
	private final ArrayList entries = new ArrayList();

	private void navigateTo(Context ctx, File file) {

		if (file == null)
			return;

		if (!file.isDirectory()) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The MIME type comes from the extension of the canonical path, so
				// "/sdcard/a/song.mp3" gives audio/mpeg; an unknown extension leaves the intent
				// without data.
				String mimeType = MimeTypeMap
						.getSingleton()
						.getMimeTypeFromExtension(
								MimeTypeMap
										.getFileExtensionFromUrl(file
												.getCanonicalPath()));
				if (mimeType != null)
					intent.setDataAndType(Uri.fromFile(file), mimeType);
				// If no app handles the intent or getCanonicalPath fails, the exception is dropped
				// and the listing stays.
				ctx.startActivity(intent);
			} catch (Exception e) {
			}
			return;
		}

		// If listFiles returns null for an unreadable directory, the method returns before
		// anything changes, so the current folder and its list stay shown.
		File[] files = file.listFiles();

		if (files == null)
			return;

		// The label shows the search text while listing.
		pathView.setText(ctx.getString(R.string.search));
		entries.clear();
		currentDirectory = file;
		String path = currentDirectory.getAbsolutePath();
		if (path.length() > 1)
			path += "/";

		for (int i = 0, n = files.length; i < n; i++)
			entries.add(createItem(files[i]));

		adapter.setItems(entries);
		adapter.notifyDataSetChanged();
		// The label ends on storage use as Formatter prints it, recomputed from the storage roots
		// on every listing rather than from the listed folder.
		pathView.setText(formatUsed(ctx) + "/" + formatTotal(ctx));
		storagePercent = computeUsagePercent();
	}

	public int getStoragePercent() {
		return storagePercent;
	}

	private String formatTotal(Context ctx) {
		return Formatter.formatFileSize(ctx, getTotalBytes(ctx));
	}

	private String formatUsed(Context ctx) {
		return Formatter.formatFileSize(ctx, getUsedBytes(ctx));
	}

	/**
	 * The SD card's total is added only when a card is reported and its saved path differs from
	 * primary storage, so one volume is not counted twice; 32 GB primary with a 64 GB card gives
	 * 96 GB.
	 */
	private long getTotalBytes(Context ctx) {
		long total = 0;

		if (SdCardUtil.isExternalSdAvailable(ctx)) {
			String sdPath = PrefUtil.getString(ctx, "sd_path", "value_not_found");
			String inPath = Environment.getExternalStorageDirectory().getPath();

			if (sdPath == null || inPath == null)
				;
			else if (!sdPath.equals(inPath))
				total += FileSizes.getTotalSize(new File(sdPath));

		}

		total += FileSizes.getTotalSize(Environment.getExternalStorageDirectory());
		return total;
	}

	private long getUsedBytes(Context ctx) {
		// Used space is the total, which may include the SD card, minus the free space of primary
		// storage and of the SD card when the total counts it.
		long used = getTotalBytes(ctx) - FileSizes.getAvailableSize(Environment.getExternalStorageDirectory());
		// Continuing that example with 10 GB free on primary and 40 GB free on the card: 96 - 10 -
		// 40 = 46 GB used.
		String sdPath = PrefUtil.getString(ctx, "sd_path", "value_not_found");
		if (SdCardUtil.isExternalSdAvailable(ctx) && sdPath != null
				&& !sdPath.equals(Environment.getExternalStorageDirectory().getPath()))
			used -= FileSizes.getAvailableSize(new File(sdPath));
		return used;
	}

	/**
	 * Uses primary storage only, unlike the label: 64 GB total with 16 GB free gives (48 * 100) /
	 * 64 = 75. A total of zero or less returns 0 before the division.
	 */
	private int computeUsagePercent() {
		long totalMediaSize = FileSizes.getTotalSize(Environment.getExternalStorageDirectory());
		if (totalMediaSize <= 0)
			return 0;

		Log.d("Data Util", "Total sd size " + totalMediaSize);
		long usedMediaSize = totalMediaSize - FileSizes.getAvailableSize(Environment.getExternalStorageDirectory());
		Log.d("Data Util", "Used sd size " + usedMediaSize);
		return (int) ((usedMediaSize * 100) / totalMediaSize);
	}

	/**
	 * Clears the selection first. Returns false at the filesystem root or at the storage root, leaving
	 * the back action to the caller.
	 */
	public boolean navigateUp(Context context) {
		adapter.selectAll(false);
		Log.d("ddd", "currentDirectory = " + currentDirectory);
		if (currentDirectory.getParentFile() != null
				&& !Environment.getExternalStorageDirectory().getAbsolutePath().equals(currentDirectory.getAbsolutePath())) {
			// Returns true even when the parent can't be listed and the view stays put.
			navigateTo(context, currentDirectory.getParentFile());
			return true;
		} else {
			return false;
		}
	}

	public void navigateToRoot(Context context) {
		navigateTo(context, Environment.getExternalStorageDirectory());
	}

	/**
	 * position indexes the adapter's items. A folder is listed; a file goes to a viewer and the
	 * list stays. The selection is cleared in either case.
	 */
	public void openItem(Context context, int position) {
		FileItem fileItem = adapter.getItemAt(position);
		navigateTo(context, fileItem.file);
		adapter.selectAll(false);
	}

	/**
	 * Folders get FOLDER; other files get the code for their lowercased extension, so a name with
	 * no extension becomes UNKNOWN.
	 */
	private FileItem createItem(File file) {
		FileItem fileItem = new FileItem(file, false);

		if (file.isDirectory())
			fileItem.fileType = FileTypeHelper.FOLDER;
		else {
			String extension = FileTypeHelper.getInstance().getExtension(
					file.getAbsolutePath());
			fileItem.fileType = FileTypeHelper.getInstance().getFileType(extension);
		}

		return fileItem;
	}
}
