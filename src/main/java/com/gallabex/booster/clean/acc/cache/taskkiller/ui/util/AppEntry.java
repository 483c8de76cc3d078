/*
 * Mutable record with no behaviour. AppListLoader.load sets info and installedVersion, and the
 * other fields are filled later. ApplicationManager's row drawing reads label, status, sizeText
 * and icon while holding the loader's lock.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * One installed app of the App manager list; the updaters fill in label, icon, sizes and backup
 * status under the loader's lock.
 */
final class AppEntry {
	/**
	 * Never null once created by load; the package name used for maps and file names comes from
	 * here.
	 */
	ApplicationInfo info;

	/** Null until ResourceUpdater loads it; the package name stands in meanwhile. */
	CharSequence label;

	Drawable icon;

	String sizeText;

	long codeSize;

	long dataSize;

	long cacheSize;

	/** Backup state: 0 none, 1 older, 2 same, 3 newer than the installed version. */
	int status;

	/**
	 * Taken from PackageInfo.versionCode when the entry is made.
	 */
	int installedVersion;
}
