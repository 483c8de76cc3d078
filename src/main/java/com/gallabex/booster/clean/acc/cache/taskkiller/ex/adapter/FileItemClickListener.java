/*
 * Click handler for a row's description text in FileListAdapter. It only passes the click on to
 * the adapter's listener.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.view.View;

/**
 * Reports the box's current state for this row without changing it or the item.
 */
class FileItemClickListener implements View.OnClickListener {
	final FileListAdapter adapter;
	private final int position;

	FileItemClickListener(FileListAdapter adapter,int position){
		this.adapter= adapter;
		this.position=position;
	}
	
	 @Override
     public void onClick(View v) {
		 // v is the description TextView it is attached to, so the state passed is that view's own
		 // selected flag.
		 if(adapter.listener!=null){
         	// 0 marks a click on the item text
         	adapter.listener.onSelectionChanged(v.isSelected(), null,0,position);
         }
     }
}
