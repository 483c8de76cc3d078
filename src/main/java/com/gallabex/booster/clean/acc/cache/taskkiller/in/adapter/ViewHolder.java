/*
 * Caches a row's child views so recycled rows skip repeated lookups.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView name;
    TextView info;
    ImageView checkbox;
}
