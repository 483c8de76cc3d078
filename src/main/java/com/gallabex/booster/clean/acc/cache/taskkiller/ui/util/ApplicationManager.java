/*
 * App manager screen built on ListActivity. onCreate stores default display settings, creates the
 * handler, the loader and an adapter that draws AppEntry rows, then calls startLoad. startLoad
 * reads installed apps on a thread and posts them as code 208. Worker threads never touch views:
 * they post codes such as 201 to 203 for backup progress and 204 after a re-sort, and
 * ApplicationHandler acts on them on the main thread. Entry fields are shared with the updater
 * threads under the loader's lock, so drawing a row takes that lock. The options menu changes
 * filter, sort and tap action through AppSettings, and shares, saves or backs up the list.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * App manager: lists the installed apps with icon, label, sizes and backup state, and backs up
 * their APKs or exports the list. The work is done by ApplicationHandler and the updater threads.
 */
public class ApplicationManager extends ListActivity {
	/** The hidden PackageManager.getPackageSizeInfo; null where it is missing. */
	static Method statsMethod;

	/** Name colours by backup state: older, same and newer than the installed version. */
	private static final int[] STATE_COLORS = { 0, 0xFFFF8800, 0xFF00AA00, 0xFF0088FF };

	static {
		// Looked up once, when the class loads, through reflection on PackageManager.
		try {
			statsMethod = PackageManager.class.getMethod("getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
		} catch (Exception e) {
			// A failed lookup is only logged; statsMethod stays null.
			Log.e(ApplicationManager.class.getName(), e.getLocalizedMessage(), e);
		}
	}

	AppListLoader loader;

	/**
	 * Reassigned by both startLoad and backUp, so it always holds the dialog started last.
	 */
	ProgressDialog progressDialog;

	BackupStateUpdater backupUpdater;

	SizeUpdater sizeUpdater;

	ResourceUpdater resourceUpdater;

	ApplicationHandler handler;

	private final AppSettings settings = new AppSettings();

	/** True while a backup runs; the export items are disabled meanwhile. */
	private volatile boolean busy;

	/**
	 * Captured from the first bound row before any state colour is applied, so it keeps the
	 * layout's own colours.
	 */
	private ColorStateList nameColors;

	/** The APK file of an app, or null when it is absent. */
	static File resolveSourceFile(String sourceDir) {
		// Returns null when nothing exists at the path; backUp counts that app as skipped.
		final File file = new File(sourceDir);
		return file.exists() ? file : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sizes, icons and backup states are shown unless those settings were stored otherwise.
		if (!PrefUtil.contains(this, "show_size")) {
			// Written only when show_size is absent. Once that key exists, none of the three is
			// written again, even if the other two are later removed.
			PrefUtil.putBoolean(this, "show_size", true);
			PrefUtil.putBoolean(this, "show_icon", true);
			PrefUtil.putBoolean(this, "show_backup_state", true);
		}
		// Created before startLoad, because the load thread posts to it.
		handler = new ApplicationHandler(this);
		loader = new AppListLoader(this);
		// No items are given here. Rows are drawn by the getView override instead of
		// ArrayAdapter's default binding.
		setListAdapter(new ArrayAdapter<AppEntry>(this, R.layout.app_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as is; every view below is set again, so nothing from
				// its previous entry stays.
				final View row = convertView != null ? convertView : getLayoutInflater().inflate(
						R.layout.app_item, parent, false);
				final AppEntry entry = getItem(position);
				final TextView name = (TextView) row.findViewById(R.id.tvName);
				if (nameColors == null) {
					nameColors = name.getTextColors();
				}
				// Holds the loader's lock so an updater thread cannot change label, status, size
				// text or icon halfway through drawing the row.
				synchronized (loader) {
					name.setText(entry.label == null ? entry.info.packageName : entry.label);
					// Status 0 skips the colour table and brings back nameColors, undoing a colour
					// left on a recycled row.
					if (entry.status == 0) {
						name.setTextColor(nameColors);
					} else {
						// Status 1 to 3 index STATE_COLORS; a value outside 0 to 3 throws
						// ArrayIndexOutOfBoundsException.
						name.setTextColor(STATE_COLORS[entry.status]);
					}
					((TextView) row.findViewById(R.id.tvInfo)).setText(entry.sizeText);
					((ImageView) row.findViewById(R.id.ivIcon)).setImageDrawable(entry.icon);
				}
				// The check box in app_item is hidden, since this list has no selection.
				row.findViewById(R.id.checkbox).setVisibility(View.GONE);
				return row;
			}
		});
		// Runs last, after handler and loader exist, because the load thread uses both.
		startLoad();
	}

	/** Loads the installed apps off the main thread; ApplicationHandler takes them as code 208. */
	void startLoad() {
		// Each call shows a new dialog and replaces the field.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
		new Thread("AppListLoader") {
			@Override
			public void run() {
				// The loaded list travels in msg.obj; load() leaves the loader's own list
				// unchanged, so installing it is left to the handler.
				handler.sendMessage(handler.obtainMessage(208, loader.load()));
			}
		}.start();
	}

	/** Shows the number of listed apps in the title. */
	void updateStatus() {
		// Counts the adapter's rows, so it is correct only after the handler has filled the
		// adapter. For example, 57 rows append " (57)" to the title.
		setTitle(getString(R.string.app_manager) + " (" + getListAdapter().getCount() + ")");
	}

	void setBusy(boolean pBusy) {
		// Written from the backup thread and read on the main thread in onPrepareOptionsMenu,
		// which is why the field is volatile.
		busy = pBusy;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 7 are the cases of onOptionsItemSelected, and 5 to 7 are the range that
		// onPrepareOptionsMenu enables or disables.
		menu.add(0, 1, 0, "Filter");
		menu.add(0, 2, 0, "Sort order");
		menu.add(0, 3, 0, "Sort direction");
		menu.add(0, 4, 0, "Tap action");
		menu.add(0, 5, 0, "Share list");
		menu.add(0, 6, 0, "Save list");
		menu.add(0, 7, 0, "Back up APKs");
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		for (int id = 5; id <= 7; id++) {
			// Runs each time the menu opens, so items disabled during a backup come back once busy
			// is false.
			menu.findItem(id).setEnabled(!busy);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final Intent intent = settings.intent;
		switch (item.getItemId()) {
			case 1:
				settings.choose(new String[] { "User apps", "System apps", "All apps" },
						PrefsHelper.getInt(this, "filter_app_type", 0),
						new FilterTypeClickListener(settings, intent));
				return true;
			case 2:
				settings.choose(new String[] { "Name", "Code size", "Data size", "Cache size",
						"Total size" }, PrefsHelper.getInt(this, "sort_order_type", 0),
						new SortOrderClickListener(settings, intent));
				return true;
			case 3:
				// A stored direction of 1 preselects item 0, Ascending; any other value preselects
				// Descending.
				settings.choose(new String[] { "Ascending", "Descending" },
						PrefsHelper.getInt(this, "sort_direction", 1) == 1 ? 0 : 1,
						new SortDirectionClickListener(settings, intent));
				return true;
			case 4:
				settings.choose(new String[] { "App details", "Launch" },
						PrefsHelper.getInt(this, "default_tap_action", 0),
						new TapActionClickListener(settings, intent));
				return true;
			case 5:
				// Code 3 carries the list text in obj; arg1 and arg2 are unused and left 0.
				handler.sendMessage(handler.obtainMessage(3, 0, 0, listText()));
				return true;
			case 6:
				// Code 4 also passes the app count in arg1, taken from a separate copy of the list
				// from the one listText reads.
				handler.sendMessage(handler.obtainMessage(4, loader.getList().size(), 0,
						listText()));
				return true;
			case 7:
				backUp();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final String packageName = ((AppEntry) l.getItemAtPosition(position)).info.packageName;
		// Tap action 1 launches the app, and any other value opens its settings page.
		// getLaunchIntentForPackage returns null for a package with no launcher activity, so the
		// check below skips such apps.
		final Intent intent = PrefsHelper.getInt(this, "default_tap_action", 0) == 1
				? getPackageManager().getLaunchIntentForPackage(packageName)
				: new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
						"package", packageName, null));
		if (intent != null) {
			startActivity(intent);
		}
	}

	/** One line per listed app: label and package name. */
	private String listText() {
		// Example: an app labelled "Notes" with package "a.notes" adds the line "Notes (a.notes)".
		final StringBuilder text = new StringBuilder();
		for (AppEntry entry : loader.getList()) {
			text.append(entry.label == null ? entry.info.packageName : entry.label).append(" (")
					.append(entry.info.packageName).append(")\n");
		}
		return text.toString();
	}

	/**
	 * Copies each listed app's APK to "app_export_dir"/user/ or system/ as package.apk, posting 201
	 * per app, 203 at the end, or 202 on the first copy error, which ends the backup.
	 */
	private void backUp() {
		// Works on a copy, so a reload or re-sort during the backup does not change which apps are
		// copied.
		final ArrayList<AppEntry> apps = loader.getList();
		final File dir = new File(PrefsHelper.getString(this, "app_export_dir", "/sdcard/backups/"));
		// Set before the thread starts, so the export items are already disabled the next time the
		// menu opens.
		setBusy(true);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.exporting, ""));
		// One step per listed app, including those whose APK turns out to be missing.
		progressDialog.setMax(apps.size());
		progressDialog.show();
		new Thread("AppBackup") {
			@Override
			public void run() {
				// Counts apps without an APK file; it becomes arg2 of the final code 203.
				int skipped = 0;
				for (AppEntry entry : apps) {
					final ApplicationInfo info = entry.info;
					final String name = String.valueOf(entry.label == null ? info.packageName
							: entry.label);
					// Posted before the copy, so skipped apps also produce a 201 with their name.
					handler.sendMessage(handler.obtainMessage(201, name));
					final File source = info.sourceDir == null ? null
							: resolveSourceFile(info.sourceDir);
					// A missing APK is counted and passed over, not treated as an error.
					if (source == null) {
						skipped++;
						continue;
					}
					// System apps go to system/ and the rest to user/ under dir; an earlier backup
					// with the same file name is overwritten.
					final File target = new File(dir,
							(info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? "system/" : "user/");
					try {
						copy(source, target, info.packageName + ".apk");
					} catch (IOException e) {
						Log.e(ApplicationManager.class.getName(), e.getLocalizedMessage(), e);
						// Code 202 carries the failing app's name. No later app is copied, and no
						// 203 is sent.
						handler.sendMessage(handler.obtainMessage(202, 0, 0, name));
						// Cleared here because this path returns before the end of the loop.
						setBusy(false);
						return;
					}
				}
				// arg1 is the number copied, arg2 the number skipped, and obj the list. For
				// example, 40 apps with 3 missing APKs give 37 and 3.
				handler.sendMessage(handler.obtainMessage(203, apps.size() - skipped, skipped,
						apps));
			}
		}.start();
	}

	private static void copy(File source, File dir, String name) throws IOException {
		// The result of mkdirs is not checked; if the folder cannot be made, opening the output
		// below throws IOException.
		dir.mkdirs();
		final InputStream in = new FileInputStream(source);
		try {
			final OutputStream out = new FileOutputStream(new File(dir, name));
			try {
				final byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the file.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				// The nested finally blocks close the output even if a write fails, and then the
				// input even if closing the output fails.
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * The four list choices. Each dialog's listener puts the chosen value into intent; the
	 * matching on...Changed stores it where ApplicationHandler and the updaters read it.
	 */
	class AppSettings {
		/**
		 * Holds the values chosen in the dialogs until store() copies them to preferences. A key
		 * that was never put reads as 0.
		 */
		final Intent intent = new Intent();

		void choose(String[] items, int checked, DialogInterface.OnClickListener listener) {
			// No buttons are added, so choosing an entry through the listener or cancelling are
			// the only ways to act on the dialog.
			new AlertDialog.Builder(ApplicationManager.this).setSingleChoiceItems(items, checked,
					listener).show();
		}

		void onFilterTypeChanged() {
			store("filter_app_type");
			// A filter change needs a fresh read of installed packages, while sort changes reorder
			// the list already loaded.
			startLoad();
		}

		void onSortOrderChanged() {
			store("sort_order_type");
			resort();
		}

		void onSortDirectionChanged() {
			store("sort_direction");
			resort();
		}

		void onTapActionChanged() {
			// Only stored; onListItemClick reads this key on the next tap.
			store("default_tap_action");
		}

		private void store(String key) {
			// Stores 0 when the intent has no value for the key.
			PrefUtil.putInt(ApplicationManager.this, key, intent.getIntExtra(key, 0));
		}

		/** Sorts the loader as stored and has the handler refill the list (204 with arg1 1). */
		private void resort() {
			// Without stored values, this sorts by name (0) in direction 1, which matches the
			// items the menu preselects.
			loader.sort(PrefsHelper.getInt(ApplicationManager.this, "sort_order_type", 0),
					PrefsHelper.getInt(ApplicationManager.this, "sort_direction", 1));
			// Posted after the sort finishes on this thread, so the handler sees the new order
			// when it refills the list.
			handler.sendMessage(handler.obtainMessage(204, 1, 0));
		}
	}
}
