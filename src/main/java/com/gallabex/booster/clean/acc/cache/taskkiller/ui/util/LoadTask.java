/*
 * Runs a load on a pool thread: it checks staleness before decoding to skip work and again before
 * posting, and caches the decoded result either way.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.graphics.Bitmap;

class LoadTask implements Runnable {
	final ImageLoader loader;
	LoadRequest request;

	LoadTask(ImageLoader loader, LoadRequest request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			if (loader.isStale(request))
				return;
			Bitmap bmp = loader.loadBitmap(request.path);
			loader.cache.put(request.path, bmp);
			if (loader.isStale(request))
				return;
			ViewUpdater updater = new ViewUpdater(loader, bmp, request);
			loader.handler.post(updater);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
