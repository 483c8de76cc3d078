/*
 * Binds CacheItem entries to rows inflated from the given layout. Each row always shows the key
 * with a file-type icon; unlike CacheAdapter, it has no collapsed form. setItems keeps a shallow
 * copy of the list, so later adds or removes on the caller's list do not reach the adapter. The
 * CacheItem objects stay shared, so selection changes show up in both. Box and text clicks go to
 * SelectableCheckListener and SelectableItemClickListener.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.TaskKillListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.model.CacheItem;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileTypeHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("rawtypes")
public class SelectableAdapter extends BaseAdapter {
	ArrayList items;
	Context context;
	int layoutId;
	private AtomicBoolean allSelected = new AtomicBoolean(false);
	protected TaskKillListener listener;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public SelectableAdapter(Context context,int id) {
		this.layoutId=id;
		this.context=context;
		
	}

	public void setListener(TaskKillListener listener) {
		this.listener = listener;
	}

	public void setItems(ArrayList _items) {
		// ArrayList.clone copies only the list, not the items; a null argument throws
		// NullPointerException.
		this.items = (ArrayList) _items.clone();
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		SelectableItemHolder holder = null;

		if (v == null) {

			// The cast requires the context to be an Activity; any other Context throws
			// ClassCastException.
			v = ((Activity) context).getLayoutInflater().inflate(layoutId, parent,
					false);

			holder = new SelectableItemHolder();
			holder.icon = (ImageView) v.findViewById(R.id.imgIcon);
			holder.title = (TextView) v.findViewById(R.id.txtTitle);
			holder.description = (TextView) v.findViewById(R.id.txtDesc);
			holder.checkBox = (ImageView) v.findViewById(R.id.selection_check);

			v.setTag(holder);
		} else {
			holder = (SelectableItemHolder) v.getTag();
		}
		CacheItem item = getItemAt(position);

		holder.title.setText("" + item.label);

			// Every item gets its icon from FileTypeHelper by fileType; nothing is loaded
			// asynchronously.
			holder.icon.setImageResource(FileTypeHelper.getInstance()
						.getIconResource(item.fileType));
			holder.description.setText("" + item.key);
			holder.checkBox.setOnClickListener(new SelectableCheckListener(this,position));
		
		
		holder.description.setOnClickListener(new SelectableItemClickListener(this,position));
		// The box is set from the item on every bind, so recycled rows do not keep stale checks.
		if (item.selected) {
			holder.checkBox.setSelected(true);
		} else {
			holder.checkBox.setSelected(false);
		}
		

		return v;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * There is no bounds check, so an out-of-range position throws IndexOutOfBoundsException.
	 */
	public CacheItem getItemAt(int position) {
		return (CacheItem) items.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Flags every item in the adapter's copy, which are the caller's objects too, and redraws
	 * without telling the listener.
	 */
	public void selectAll(boolean select) {
		allSelected.set(select);
		for(int i=0;i<getCount();i++){
			((CacheItem)items.get(i)).selected=select;
		}
		notifyDataSetChanged();

	}

	public ArrayList getItems() {

		// Returns the adapter's copy, not the list that was passed to setItems.
		return items;
	}

}
