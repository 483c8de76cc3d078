/*
 * Keeps the four child views of one selectable row, stored as that row's tag.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SelectableItemHolder {
	ImageView icon;
	TextView title;
	TextView description;
	ImageView checkBox;
}
