/*
 * Clears the filter icon's selected state when the uninstall sort menu closes, undoing the state
 * that UninstallFilterClickListener sets on a click.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.MenuDismissListener;

class UninstallDismissListener implements MenuDismissListener
{
    final UninstallActivity activity;
    private final ImageView view;

    UninstallDismissListener(UninstallActivity uninstallactivity, ImageView imageview)
    {
        activity = uninstallactivity;
        view = imageview;
    }

    @Override
    public void onMenuDismiss()
    {
        view.setSelected(false);
    }
}
