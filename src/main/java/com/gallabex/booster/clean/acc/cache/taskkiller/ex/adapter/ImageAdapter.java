/*
 * Binds MediaItem entries to list_item_row rows as AudioAdapter does, but the icon comes from the
 * item's path. The launcher icon is set first, then ImageLoader is asked to display the path. Box
 * clicks go to ImageCheckListener and path clicks go to MediaItemClickListener. Clearing the items
 * also clears the loader's cache, through reload.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.ImageLoader;

/**
 * Shows MediaItem rows whose path is loaded as an image into the row icon.
 */
public class ImageAdapter extends BaseListAdapter{
	
	
	ImageLoader imageLoader;
	

	public ImageAdapter(Context context) {
		super(context);
		imageLoader=new ImageLoader(context.getApplicationContext());
	}
	
	 @Override
	    public View getView(final int position, View v, ViewGroup parent) {

	        ImageItemHolder holder = null;

	        if (v == null) {
	            v = inflater.inflate(R.layout.list_item_row, parent, false);

	            holder = new ImageItemHolder();
	            holder.icon = (ImageView) v.findViewById(R.id.imgIcon);
	            holder.title = (TextView) v.findViewById(R.id.txtTitle);
	            holder.description = (TextView) v.findViewById(R.id.txtDesc);
	            holder.checkBox = (ImageView) v.findViewById(R.id.selection_check);
	            
	            v.setTag(holder);
	        } else {
	            holder = (ImageItemHolder) v.getTag();
	        }
	      
	        MediaItem item = (MediaItem)items.get(position);
	        
	        holder.title.setText(""+item.title);
	        
	        
	        // The placeholder is set on every bind, before the loader is called with this row's
	        // path.
	        holder.icon.setImageDrawable(null);
	        holder.icon.setImageResource(R.drawable.ic_launcher);
	        
	        holder.description.setText(""+item.path);
	         
	        if(item.selected){
	        	holder.checkBox.setSelected(true);
	        }else{
	        	 holder.checkBox.setSelected(false);
	        }
	        
	        holder.description.setOnClickListener(new MediaItemClickListener(this, position));
	        holder.checkBox.setOnClickListener(new ImageCheckListener(this,position));

	        // This comes after the placeholder, so it is the loader that sets the final image for
	        // this position.
	        imageLoader.display(item.path, holder.icon);
	        
	        return v;
	    }

	@Override
	protected void reload() {
		// imageLoader is null only if reload runs before the constructor has assigned it.
		if(imageLoader!=null)
			imageLoader.clearCache();
	}

}
