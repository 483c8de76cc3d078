/*
 * Shows the uninstall sort menu anchored at the tapped view and marks the filter icon selected;
 * the sort or dismiss listener deselects it afterwards.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.view.View;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.ActionPopupMenu;

class UninstallFilterClickListener implements View.OnClickListener
{
    final UninstallActivity activity;
    private final ActionPopupMenu sortMenu;
    private final ImageView view;

     UninstallFilterClickListener(UninstallActivity uninstallactivity, ActionPopupMenu actionpopupmenu, ImageView imageview)
    {
        activity = uninstallactivity;
        sortMenu = actionpopupmenu;
        view = imageview;
    }

    @Override
    public void onClick(View view1)
    {
        sortMenu.show(view1);
        view.setSelected(true);
    }
}
