/*
 * Base for the MediaItem list adapters. It holds the item list, inflater and listener that
 * subclasses and their click listeners read directly, and it answers count, item and id queries
 * from that list. Subclasses supply getView, and they supply reload, which clearItems calls after
 * emptying the list.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.gallabex.booster.clean.acc.cache.taskkiller.TaskKillListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

abstract public class BaseListAdapter extends BaseAdapter{
	protected LayoutInflater inflater;
	protected List items;
	protected TaskKillListener listener;
	protected AtomicBoolean allSelected = new AtomicBoolean(false);
	
	public BaseListAdapter(Context context){
		 inflater = LayoutInflater.from(context);
	}
	
	public void setListener(TaskKillListener _listener){
	    this.listener = _listener;
	  }
	
	public void setItems(List _items){
		this.items = _items;
	}
	
	
	@Override
	public int getCount() {
		// A list not yet set counts as empty, but getItem would still throw on it.
		return items != null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if items before it are removed.
		return position;
	}
	
	/**
	 * Casts every item to MediaItem, so a subclass that calls this must hold only MediaItem
	 * objects.
	 */
	public void selectAll(boolean select){
		allSelected.set(select);
		for(int i=0;i<getCount();i++){
			((MediaItem)items.get(i)).selected=select;
		}
		notifyDataSetChanged();
	}

	public List getItems() {

		return items;
	}
	
	public void clearItems(){
		if(items!=null){
			items.clear();
		}
		// This runs even when no list was set, so subclasses can reset their own state in either
		// case.
		reload();
	}

	abstract protected void reload();
	
}
