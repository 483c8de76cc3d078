/*
 * Passes a click on a BaseListAdapter row to that adapter's listener together with the row's
 * position. Items and selection are left untouched.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.view.View;

/**
 * Reports the box's current state for this row without changing it.
 */
class MediaItemClickListener implements View.OnClickListener{
final BaseListAdapter adapter;
/**
 * Fixed when the listener is built; no range check is made before the call.
 */
private final int position;


MediaItemClickListener(BaseListAdapter adapter,int position){
	this.adapter= adapter;
	this.position=position;
}

@Override
public void onClick(View v) {
	if(adapter.listener!=null){
      	// 0 marks a click on the item text
      	adapter.listener.onSelectionChanged(v.isSelected(), null,0,position);
      }
}
}
