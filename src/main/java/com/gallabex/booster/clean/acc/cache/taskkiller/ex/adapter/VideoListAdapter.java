/*
 * Binds MediaItem entries from the inherited items list into list_item_row rows for a video list.
 * Each row's child views are looked up once and kept in a holder stored as the view's tag, so
 * recycled rows skip the lookups. A bound row shows the title, the file path, the thumbnail or a
 * default video icon, and a check image that mirrors the item's selected flag. Taps on the path
 * and on the check image go to listeners made with this adapter and the row position.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaItem;

public class VideoListAdapter extends BaseListAdapter {

    public VideoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_row, parent, false);
            holder = new VideoItemHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.description = (TextView) convertView.findViewById(R.id.txtDesc);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.selection_check);
            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }
        MediaItem item = (MediaItem) items.get(position);
        // Concatenation turns a null title into the text "null" instead of passing null to
        // setText.
        holder.title.setText(item.title + "");
        // Clearing first stops a recycled row from keeping the previous item's bitmap. When item.thumbnail
        // is null the default video icon is shown instead.
        holder.icon.setImageBitmap(null);
        if (item.thumbnail != null) {
            holder.icon.setImageBitmap(item.thumbnail);
        } else {
            holder.icon.setImageResource(R.drawable.video_icon);
        }
        holder.description.setText(item.path + "");

        // Each row shows its item's own flag, which select-all sets for every item.
        if (item.selected) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }

        // New listeners are attached on each bind because a recycled row may now stand for another
        // position.
        holder.description.setOnClickListener(new VideoItemClickListener(this, position));
        holder.checkBox.setOnClickListener(new VideoCheckListener(this, position));
        return convertView;

    }

    @Override
    protected void reload() {
    }
}
