/*
 * Loads image files into ImageViews off the UI thread. display records the latest path for each
 * view, then shows a cached bitmap, or shows the placeholder and submits a LoadTask to a
 * five-thread pool. The task decodes a downsampled bitmap, caches it and posts a ViewUpdater
 * through handler; isStale drops results for views that have since been given another path.
 * handler binds to the constructing thread's looper, so the loader must be created on the UI
 * thread for updates to reach views.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	ImageCache cache = new ImageCache();
	/**
	 * Weak keys let collected views drop out; the map is synchronized because pool threads read it
	 * through isStale.
	 */
	private Map viewTags = Collections.synchronizedMap(new WeakHashMap());
	Handler handler = new Handler();
	final int placeholderRes;

	public ImageLoader(Context context) {
		placeholderRes = R.drawable.all_grid;
		executor = Executors.newFixedThreadPool(5);
	}

	ExecutorService executor;

	public void display(String key, ImageView view) {
		viewTags.put(view, key);

		/* retrieve from cache if exists */
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			submitLoad(key, view);
			view.setImageResource(placeholderRes);
		}
	}

	private void submitLoad(String key, ImageView view) {
		/* launch a thread and load the image */
		LoadRequest request = new LoadRequest(this, key, view);
		executor.submit(new LoadTask(this, request));
	}

	Bitmap loadBitmap(String key) {
		Bitmap bitmap = decodeSampled(new File(key));
		if (bitmap == null) {
			return null;
		}

		return bitmap;
	}

	/**
	 * Reads only the bounds first, then halves while both halves stay at least 512: 4000x3000
	 * gives scale 4 and a 1000x750 bitmap. A missing file returns null quietly.
	 */
	private Bitmap decodeSampled(File f) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(fis, null, o);
			} finally {
				fis.close();
			}

			final int REQUIRED_SIZE = 512;

			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			Bitmap b;
			try {
				b = BitmapFactory.decodeStream(fis, null, o2);
			} finally {
				fis.close();
			}

			return b;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	boolean isStale(LoadRequest request) {
		/*
		 * Here we get the last path that we should load into the view. If it
		 * isn't the same as the path in the request, then we just ignore it.
		 */
		String lastPath = (String) viewTags.get(request.view);
		// Null means the view was never registered or has been collected.
		return lastPath == null || !lastPath.equals(request.path);
	}

	public void clearCache() {
		cache.clear();

	}
}
