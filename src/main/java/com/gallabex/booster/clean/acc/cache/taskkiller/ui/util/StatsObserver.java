package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.app.Activity;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.text.format.Formatter;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

/**
 * Observer that receives the size statistics of a package.
 */
final class StatsObserver extends IPackageStatsObserver.Stub {
	private final CountDownLatch latch;

	private final Activity activity;

	private final AppListLoader loader;

	StatsObserver(final CountDownLatch pLatch, final Activity pActivity,
	final AppListLoader pLoader) {
		latch = pLatch;
		activity = pActivity;
		loader = pLoader;
	}

	/**
	 * When ApplicationManager.statsMethod is null or invoke fails (only logged), no answer will
	 * come, so the latch is counted down here and the batch can still complete.
	 */
	void requestStats(final String pPackName, 
	final PackageManager pPackageManager) {
		if (ApplicationManager.statsMethod != null) {
			try {
				ApplicationManager.statsMethod
						.invoke(pPackageManager, pPackName, this);
			} catch (Exception e) {
				Log.e(ApplicationManager.class.getName(),
						e.getLocalizedMessage(), e);
				latch.countDown();
			}
		} else {
			latch.countDown();
		}
	}

	/**
	 * Counts the latch down even when no stats came or the package is no longer in the map, so the
	 * waiting batch can still complete.
	 */
	@Override
	public void onGetStatsCompleted(PackageStats stats,
	final boolean succeed) {

		final AppEntry entry = stats == null ? null : loader.map.get(stats.packageName);
		if (entry != null) {
			synchronized (loader) {
				// All four fields are written under the loader's lock so readers see them
				// together, e.g. "1.2 MB + 3.4 MB (500 KB)".
				entry.sizeText = Formatter.formatFileSize(activity,stats.codeSize) + " + "
                        + Formatter.formatFileSize(activity,stats.dataSize) + " ("
                        + Formatter.formatFileSize(activity,stats.cacheSize) + ')';
				entry.codeSize = stats.codeSize;
				entry.dataSize = stats.dataSize;
				entry.cacheSize = stats.cacheSize;
			}
		}
		latch.countDown();
	}
}
