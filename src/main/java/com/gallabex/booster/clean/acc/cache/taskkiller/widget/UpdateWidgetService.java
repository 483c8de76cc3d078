/*
 * Relays a widget refresh: the service is started with an intent holding widget ids and logs how
 * many there are compared with all CleanerWidget ids. It then broadcasts ACTION_APPWIDGET_UPDATE
 * with those ids to CleanerWidget, which redraws, and the service stops itself.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Random;

public class UpdateWidgetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("de.vogella.android.widget.example", "Called");
		AppWidgetManager manager = AppWidgetManager
				.getInstance(getApplicationContext());
		// The start intent is expected to carry EXTRA_APPWIDGET_IDS; the array's length is read
		// below.
		int[] widgetIds = intent
				.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		// This is the way to get all the ids of the widget
		int[] allWidgetIds = manager
				.getAppWidgetIds(new ComponentName(getApplicationContext(),
						CleanerWidget.class));
		Log.w("de.vogella.android.widget.example",
				"From Intent" + String.valueOf(widgetIds.length));
		Log.w("de.vogella.android.widget.example",
				"Direct" + String.valueOf(allWidgetIds.length));
		for (int widgetId : widgetIds) {
			Random random = new Random();
			int randomValue = random.nextInt(100 - 0);

			Log.w("WidgetExample", String.valueOf(randomValue));
		}

		// The explicit component plus the update action route the broadcast to CleanerWidget's
		// onUpdate.
		Intent updateIntent = new Intent(getApplicationContext(),
				CleanerWidget.class);

		updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
				widgetIds);

		// One update for all the ids: CleanerWidget answers it with the real figures.
		sendBroadcast(updateIntent);
		// The work happens in the widget's receiver, so the service ends right after sending.
		stopSelf();

		super.onStart(intent, startId);
	}
}
