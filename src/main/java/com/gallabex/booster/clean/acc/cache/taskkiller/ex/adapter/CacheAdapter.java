/*
 * Binds CacheItem entries to rows inflated from the layout id given at construction, using the
 * Activity's inflater. An expanded item shows its key with an icon for its file type. File type 3
 * is loaded by ImageLoader from the key. A collapsed item shows the cache icon and its count. Box
 * and text clicks go to CacheCheckListener and CacheItemClickListener, which reach the listener
 * and items through package-visible fields.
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
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("rawtypes")
public class CacheAdapter extends BaseAdapter {
	ArrayList items;
	Context context;
	public ImageLoader imageLoader;
	int layoutId;
	private AtomicBoolean allSelected = new AtomicBoolean(false);
	protected TaskKillListener listener;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public CacheAdapter(Context context,int id) {
		this.layoutId=id;
		this.context=context;
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	public void setListener(TaskKillListener listener) {
		this.listener = listener;
	}

	/**
	 * The caller's list itself is kept, so the caller's later changes to it appear after the next
	 * notifyDataSetChanged.
	 */
	public void setItems(ArrayList _items) {
		this.items = _items;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		CacheItemHolder holder = null;

		if (v == null) {

			// The cast requires the context to be an Activity; any other Context throws
			// ClassCastException here.
			v = ((Activity) context).getLayoutInflater().inflate(layoutId, parent,
					false);

			holder = new CacheItemHolder();
			holder.icon = (ImageView) v.findViewById(R.id.imgIcon);
			holder.title = (TextView) v.findViewById(R.id.txtTitle);
			holder.description = (TextView) v.findViewById(R.id.txtDesc);
			holder.checkBox = (ImageView) v.findViewById(R.id.selection_check);

			v.setTag(holder);
		} else {
			holder = (CacheItemHolder) v.getTag();
		}
		CacheItem item = getItemAt(position);

		holder.title.setText("" + item.label);

		// The expanded flag picks the content: the key plus a per-type icon, or the cache icon
		// plus item.count.
		if (item.expanded) {
			// file type 3 gets its icon through the image loader
			if (item.fileType == 3) {
				imageLoader.display(item.key, holder.icon);
			} else {
				holder.icon.setImageResource(FileTypeHelper.getInstance()
						.getIconResource(item.fileType));
			}

			holder.description.setText("" + item.key);
		} else {

			holder.icon.setImageResource(R.drawable.cache_icon);
			holder.description.setText("" + item.count);
		}
		// New listeners are bound on every call because a recycled row may now show a different
		// position.
		holder.description.setOnClickListener(new CacheItemClickListener(this,position));
		holder.checkBox.setOnClickListener(new CacheCheckListener(this,position));
		
		// The box state is set from the item each time, so a recycled row never shows the previous
		// item's check.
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

	public CacheItem getItemAt(int position) {
		// Unlike FileListAdapter, this has no bounds check, so an out-of-range position throws.
		return (CacheItem) items.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Flags every item and redraws the list; unlike a box click, the listener is not told.
	 */
	public void selectAll(boolean select) {
		allSelected.set(select);
		for(int i=0;i<getCount();i++){
			((CacheItem)items.get(i)).selected=select;
		}
		notifyDataSetChanged();

	}

	public ArrayList getItems() {

		return items;
	}

}
