package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaItem;

/**
 * Toggles the box, stores the new state in the MediaItem, then reports it as type 1.
 */
class AudioCheckListener implements View.OnClickListener{
	final AudioAdapter adapter;
	private final int position;
	
	
	AudioCheckListener(AudioAdapter adapter,int position){
		this.adapter= adapter;
		this.position=position;
	}

	@Override
    public void onClick(View v) {
		
        // The toggle must come before the read on the next line.
        v.setSelected(!v.isSelected());
        ((MediaItem) adapter.items.get(position)).selected=v.isSelected();
        if(adapter.listener!=null){
        	// 1 marks a click on the check box
        	adapter.listener.onSelectionChanged(v.isSelected(), null,1,position);
        }
    
	
    }
}
