/*
 * Callback that ActionPopupMenu invokes when closed other than by an item click.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

public interface MenuDismissListener
{
	void onMenuDismiss();
}
