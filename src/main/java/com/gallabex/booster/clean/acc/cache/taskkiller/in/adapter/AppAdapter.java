/*
 * Binds AppInfo items to rows built from the app_item layout, showing each app's icon, label and a
 * selectable checkbox image. Rows are recycled through a ViewHolder kept as the row's tag. Each
 * checkbox gets a CheckClickListener that writes its toggled state back into the matching item.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

public class AppAdapter extends ArrayAdapter {

    LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo item = (AppInfo) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
            // The listener is attached only once per inflated row, so it cannot hold a fixed
            // index; it finds its item through the position tag set below.
            holder.checkbox.setOnClickListener(new CheckClickListener(this));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Re-tagged on every bind because a recycled row can show a different position than when
        // it was inflated.
        holder.checkbox.setTag(position);
        holder.icon.setImageDrawable(item.icon);
        holder.name.setText(item.label);
        holder.checkbox.setSelected(item.selected);
        return convertView;
    }

    protected AppAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its rows itself.
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }
}
