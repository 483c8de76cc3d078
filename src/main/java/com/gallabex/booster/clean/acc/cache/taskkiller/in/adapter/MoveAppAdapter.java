/*
 * Draws one recycled app_item row per AppInfo, like HistoryAdapter. The icon is loaded through the
 * PackageManager on every bind, and new MoveCheckListener and MoveRowListener objects carry the
 * current position.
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

public class MoveAppAdapter extends AppListAdapter {

    public MoveAppAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AppInfo item = getAppInfo(position);
        Drawable icon = item.appInfo.loadIcon(packageManager);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.info = (TextView) convertView.findViewById(R.id.tvInfo);
            holder.checkbox = (ImageView) convertView
                    .findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are replaced on every bind, not only on inflation, because a recycled row may
        // now show a different position.
        holder.checkbox.setOnClickListener(new MoveCheckListener(this, position));
        holder.checkbox.setTag(position);
        holder.icon.setImageDrawable(icon);
        holder.name.setText(item.label);
        // A null info clears the text a recycled row still shows.
        holder.info.setText(item.info);
        holder.checkbox.setSelected(item.selected);
        convertView.setOnClickListener(new MoveRowListener(this, position));
        return convertView;
    }

    /**
     * Empty, so context survives clearItems.
     */
    @Override
    protected void releaseContext() {
    }
}
