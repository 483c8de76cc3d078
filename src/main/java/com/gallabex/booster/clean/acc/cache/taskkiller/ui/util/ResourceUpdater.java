/*
 * Background thread that fills in app labels, and optionally icons, for the loader's list and then
 * tells the handler to refresh. When the sort order is 0, the first pass resorts and sends 205
 * with arg1 1 so the adapter is rebuilt; otherwise 205 with 0 only redraws. With show_icon on, a
 * second pass loads icons and ends with 206. Setting stopped makes either pass return at its next
 * app.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

final class ResourceUpdater extends Thread {
	private final Activity activity;

	private final AppListLoader loader;

	private final Handler handler;

	volatile boolean stopped;

	ResourceUpdater(Activity pActivity, AppListLoader pLoader, Handler pHandler) {
		super("ResourceUpdater");
		activity = pActivity;
		loader = pLoader;
		handler = pHandler;
	}

	@Override
	public void run() {
		final PackageManager packageManager = activity.getPackageManager();

		final ArrayList<AppEntry> list = loader.getList();
		for (int x = 0, size = list.size(); x < size; x++) {
			if (stopped) {
				return;
			}

			ApplicationInfo info = list.get(x).info;

			final CharSequence text = info.loadLabel(packageManager);

			final AppEntry entry = loader.map.get(info.packageName);
			if (entry != null) {
				synchronized (loader) {
					entry.label = text;
				}
			}
		}

		int sort = PrefsHelper.getInt(activity, "sort_order_type", 0);
		if (sort == 0) {
			loader.sort(sort, PrefsHelper.getInt(activity, "sort_direction", 1));
			handler.sendMessage(handler.obtainMessage(205, 1, 0));
		} else {
			handler.sendMessage(handler.obtainMessage(205, 0, 0));
		}

		if (PrefsHelper.getBoolean(activity, "show_icon")) {
			for (int x = 0, size = list.size(); x < size; x++) {
				if (stopped) {
					return;
				}

				ApplicationInfo info = list.get(x).info;

				try {
					Drawable icon = info.loadIcon(packageManager);

					final AppEntry entry = loader.map.get(info.packageName);
					if (entry != null) {
						entry.icon = icon;
					}
				} catch (OutOfMemoryError e) {
					Log
							.e(ApplicationManager.class.getName(), "OOM when loading icon: "
									+ info.packageName, e);
				}
			}

			handler.sendEmptyMessage(206);
		}
	}
}
