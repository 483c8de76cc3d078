package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.graphics.Bitmap;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

/**
 * Runs on the handler thread and rechecks staleness, because the view may be rebound between post
 * and run. A null bitmap gets the same placeholder as ImageLoader.
 */
class ViewUpdater implements Runnable {
	final ImageLoader loader;
	Bitmap bitmap;
	LoadRequest request;

	public ViewUpdater(ImageLoader loader, Bitmap bitmap, LoadRequest request) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.request = request;
	}

	@Override
	public void run() {
		// If we're stale, we return without updating the view.
		if (loader.isStale(request))
			return;
		// If we didn't get a bitmap from the loader, show the default image.
		if (bitmap != null) {
			request.view.setImageBitmap(bitmap);
		} else {
			request.view.setImageResource(R.drawable.all_grid);
		}
	}
}
