/*
 * Check-box click handler for VideoListAdapter rows. It is bound to one position, and that
 * adapter's items must hold MediaItem objects or the cast throws.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaItem;

/**
 * Toggles the check image, stores the new state in item.selected, then reports it to the listener as
 * event type 1.
 */
class VideoCheckListener implements View.OnClickListener {

	/**
	 * Captured at construction and not range-checked, so if the list has since shrunk below it,
	 * items.get throws.
	 */
	private final int position;
	final VideoListAdapter adapter;
	VideoCheckListener(VideoListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The toggle must come first so that both the stored and the reported state are the new
		// one.
		v.setSelected(!v.isSelected());
        ((MediaItem) adapter.items.get(position)).selected = v.isSelected();
		if (adapter.listener != null) {
			// The listener receives the state just written into the item.
			adapter.listener.onSelectionChanged(v.isSelected(), null, 1, position);
		}
	}
}
