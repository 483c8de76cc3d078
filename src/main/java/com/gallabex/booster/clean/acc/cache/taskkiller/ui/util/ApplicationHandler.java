/*
 * Dispatches ApplicationManager's messages on the handler's thread, keyed by msg.what. Message 208
 * installs a newly loaded app list, sorts it, starts the size, resource and backup-state updater
 * threads, and sends 1, which copies loader.list into the list adapter. The updaters report back
 * with 204 to 207, and 201 to 203 carry export progress, errors and completion. Message 2 is the
 * shared way to dismiss and drop the progress dialog; 3 to 5 share, save or toast.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import java.util.ArrayList;
import java.util.List;

class ApplicationHandler extends Handler {
	final ApplicationManager manager;

	ApplicationHandler(ApplicationManager activity) {
		manager = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				@SuppressWarnings("unchecked")
				final ArrayAdapter<AppEntry> adapter = (ArrayAdapter<AppEntry>) manager
						.getListView().getAdapter();
				// Notifications stay off during the clear and refill, so the view redraws once, at
				// the notifyDataSetChanged below.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				// The copy is made under the loader's lock, the monitor the updater threads hold
				// while writing entry fields.
				synchronized (manager.loader) {
					ArrayList<AppEntry> list = manager.loader.list;
					for (int i = 0, size = list.size(); i < size; i++) {
						adapter.add(list.get(i));
					}
				}
				manager.updateStatus();

				adapter.notifyDataSetChanged();

				// The dialog is closed by queueing message 2, so it goes away after this refresh
				// has been handled.
				sendEmptyMessage(2);

				if (manager.getListView().getCount() == 0) {
					PrefsHelper.showToast(manager, R.string.no_app_show);
				}
				break;
			}
			case 2: {
				if (manager.progressDialog != null) {
					manager.progressDialog.dismiss();
					// Nulled so later 2, 201 and 203 messages see no dialog and skip it.
					manager.progressDialog = null;
				}
				break;
			}
			case 3: {
				// Code 2 is queued before the export starts; arg2 == 1 becomes the boolean flag
				// for shareList.
				sendEmptyMessage(2);
				PrefsHelper.shareList((String) msg.obj, "Android Applications - ", manager,
						msg.arg2 == 1);
				break;
			}
			case 4: {
				sendEmptyMessage(2);

				PrefsHelper.saveList(this, manager, (String) msg.obj, msg.arg1,
						"android_applications");
				break;
			}
			case 5: {
				PrefsHelper.showToast(manager, (String) msg.obj);
				break;
			}
			// Each exported item advances the dialog by one step and shows the name passed in obj.
			case 201: {
				if (manager.progressDialog != null) {
					manager.progressDialog.setMessage(manager.getString(R.string.exporting,
							msg.obj));
					manager.progressDialog.setProgress(manager.progressDialog.getProgress() + 1);
				}
				break;
			}
			case 202: {
				// An arg1 of 0 closes the dialog, any other value keeps it open; the error toast
				// is shown either way.
				if (msg.arg1 == 0 && manager.progressDialog != null) {
					manager.progressDialog.dismiss();
					manager.progressDialog = null;
				}

				PrefsHelper.showToast(manager, manager.getString(R.string.copy_error, msg.obj));
				break;
			}
			case 203: {
				@SuppressWarnings("unchecked")
				final List<AppEntry> appList = (List<AppEntry>) msg.obj;

				if (manager.progressDialog != null) {
					// arg1 is the exported count and arg2 the skipped count; the skip wording is
					// used only when arg2 is above 0, e.g. 5 and 2 pick exported_skip.
					manager.progressDialog.setMessage(msg.arg2 > 0 ? manager.getString(
							R.string.exported_skip, msg.arg1, msg.arg2) : manager.getString(
							R.string.exported, msg.arg1));
					manager.progressDialog.setProgress(manager.progressDialog.getMax());
					manager.progressDialog.dismiss();
					manager.progressDialog = null;
				}

				PrefsHelper.showToast(manager,

				msg.arg2 > 0 ? manager
						.getString(R.string.exported_to_skip, msg.arg1, PrefsHelper.getString(
								manager, "app_export_dir", "/sdcard/backups/"),
								msg.arg2) : manager.getString(R.string.exported_to, msg.arg1,
						PrefsHelper.getString(manager, "app_export_dir",
								"/sdcard/backups/")));

				Notification notification = new Notification(R.drawable.icon, manager.getResources()
						.getString(R.string.export_complete), System.currentTimeMillis());
				PendingIntent intent = PendingIntent.getActivity(manager, 0, new Intent(), 0);

				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(manager, manager.getResources().getString(
						R.string.export_complete), msg.arg2 > 0 ? manager.getString(
						R.string.exported_skip, msg.arg1, msg.arg2) : manager.getString(
						R.string.exported, msg.arg1), intent);

				((NotificationManager) manager.getSystemService(Context.NOTIFICATION_SERVICE))
						.notify(2, notification);

				manager.setBusy(false);
				if (PrefsHelper.getBoolean(manager, "show_backup_state")) {
					// An older backup-state updater is asked to stop before a replacement starts
					// with the exported appList.
					if (manager.backupUpdater != null) {
						manager.backupUpdater.stopRequested = true;
					}
					manager.backupUpdater = new BackupStateUpdater(manager, appList, manager.loader,
							manager.handler);
					manager.backupUpdater.start();
				}
				break;
			}
			case 204:
			case 205:
			case 207: {
				@SuppressWarnings("unchecked")
				final ArrayAdapter<AppEntry> adapter = (ArrayAdapter<AppEntry>) manager
						.getListView().getAdapter();
				// arg1 of 1 means the sender resorted the loader's list, so the adapter is
				// rebuilt; otherwise only entry fields changed and a redraw is enough.
				if (msg.arg1 == 1) {
					adapter.setNotifyOnChange(false);
					adapter.clear();
					synchronized (manager.loader) {
						ArrayList<AppEntry> list = manager.loader.list;
						for (int i = 0, size = list.size(); i < size; i++) {
							adapter.add(list.get(i));
						}
					}
				}

				adapter.notifyDataSetChanged();
				break;
			}
			case 206: {
				((ArrayAdapter) manager.getListView().getAdapter()).notifyDataSetChanged();
				break;
			}
			case 208: {
				// Updaters still working on the previous list are flagged to stop; nothing waits
				// for them to end.
				if (manager.sizeUpdater != null) {
					manager.sizeUpdater.stopped = true;
				}

				if (manager.resourceUpdater != null) {
					manager.resourceUpdater.stopped = true;
				}

				if (manager.backupUpdater != null) {
					manager.backupUpdater.stopRequested = true;
				}

				// The new list arrives in obj and is sorted with the saved order before message 1
				// copies it into the adapter.
				manager.loader.setApps((ArrayList<AppEntry>) msg.obj);

				manager.loader.sort(PrefsHelper.getInt(manager, "sort_order_type", 0),
						PrefsHelper.getInt(manager, "sort_direction", 1));

				manager.handler.sendEmptyMessage(1);

				// Sizes are computed only when show_size is on, while the label and icon updater
				// always starts.
				if (PrefsHelper.getBoolean(manager, "show_size")) {
					manager.sizeUpdater = new SizeUpdater(manager, manager.loader, manager.handler);
					manager.sizeUpdater.start();
				}

				manager.resourceUpdater = new ResourceUpdater(manager, manager.loader,
						manager.handler);
				manager.resourceUpdater.start();

				if (PrefsHelper.getBoolean(manager, "show_backup_state")) {
					manager.backupUpdater = new BackupStateUpdater(manager, null, manager.loader,
							manager.handler);
					manager.backupUpdater.start();
				}
				break;
			}
			default:
				break;
		}
	}
}
