/*
 * Passes a description click to VideoListAdapter's listener with the stored position. Changing the
 * selection is left to the check-box handler.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.view.View;

/**
 * Reports a click on the row description to the listener as event type 0, passing the view's
 * selected state without changing it.
 */
class VideoItemClickListener implements View.OnClickListener {

	private final int position;
	final VideoListAdapter adapter;
	VideoItemClickListener(VideoListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Without a listener the click has no effect.
		if (adapter.listener != null) {
			adapter.listener.onSelectionChanged(v.isSelected(), null, 0, position);
		}
	}
}
