/*
 * Click handler for the check box of one FileListAdapter row. It is bound to the position given at
 * bind time and writes into that position's FileItem.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileItem;

/**
 * Flips the box's drawn state first, then copies it into the item, so the item flag always matches
 * what is shown.
 */
class FileCheckListener implements View.OnClickListener {
	final FileListAdapter adapter;
	/**
	 * Fixed at construction. FileListAdapter builds a new listener on every getView, so a recycled
	 * row never keeps a stale position.
	 */
	private final int position;

	 FileCheckListener(FileListAdapter adapter,int position){
		this.adapter= adapter;
		this.position=position;
	}
	
	@Override
    public void onClick(View v) {
		
        // The toggle must come before the read on the next line.
        v.setSelected(!v.isSelected());
        ((FileItem) adapter.items.get(position)).selected=v.isSelected();
        // Without a listener the toggle still updates the view and the item.
        if(adapter.listener!=null){
        	// 1 marks a click on the check box
        	adapter.listener.onSelectionChanged(v.isSelected(),null,1, position);
        }
    
	
    }
}
