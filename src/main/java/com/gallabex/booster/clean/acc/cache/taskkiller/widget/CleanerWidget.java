/*
 * Draws storage usage into every placed instance of this home-screen widget. Each pass reads the
 * data partition plus the "sdCard" and "externalSdCard" entries from
 * FileSizes.getStorageLocations. It fills the used/total texts and three progress bars, and wires
 * taps to UninstallActivity or MainActivity. onUpdate only logs and hands off to the static
 * updateAllWidgets, which any code holding a Context can call to refresh all instances at once.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.MainActivity;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileSizes;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.UninstallActivity;

import java.io.File;
import java.util.Map;

public class CleanerWidget extends AppWidgetProvider {

	public CleanerWidget() {

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Log.d(getClass().getName(), "On Update called");
		boolean avail = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		Log.d("", "Is sd present = " + avail);

		// Redraws every instance registered for this provider, not only the ids passed in, so a
		// partial update still refreshes them all.
		updateAllWidgets(context);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	public static void updateAllWidgets(Context context) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		// Ids come from this provider's component; with no widget placed the array is empty and
		// nothing is drawn.
		int[] ids = widgetManager
				.getAppWidgetIds(new ComponentName(context, CleanerWidget.class));
		for (int widgetId : ids) {
			// A missing key yields null, which the branches below handle; storage locations are
			// read again for each widget id.
			Map locations = FileSizes.getStorageLocations();
			File externalSd = (File) locations.get("externalSdCard");
			File phoneStorage = (File) locations.get("sdCard");
			File dataDir = Environment.getDataDirectory();

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);
			long dataUsed = FileSizes.getUsedSize(dataDir);
			long dataTotal = FileSizes.getTotalSize(dataDir);
			String usedText = FileSizes.formatSize(dataUsed);
			String totalText = FileSizes.formatSize(dataTotal);
			// The maximum is 100, so the third argument acts as a percent: a value of 40 fills 40%
			// of the bar.
			remoteViews.setProgressBar(R.id.progressBar0, 100, FileSizes.getUsedPercent(dataDir), false);
			remoteViews.setTextViewText(R.id.internal_memory_stats, usedText + "/" + totalText);

			// Register an onClickListener
			Intent uninstallIntent = new Intent(context, UninstallActivity.class);
			Intent fileBrowserIntent = new Intent(context, MainActivity.class);

			// The activities are started from the home screen rather than from an activity, which
			// requires a new task.
			uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fileBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Flags 0 means an existing matching PendingIntent is reused as it is rather than
			// replaced.
			PendingIntent uninstallPendingIntent = PendingIntent.getActivity(
					context, 2, uninstallIntent, 0);
			PendingIntent fileBrowserPendingIntent = PendingIntent.getActivity(
					context, 5, fileBrowserIntent, 0);
			// Default tap target for the phone block; it is replaced by the file browser intent
			// when phone storage exists.
			remoteViews.setOnClickPendingIntent(R.id.phone_stats_holder,
					uninstallPendingIntent);

			// No storage location was found, so the SD text shows the not-present string, bar 1 is
			// zeroed and the phone block is hidden.
			if (phoneStorage == null && externalSd == null) {
				Log.d("Ex storage", "External locations = " + phoneStorage);
				remoteViews.setTextViewText(R.id.sd_storage_stats,
						context.getString(R.string.sd_not_present));
				remoteViews.setProgressBar(R.id.progressBar1, 100, 0, false);
				remoteViews.setViewVisibility(R.id.phone_stats_holder,
						View.GONE);
			} else if (phoneStorage != null && FileSizes.getTotalSize(phoneStorage) <= 0) {
				remoteViews.setTextViewText(R.id.sd_storage_stats,
						context.getString(R.string.sd_not_present));
				remoteViews.setProgressBar(R.id.progressBar1, 100, 0,
						false);
				remoteViews.setViewVisibility(R.id.phone_stats_holder,
						View.GONE);
			} else {
				// The phone and SD blocks are independent; either or both can be filled.
				if (phoneStorage != null) {
					Log.d("Ex storage",
							"External locations phone = " + phoneStorage.getPath());
					remoteViews.setOnClickPendingIntent(
							R.id.phone_stats_holder, fileBrowserPendingIntent);
					remoteViews.setViewVisibility(R.id.phone_stats_holder,
							View.VISIBLE);

					long used = FileSizes.getUsedSize(phoneStorage);
					long total = FileSizes.getTotalSize(phoneStorage);
					usedText = FileSizes.formatSize(used);
					totalText = FileSizes.formatSize(total);
					remoteViews.setTextViewText(R.id.phone_storage_stats, usedText
							+ "/" + totalText);
					// Bar 1 is the same bar that the no-storage branches reset to 0.
					remoteViews.setProgressBar(R.id.progressBar1, 100,
							FileSizes.getUsedPercent(phoneStorage), false);
				}
				if (externalSd != null) {
					Log.d("Ex storage",
							"External locations sd = " + externalSd.getPath());
					// SD usage goes to its own holder and to bar 2.
					remoteViews.setOnClickPendingIntent(R.id.sd_stats_holder,
							fileBrowserPendingIntent);
					long used = FileSizes.getUsedSize(externalSd);
					long total = FileSizes.getTotalSize(externalSd);
					usedText = FileSizes.formatSize(used);
					totalText = FileSizes.formatSize(total);
					remoteViews.setTextViewText(R.id.sd_storage_stats, usedText
							+ "/" + totalText);
					remoteViews.setProgressBar(R.id.progressBar2, 100,
							FileSizes.getUsedPercent(externalSd), false);
				}
			}
			// A fresh RemoteViews is pushed for each id, so values from a previous pass are not
			// kept.
			widgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}
}
