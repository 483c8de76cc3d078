/*
 * Callback through which adapters report row clicks, position and check state.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller;

public interface TaskKillListener {
  public void onSelectionChanged(boolean checked,String uid,int selectionType,int position);
}
