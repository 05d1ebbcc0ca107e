/*
 * Adapts a list of items to an Android list or grid. getView obtains a new or recycled ViewHolder
 * for the one fixed layout, passes it and the item at that position to the subclass's convert2 to
 * fill in, and returns the holder's root view.
 */
package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	
	/**
	 * Holds the caller's list by reference, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	protected List<T> items;
	
	protected final int layoutId;
	
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context, LinkedList<T> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.layoutId = layoutId;
	}
	
	/**
	 * 获取 ViewHolder 对象
	 *
	 * @param position    位置
	 * @param convertView 缓存的 View
	 * @param parent      父级 View
	 * @return ViewHolder 对象
	 */
	private ViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
		return ViewHolder.obtain(context, convertView, parent, layoutId, position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = obtainHolder(position, convertView, parent);
		convert2(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Called for every row shown, whether new or recycled, so it must reset every view it may have
	 * changed for an earlier item.
	 */
	public abstract void convert2(final ViewHolder helper, T item);

}
