/*
 * Handles an entry picked from the sort menu. It clears the icon mark, stores the matching sort
 * type and direction under the keys AppLoadTask reads on reload, sorts appModel at once and asks
 * moveHandler to redraw.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionItemSelectListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;

class SortSelectListener implements ActionItemSelectListener {
    
    final MoveActivity activity;
    private final ImageView imageView;

    SortSelectListener(MoveActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onItemSelected(ActionPopupMenu source, int position, int actionId) {
        // Cleared for any actionId, including ids the branches below ignore.
        imageView.setSelected(false);
        // Ids map to stored pairs: 1 to type 0 with direction 1, 3 to type 4 with direction -1,
        // and 6 to type 8 with direction -1. Any other id changes neither preferences nor order,
        // and the direction read back equals the value just written.
        if (actionId == 1) {
            PrefUtil.putInt(activity, "sort_order_type", 0);
            PrefUtil.putInt(activity, "sort_direction", 1);

            activity.appModel.sort(0,
                    PrefUtil.getInt(activity, "sort_direction", 1));
            // UPDATE_LIST follows the sort, as AppLoadTask sends it after each added item.
            activity.moveHandler.sendEmptyMessage(MoveHandler.UPDATE_LIST);
        } else if (actionId == 3) {
            PrefUtil.putInt(activity, "sort_order_type", 4);
            PrefUtil.putInt(activity, "sort_direction", -1);

            activity.appModel.sort(4,
                    PrefUtil.getInt(activity, "sort_direction", -1));
            activity.moveHandler.sendEmptyMessage(MoveHandler.UPDATE_LIST);
        } else if (actionId == 6) {
            PrefUtil.putInt(activity, "sort_order_type", 8);
            PrefUtil.putInt(activity, "sort_direction", -1);

            activity.appModel.sort(8,
                    PrefUtil.getInt(activity, "sort_direction", -1));
            activity.moveHandler.sendEmptyMessage(MoveHandler.UPDATE_LIST);
        }
    }
}
