/*
 * Applies cache-screen updates on the thread whose looper backs this handler, choosing the action
 * by message.what. The actions are: refresh the adapter from cacheData, merge and re-sort the
 * items, set the status text, install the empty view, restart the scan, or dismiss the progress
 * dialog. Codes not listed fall to default and do nothing.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;

class CacheHandler extends Handler {
    /**
     * The screen whose adapter, cacheData, views and dialog every case reads or writes.
     */
    final CacheActivity activity;

     CacheHandler(CacheActivity cacheActivity)
    {
        activity = cacheActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 100:
                activity.adapter.setItems(activity.cacheData.snapshot());
                activity.adapter.notifyDataSetChanged();
                activity.showEmptyMessage();
                break;

            case 101:
                // Keeps the items that filterBySize passes with argument 2, then re-applies the
                // saved sort so the grid order matches the stored preference; 0 and 1 are used
                // when nothing is stored.
                activity.cacheData.mergeItems(activity.filterBySize(activity.cacheData.items, 2));
                int order = PrefUtil.getInt(activity, "sort_order_type", 0);
                int direction = PrefUtil.getInt(activity, "sort_direction", 1);
                activity.cacheData.sort(order, direction);
                activity.adapter.setItems(activity.cacheData.snapshot());
                activity.adapter.notifyDataSetChanged();
                break;

            case 102:
                // message.obj must be a String, or this cast throws.
                activity.statusText.setText((String) message.obj);
                break;

            case 104:
                TextView textView = (TextView) activity.findViewById(R.id.empty_view);
                textView.setText(R.string.text_empty_list_cache);
                activity.gridView.setEmptyView(textView);
                break;

            case 103:
                activity.restartScan();
                break;

            case 2:
                // The null check lets this message arrive more than once; clearing the field makes
                // a repeat a no-op.
                if ((null != activity.progressDialog)) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                break;
        }
    }
}
