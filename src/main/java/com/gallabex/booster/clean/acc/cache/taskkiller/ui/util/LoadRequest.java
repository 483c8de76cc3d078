package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.widget.ImageView;

/**
 * This is a simple class which does nothing but to hold the parameters
 * that the image loading thread needs such as the path we want to load and the view.
 * 
 */
class LoadRequest {
	final ImageLoader loader;
	/**
	 * Serves both as the cache key and as the value compared with viewTags for staleness.
	 */
	public String path;
	public ImageView view;

	public LoadRequest(ImageLoader loader, String path, ImageView view) {
		this.loader = loader;
		this.path = path;
		this.view = view;
	}
}
