/*
 * Callback that BasicPopupMenu invokes when closed while dismissed is false.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

public interface DismissListener
{
    void onDismissed();
}
