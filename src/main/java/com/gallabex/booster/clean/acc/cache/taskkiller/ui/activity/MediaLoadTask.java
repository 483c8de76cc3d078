/*
 * A MediaSizeTask that differs only in its start message, which is a loading text; it does not
 * reset the byte count or disable the list.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

class MediaLoadTask extends MediaSizeTask {
	final CommonMediaActivity activity;

	MediaLoadTask(CommonMediaActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void showScanStart() {
		activity.statusText.setText(activity.getString(R.string.loading));
	}

}
