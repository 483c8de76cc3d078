/*
 * Binds each AppInfo in the inherited list to an app_item row, like TaskKillAdapter, but it
 * survives a failed icon load by showing a default icon. The check box and the whole row each get
 * a new listener on every bind. UninstallCheckListener flips the box and reports no package.
 * UninstallRowListener flips the item, reports its package name and redraws the list so the box
 * follows.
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

public class UninstallAdapter extends AppListAdapter {

    public UninstallAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppInfo item = getAppInfo(position);
        // Starts null so that the fallback branch below is taken when loading fails.
        Drawable drawable = null;
        // A failed icon load is logged and leaves drawable null, so the default icon below is
        // used.
        try {
            drawable = item.appInfo.loadIcon(packageManager);
        } catch (Exception e) {
            // Printing the stack trace is the only handling; binding goes on with the default
            // icon.
            e.printStackTrace();
        }
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so app_item's root layout params are not applied.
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
        // Listeners are rebuilt on each bind with the current position, since a recycled row may
        // now show a different item.
        checkbox.setOnClickListener(new UninstallCheckListener(this, position));
        // The position is also kept in the box's tag, next to the one in its listener.
        checkbox.setTag(Integer.valueOf(position));
        if (drawable != null) {
            holder.icon.setImageDrawable(drawable);
        } else {
            // Set explicitly so a recycled row never keeps the previous app's icon.
            holder.icon.setImageResource(R.drawable.default_app_icon);
        }
        holder.name.setText(item.label);
        // A null info clears the text a recycled row still shows.
        holder.info.setText(item.info);
        // Set on every bind from the item, because a recycled row keeps its previous check state.
        holder.checkbox.setSelected(item.selected);
        // A click anywhere on the row also toggles selection, and that path passes the package
        // name.
        convertView.setOnClickListener(new UninstallRowListener(this, position));
        return convertView;
    }

    /**
     * Empty: nothing held by this adapter needs releasing.
     */
    @Override
    protected void releaseContext() {
    }
}
