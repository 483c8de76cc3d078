/*
 * Base for the list adapters. It holds a raw ArrayList of AppInfo rows and answers count and
 * lookups from it. Its items and listener fields are read directly by the per-row click listeners
 * in this package, which flip AppInfo.selected and report to the TaskKillListener. Subclasses
 * supply getView and decide through releaseContext what clearItems also drops.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.gallabex.booster.clean.acc.cache.taskkiller.TaskKillListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.model.AppInfo;

import java.util.ArrayList;

public abstract class AppListAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList items;
    protected LayoutInflater inflater;
    protected PackageManager packageManager;
    protected TaskKillListener listener;

    public Object getItem(int position) {
        return getAppInfo(position);
    }

    public AppListAdapter(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list held before is emptied before it is replaced, so passing that same list in leaves
     * the adapter with no rows.
     */
    public void setItems(ArrayList items) {
        if (this.items != null)
            this.items.clear();
        this.items = items;
    }

    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setItems.
        return items == null ? 0 : items.size();
    }

    public AppInfo getAppInfo(int position) {
        return (AppInfo) items.get(position);
    }

    /**
     * Every row reports id 0, so rows can't be told apart by id.
     */
    public long getItemId(int position) {
        return 0L;
    }

    public void selectAll(boolean select) {
        for (int position = 0; position < getCount(); position++) {
            ((AppInfo) items.get(position)).selected = select;
        }

        notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return items;
    }

    public void clearItems() {
        if (items != null)
            items.clear();
        releaseContext();
    }

    protected abstract void releaseContext();

    public void setListener(TaskKillListener listener) {
        this.listener = listener;
    }
}
