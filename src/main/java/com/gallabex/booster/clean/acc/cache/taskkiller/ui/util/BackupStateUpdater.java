/*
 * Runs on its own thread to compare each listed app with an APK copy in the backup folder, and
 * records the result on the loader's AppEntry for that package. The backup root comes from the
 * app_export_dir preference, and the system/ or user/ subfolder is chosen by the app's FLAG_SYSTEM
 * bit. The archive's versionCode is read through PackageManager. Status writes happen under the
 * loader's lock. At the end it re-sorts when the sort order preference is 6, then sends message
 * 207 with arg1 set to 1 after a sort and 0 otherwise. When stopRequested is set, or the list is
 * empty, no message is sent.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.util.List;

final class BackupStateUpdater extends Thread {
	private final Activity activity;
	private List items;
	
	private final AppListLoader loader;
	
	/**
	 * Checked before each item; volatile so that a write from another thread is seen by the loop.
	 */
	volatile boolean stopRequested;
	
	private final Handler handler;
	
	BackupStateUpdater(final Activity pActivity, final List pItems, final AppListLoader pLoader,
	        final Handler pHandler) {
		super("BackupStateUpdater");
		this.activity = pActivity;
		this.items = pItems;
		this.loader = pLoader;
		this.handler = pHandler;
	}
	
	@Override
	public void run() {
		// With no list passed in, the loader's list is loaded on this thread.
		if (this.items == null) {
			this.items = this.loader.load();
		}
		
		if (this.items == null || this.items.size() == 0) {
			return;
		}
		
		final String prefsBackupDir = PrefsHelper.getString(this.activity,
		        "app_export_dir", "/sdcard/backups/");
		
		File systemDir = new File(prefsBackupDir);
		
		// A missing root or subfolder leaves the directory null, and every app of that kind then
		// gets status 0.
		if (systemDir.exists()) {
			systemDir = new File(systemDir, "system/");
			if (!systemDir.exists()) {
				systemDir = null;
			}
		} else {
			systemDir = null;
		}
		
		File userDir = new File(prefsBackupDir);
		
		if (userDir.exists()) {
			userDir = new File(userDir, "user/");
			if (!userDir.exists()) {
				userDir = null;
			}
		} else {
			userDir = null;
		}
		
		final PackageManager p = this.activity.getPackageManager();
		
		for (int i = 0, size = this.items.size(); i < size; i++) {
			if (this.stopRequested) {
				return;
			}
			
			final ApplicationInfo ai = ((AppEntry) this.items.get(i)).info;
			// Statuses go to the loader's map entry, not to the list item; packages missing from
			// the map are skipped and keep their status.
			final AppEntry origAppEntry = this.loader.map.get(ai.packageName);
			
			if (origAppEntry == null) {
				continue;
			}
			
			File backupFile = null;
			
			final boolean isSystemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			
			if (isSystemApp) {
				if (systemDir == null) {
					synchronized (this.loader) {
						origAppEntry.status = 0;
					}
					continue;
				}
				backupFile = systemDir;
			} else {
				if (userDir == null) {
					synchronized (this.loader) {
						origAppEntry.status = 0;
					}
					continue;
				}
				backupFile = userDir;
			}
			
			if (ai.sourceDir == null || ApplicationManager.resolveSourceFile(ai.sourceDir) == null) {
				synchronized (this.loader) {
					origAppEntry.status = 0;
				}
				continue;
			}
			
			if (ai.packageName == null) {
				synchronized (this.loader) {
					origAppEntry.status = 0;
				}
				continue;
			}
			
			// The expected backup is <package>.apk in the chosen folder, for example
			// user/com.example.app.apk.
			backupFile = new File(backupFile, new StringBuilder(ai.packageName).append(".apk")
			        .toString());
			
			if (!backupFile.exists()) {
				synchronized (this.loader) {
					origAppEntry.status = 0;
				}
				continue;
			}
			
			final PackageInfo pi = p.getPackageArchiveInfo(backupFile.getAbsolutePath(), 0);
			
			if (pi == null) {
				synchronized (this.loader) {
					origAppEntry.status = 0;
				}
				continue;
			}
			
			synchronized (this.loader) {
				// Status 0 is set on every earlier failure path. Otherwise 1 means the archive is
				// older than the installed version, 2 means the same version and 3 means newer; an
				// installed version of 12 with an archive of 10 gives 1.
				if (pi.versionCode < origAppEntry.installedVersion) {
					origAppEntry.status = 1;
				} else if (pi.versionCode == origAppEntry.installedVersion) {
					origAppEntry.status = 2;
				} else {
					origAppEntry.status = 3;
				}
			}
		}
		
		if (PrefsHelper.getInt(this.activity, "sort_order_type", 0) == 6) {
			
			// Sort type 6 is applied again with the saved direction, which defaults to 1.
			this.loader.sort(6, PrefsHelper.getInt(this.activity, "sort_direction", 1));
			
			this.handler.sendMessage(this.handler.obtainMessage(207, 1, 0));
			
		} else {
			this.handler.sendMessage(this.handler.obtainMessage(207, 0, 0));
		}
	}
}
