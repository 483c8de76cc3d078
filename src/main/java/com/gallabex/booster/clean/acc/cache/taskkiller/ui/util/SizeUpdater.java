/*
 * Requests package size stats for every app in the loader's list in batches of 32. Each batch
 * waits on a CountDownLatch that its StatsObserver counts down per callback, then sends 204 so the
 * list redraws.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Background thread which calculates application sizes.
 */
final class SizeUpdater extends Thread {
	private final Activity activity;

	private final AppListLoader loader;

	private final Handler handler;

	volatile boolean stopped;

	SizeUpdater(final Activity pActivity, final AppListLoader pLoader,
	final Handler pHandler) {
		super("SizeUpdater");
		activity = pActivity;
		loader = pLoader;
		handler = pHandler;
	}

	@Override
	public void run() {
		final PackageManager packageManager = activity.getPackageManager();
		final ArrayList<AppEntry> list = loader.getList();
		final int listSize = list.size();
		final int appsPerThread = 32;
		final int getLength = listSize / appsPerThread;
		// The batch count rounds up: 70 apps give 70/32 = 2, and since 2*32 < 70 one is added, so
		// 3 batches of 32, 32 and 6.
		final int length = getLength * appsPerThread < listSize ? getLength + 1
				: getLength;

		for (int x = 0; x < length; x++) {
			final int threadLen = (x + 1) * appsPerThread > listSize ? listSize
					- x * appsPerThread : appsPerThread;
			final CountDownLatch latch = new CountDownLatch(threadLen);
			final StatsObserver observer = new StatsObserver(latch, activity,
					loader);

			for (int y = 0; y < threadLen; y++) {
				// A stop request returns mid-batch without awaiting the latch.
				if (stopped) {
					return;
				}

				observer.requestStats(
						list.get(x * appsPerThread + y).info.packageName,
						packageManager);
			}

			try {
				latch.await();

				// After the last batch, a size-based sort order (1 to 4) resorts and sends 204
				// with arg1 1 so the adapter is rebuilt, returning before the plain 204.
				if (x == length - 1) {
					final int sort = PrefsHelper.getInt(activity,
							"sort_order_type", 0);

					if (sort == 1 || sort == 2 || sort == 3 || sort == 4) {
						loader.sort(sort, PrefsHelper.getInt(activity,
								"sort_direction",
								1));
						handler.sendMessage(handler.obtainMessage(
								204, 1, 0));
						return;
					}
				}

				handler.sendMessage(handler.obtainMessage(
						204, 0, 0));
			} catch (InterruptedException e) {
				Log.e(ApplicationManager.class.getName(),
						e.getLocalizedMessage(), e);
			}
		}
	}
}
