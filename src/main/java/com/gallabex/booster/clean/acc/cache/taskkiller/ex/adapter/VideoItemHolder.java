/*
 * Plain holder with no behaviour. The four fields start null and are filled by whoever inflates
 * the row.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one list row, kept in the row's tag so a recycled row can be rebound without
 * looking them up again.
 */
class VideoItemHolder {
    ImageView icon;
    TextView title;
    TextView description;
    ImageView checkBox;
}
