/*
 * Shows one image, taking the file path from the "filepath" intent extra and having ImageLoader
 * draw it into the layout's image view.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.ImageLoader;

public class ViewImageActivity extends Activity {
	TextView imageTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_image);
		String imagePath = this.getIntent().getStringExtra("filepath");
		ImageLoader imageLoader = new ImageLoader(this.getApplication());
		imageLoader.display(imagePath, (ImageView) findViewById(R.id.full_image_view));
		// The caption view is only looked up here; no text is set on it.
		imageTextView = (TextView) findViewById(R.id.imagetext);

	}
}
