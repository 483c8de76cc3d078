/*
 * Builds the list of running apps on a worker thread and then shows how much device memory is in
 * use. onPreExecute empties the grid on the UI thread. loadProcesses adds an AppInfo with a RAM
 * figure to appModel for each resolvable package and posts taskKillHandler messages as it goes.
 * showMemory then computes used over total RAM and either animates the gauge with a ProgressThread
 * or sets it directly. Because appModel, adapter and the views belong to TaskKillActivity,
 * worker-thread results reach the UI only through handler messages.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Debug;
import android.text.format.Formatter;
import android.util.Log;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.gallabex.booster.clean.acc.cache.taskkiller.ProgressThread;
import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.MemoryUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.ProcessUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class LoadProcessesTask extends AsyncTask {
	/**
	 * Owning screen; it supplies the model, views, handlers and context used in every phase.
	 */
	final TaskKillActivity activity;

	@Override
	protected Object doInBackground(Object... params) {
		// loadProcesses returns null when it completes, so onPostExecute receives null.
		return loadProcesses();
	}

	@Override
	protected void onPostExecute(Object result) {
		showMemory((Exception) result);
	}

	LoadProcessesTask(TaskKillActivity taskKillActivity) {
		this.activity = taskKillActivity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.resetProgress();
		// Detaching and re-attaching the adapter around clearItems makes the grid redraw from an
		// empty list before new results arrive.
		this.activity.gridView.setAdapter(null);
		this.activity.adapter.clearItems();
		this.activity.gridView.setAdapter(this.activity.adapter);
	}

	protected Exception loadProcesses(String... args) {
		// Cleared before each scan so that repeated runs start from an empty model.
		this.activity.appModel.clear();
		List processes = AndroidProcesses
				.getRunningAppProcessInfo(activity.getApplicationContext());
		PackageManager packageManager = this.activity
				.getApplicationContext().getPackageManager();
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		Iterator iterator = processes.iterator();

		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator
					.next();
			// Drops any ":suffix" of a secondary process, so "com.example.app:remote" becomes
			// "com.example.app"; each process is still handled separately, so an app with two
			// processes passes through here twice.
			String packageName = processInfo.processName.split(":")[0];
			// Skip system processes, this app and "com.rrs" packages
			if (!packageName.contains("com.android")
					&& !packageName.equals(activity.getPackageName())
					&& !packageName.contains("com.rrs")) {
				ApplicationInfo applicationInfo;
				try {
					applicationInfo = packageManager
							.getApplicationInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// A package the manager cannot resolve is left out and the scan continues with
					// the next process.
					applicationInfo = null;
				}
				if (applicationInfo != null) {
					AppInfo appInfo = new AppInfo();
					appInfo.appInfo = applicationInfo;
					appInfo.label = applicationInfo.loadLabel(packageManager);
					// Memory info for the package's pids; only the first entry is read below.
					Debug.MemoryInfo ramAppInfo []= activityManager.getProcessMemoryInfo(ProcessUtil.getPids(applicationInfo.packageName));
					int pss = ramAppInfo[0].dalvikPss + ramAppInfo[0].nativePss;
					// PSS values are in kilobytes
					long ramBytes = (ramAppInfo[0].otherPss + pss) * 1024;
					appInfo.info = activity.getString(R.string.ram)
							+ Formatter
									.formatFileSize(this.activity, ramBytes);
					this.activity.appModel.add(appInfo);
					// One refresh per app added, so the grid fills in as the scan proceeds.
					this.activity.taskKillHandler.sendEmptyMessage(100);
				}
				ProcessUtil.clearCache();
				// Sent for every process that is not skipped, whether or not it resolved, and sets
				// the status text to an empty string.
				this.activity.taskKillHandler.sendMessage(this.activity.taskKillHandler
						.obtainMessage(102, ""));
			}
		}

		return null;
	}

	protected void showMemory(Exception exception) {
		// Runs on the UI thread, because it is called from onPostExecute.
		super.onPostExecute(exception);
		this.activity.clearSelectAll();
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryInfo(memoryInfo);
		try {
			// Total RAM is cached under "totalRam". A stored 0 means it has not been measured yet,
			// so the first run asks MemoryUtil and saves the result.
			long totalRam =  PrefUtil.getLong(activity, "totalRam", 0L);
			if (totalRam == 0){
				totalRam = MemoryUtil.getTotalMemory(activity);
				PrefUtil.putLong(activity, "totalRam",totalRam);
			}
			long used = totalRam - memoryInfo.availMem;
			Log.d("RAM_SIZE_MATTER", "Ram size memory " + Formatter.formatFileSize(activity, totalRam) + " used " + Formatter.formatFileSize(activity, used));
			// For example, 1.5 GB used of 4 GB gives 37.5; the cast to int below truncates this to
			// 37 as the animation target.
			float usedPercent = (float) (100L * used) / totalRam;
			this.activity.taskKillHandler.sendMessage(this.activity.taskKillHandler
					.obtainMessage(

						102,
						(Formatter.formatFileSize(this.activity, used) + "/" + Formatter
								.formatFileSize(this.activity, totalRam))));
			// At 2 percent or more, a ProgressThread posts steps to activity.handler up to that
			// target; below 2, the gauge is set at once without animation.
			if (usedPercent >= 2)
			{
				this.activity.progressThread = new ProgressThread(
						this.activity.handler, (int) usedPercent);
				this.activity.progressThread.start();
			} else {
				NumberFormat formatter = DecimalFormat
						.getInstance(Locale.US);
				// Two fixed fraction digits, so for example 1.234 is formatted as "1.23" and
				// parsed back as 1.23.
				formatter.setMinimumFractionDigits(2);
				formatter.setMaximumFractionDigits(2);
				float roundedPercent = 0;
				try {
					// The formatter writes a dot separator whatever the device locale, so
					// parseFloat reads its text.
					roundedPercent = Float.parseFloat(formatter
							.format((double) usedPercent));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				this.activity.progressView.setProgress(0, roundedPercent);
			}
			// When the scan found no apps, message 104 installs the empty-list view.
			if (this.activity.appModel.size() <= 0)
				this.activity.taskKillHandler.sendEmptyMessage(104);

		} catch (Exception e) {
			// Any failure in the memory step is logged, and the remaining steps of this method are
			// skipped.
			e.printStackTrace();
		}

	}
}
