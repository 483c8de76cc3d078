/*
 * Reads installed packages into AppEntry objects and keeps the current list together with a
 * package-name index. load() takes no lock and touches no shared field, so it can run on a worker
 * thread. setApps then swaps in its result, getList hands out copies, and sort reorders the list
 * in place, all synchronized on the loader.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the App manager's entries; it is also the lock under which entries are read and written.
 */
final class AppListLoader {
	private final Context context;

	/**
	 * Replaced, not cleared, by setApps. It is package-private, so code that reads it directly
	 * must synchronize on the loader.
	 */
	ArrayList<AppEntry> list = new ArrayList<AppEntry>();

	/** Package name to entry, rebuilt by setApps. */
	HashMap<String, AppEntry> map = new HashMap<String, AppEntry>();

	AppListLoader(Context pContext) {
		context = pContext;
	}

	/**
	 * Reads the installed apps that "filter_app_type" keeps: 0 user apps, 1 system apps, 2 all.
	 */
	ArrayList<AppEntry> load() {
		final int type = PrefsHelper.getInt(context, "filter_app_type", 0);
		final ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
		// Flags 0 requests no extra package data; each PackageInfo still carries its
		// applicationInfo and versionCode.
		final List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo pi : packages) {
			final boolean system = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			// With type 0, an app is kept when system is false; type 1 keeps system apps; type 2
			// keeps all. Any other stored value acts like 0.
			if (type == 2 || system == (type == 1)) {
				final AppEntry entry = new AppEntry();
				entry.info = pi.applicationInfo;
				entry.installedVersion = pi.versionCode;
				apps.add(entry);
			}
		}
		return apps;
	}

	synchronized ArrayList<AppEntry> getList() {
		// Returns a copy, so callers can iterate it while another thread calls setApps or sort.
		return new ArrayList<AppEntry>(list);
	}

	synchronized void setApps(ArrayList<AppEntry> apps) {
		list = apps;
		// A duplicate package name keeps the later entry in the map, while the list keeps both.
		map = new HashMap<String, AppEntry>();
		for (AppEntry entry : apps) {
			map.put(entry.info.packageName, entry);
		}
	}

	/** Type 0 sorts by label, 1-4 by sizes (see SizeComparator); dir 1 ascending, -1 descending. */
	@SuppressWarnings("unchecked")
	synchronized void sort(int type, int dir) {
		final Comparator<AppEntry> comparator = type == 0 ? new LabelComparator(dir)
				: new SizeComparator(type, dir);
		// Sorts in place; the map still points at the same entry objects, so it stays valid.
		Collections.sort(list, comparator);
	}
}
