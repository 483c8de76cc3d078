/*
 * Callback receiving the menu, row index and action id of a clicked row.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

public interface ActionItemSelectListener
{
	void onItemSelected(ActionPopupMenu source, int position, int actionId);
}
