/*
 * Binds each AppInfo in the inherited list to an app_item row, showing the icon loaded through the
 * inherited packageManager, the label, the info text and the check state. Two click paths are
 * attached on each bind. TaskKillCheckListener flips the box itself and reports no package name.
 * TaskKillRowListener flips the item, reports its package name and redraws the list.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

public class TaskKillAdapter extends AppListAdapter {

    public TaskKillAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched before the row is prepared, so a bad position fails before any view work.
        AppInfo item = getAppInfo(position);
        // The icon is loaded again on every bind rather than taken from the item.
        Drawable drawable = item.appInfo.loadIcon(packageManager);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of app_item's root view are not
            // applied.
            convertView = inflater.inflate(R.layout.app_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.info = (TextView) convertView.findViewById(R.id.tvInfo);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageView checkbox = holder.checkbox;
        // Listeners are rebuilt on each bind with the current position, because a recycled row may
        // now show another item.
        checkbox.setOnClickListener(new TaskKillCheckListener(this, position));
        // The position is also kept in the box's tag, next to the one captured by its listener.
        checkbox.setTag(Integer.valueOf(position));
        holder.icon.setImageDrawable(drawable);
        holder.name.setText(item.label);
        // A null info clears the text a recycled row still shows.
        holder.info.setText(item.info);
        // Set from the item on every bind, because a recycled row keeps the check state of the
        // item it last showed.
        holder.checkbox.setSelected(item.selected);
        // A click anywhere on the row also toggles the item, and that path reports the package
        // name.
        convertView.setOnClickListener(new TaskKillRowListener(this, position));
        return convertView;
    }

    /**
     * Nothing to release on reset.
     */
    @Override
    protected void releaseContext() {
    }
}
