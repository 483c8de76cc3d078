/*
 * Fills list_item_row rows with the MediaItem entries held by BaseListAdapter. Each row shows the
 * title, the path and a fixed audio icon, and its check box takes its state from the item. Clicks
 * on the path go to MediaItemClickListener, and clicks on the box go to AudioCheckListener; both
 * are bound to the row position.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaItem;

/**
 * Shows MediaItem rows with a fixed audio icon, the title and the path.
 */
public class AudioAdapter extends BaseListAdapter{

	
	/**
	 * Nothing to release here; clearItems has already emptied the shared list before calling this.
	 */
	@Override
	protected void reload() {
		
		
	}

	public AudioAdapter(Context context) {
		super(context);
	}
	
	
	 @Override
	    public View getView(final int position, View v, ViewGroup parent) {

	        AudioItemHolder holder = null;

	        // A recycled row keeps its holder as the tag, so the child views are looked up only
	        // once per row view.
	        if (v == null) {
	            v = inflater.inflate(R.layout.list_item_row, parent, false);

	            holder = new AudioItemHolder();
	            holder.icon = (ImageView) v.findViewById(R.id.imgIcon);
	            holder.title = (TextView) v.findViewById(R.id.txtTitle);
	            holder.description = (TextView) v.findViewById(R.id.txtDesc);
	            holder.checkBox = (ImageView) v.findViewById(R.id.selection_check);
	            
	            v.setTag(holder);
	        } else {
	            holder = (AudioItemHolder) v.getTag();
	        }
	      
	        MediaItem item = (MediaItem) items.get(position);
	        
	        holder.title.setText(""+item.title);
	        
	        
	        holder.icon.setImageDrawable(null);
	        holder.icon.setImageResource(R.drawable.audio_icon);
	        
	        holder.description.setText(""+item.path);
	         
	        // The state is set from the item on every bind, so a recycled row never keeps the
	        // previous row's check.
	        if(item.selected){
	        	holder.checkBox.setSelected(true);
	        }else{
	        	 holder.checkBox.setSelected(false);
	        }
	        
	        // New listeners are made on each bind because a recycled view may now show another
	        // position.
	        holder.description.setOnClickListener(new MediaItemClickListener(this, position));
	        holder.checkBox.setOnClickListener(new AudioCheckListener(this,position));
	        
	        return v;
	    }

}
