/*
 * Backs a list of FileItem rows. getView inflates or recycles a list_item_row, fills it from the
 * item and attaches fresh listeners for the check box and the description. Those listeners write
 * back into items and report to the TaskKillListener from setListener. The adapter, the caller's
 * list and the listener therefore share one selection state. getCount tolerates a missing list,
 * but getItemAt reads items.size() directly, so setItems must come first.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.TaskKillListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileTypeHelper;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("rawtypes")
public class FileListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	/**
	 * Raw list shared with the caller of setItems and getItems and with the click listeners, which
	 * index it by position.
	 */
	ArrayList items;
	/**
	 * Created in the constructor; getView uses it only for rows of file type 3.
	 */
	public ImageLoader imageLoader;
	/**
	 * May stay null; every click handler checks it before calling.
	 */
	TaskKillListener listener;
	
	/**
	 * While true, every row draws as checked whatever the item's own flag says.
	 */
	private AtomicBoolean allSelected = new AtomicBoolean(false);
	
	 @Override
	    public Object getItem(int position) {
	        // Same result as getItemAt, including null past the end.
	        return getItemAt(position);
	    }
	 
	public FileListAdapter(Context context) {
		// The loader gets the application context, not the passed one.
		imageLoader=new ImageLoader(context.getApplicationContext());
	    // Inflates with the passed context, so rows take its theme.
	    this.inflater = LayoutInflater.from(context);
	}
	
	public void setListener(TaskKillListener listener){
	    this.listener = listener;
	  }
	
	public void setItems(ArrayList _items){
		// Keeps the caller's list itself, not a copy. Changes to it appear after
		// notifyDataSetChanged.
		this.items = _items;
	}
	
	 @Override
	    public View getView(final int position, View v, ViewGroup parent) {

	        FileItemHolder holder = null;

	        // A new row inflates its views once and caches them in a holder in the tag. Recycled
	        // rows reuse that holder.
	        if (v == null) {
	            // Passing parent with attachToRoot false applies the layout params from the XML
	            // but leaves adding the row to the ListView.
	            v = inflater.inflate(R.layout.list_item_row, parent, false);

	            holder = new FileItemHolder();
	            holder.icon = (ImageView) v.findViewById(R.id.imgIcon);
	            holder.title = (TextView) v.findViewById(R.id.txtTitle);
	            holder.description = (TextView) v.findViewById(R.id.txtDesc);
	            holder.checkBox = (ImageView) v.findViewById(R.id.selection_check);
	            
	            v.setTag(holder);
	        } else {
	            holder = (FileItemHolder) v.getTag();
	        }
	        // The list must contain only FileItem objects, or this cast throws.
	        FileItem item = (FileItem) items.get(position);

	        // Text fields are set on every bind, so a recycled row shows nothing of its previous
	        // item.
	        holder.title.setText(item.getName());
	        holder.icon.setImageResource(item.getIconResource());
	         // The full path is shown, and this view is also the click target for
	         // FileItemClickListener.
	         holder.description.setText(item.file.getAbsolutePath());
	         
	        // Both branches must run, because a recycled row still carries the previous row's
	        // check state.
	        if(item.selected){
	        	holder.checkBox.setSelected(true);
	        }else{
	        	 holder.checkBox.setSelected(false);
	        }
	        // Listeners are rebuilt on every bind, because a recycled row now stands for a
	        // different position.
	        holder.checkBox.setOnClickListener(new FileCheckListener(this,position));
	        holder.description.setOnClickListener(new FileItemClickListener(this,position));
	        
	        
	      // file type 3 gets its icon through the image loader
	      if(item.fileType==3){
	    	  	imageLoader.display(item.file.getAbsolutePath(), holder.icon);
	        }else{
	        	 // The resource set above is replaced here by the icon for the file type.
	        	 holder.icon.setImageResource(FileTypeHelper.getInstance().getIconResource(item.fileType));
	        	
	        }
			
			// Logs under tag "ft" on every bind, so scrolling writes one line for each row shown.
			Log.d("ft", "file type = "+item.fileType);
	       
	        return v;
	    }

	@Override
	public int getCount() {
		// A null list shows as empty.
		return items == null ? 0 : items.size();
	}

	public FileItem getItemAt(int position) {
		// Returns null for positions at or past the end of the list.
		return position < items.size() ? (FileItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int id) {
		// All rows report id 0.
		return 0;
	}
	
	/**
	 * Sets the shared flag and every item's flag, then redraws the rows.
	 */
	public void selectAll(boolean select){
		allSelected.set(select);
		// getCount() is 0 for a null list, so with no items this only sets the flag and redraws.
		for(int i=0;i<getCount();i++){
			((FileItem) items.get(i)).selected=select;
		}
		// Needed because rows draw their box from item.selected; without it the visible boxes
		// would keep their old state until rebound.
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList getItems() {

		return items;
	}

}
