/*
 * Holds the four child views of a list_item_row, so FileListAdapter looks them up only when it
 * first inflates a row.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row view cache stored in the row's tag so that rebinding skips findViewById.
 */
class FileItemHolder {
	ImageView icon;
	TextView title;
	TextView description;
	ImageView checkBox;
}
