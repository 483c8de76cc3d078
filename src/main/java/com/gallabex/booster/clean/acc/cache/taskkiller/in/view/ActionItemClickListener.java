/*
 * Click handler bound to one ActionPopupMenu row that reports its index and action id to the
 * menu's item listener, then closes the menu unless that item reports selected.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.view.View;

class ActionItemClickListener implements View.OnClickListener {
    private final int index;
    final ActionPopupMenu owner;
    private final int actionId;

    ActionItemClickListener(ActionPopupMenu owner, int index, int actionId) {
        this.owner = owner;
        this.index = index;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemListener != null) {
            owner.itemListener.onItemSelected(owner,
                    index, actionId);
        }
        if (!owner.getItem(index).isSelected()) {
            // Set before dismiss so that onDismiss skips the menu dismiss listener.
            owner.dismissed = true;
            owner.dismiss();
        }
    }
}
