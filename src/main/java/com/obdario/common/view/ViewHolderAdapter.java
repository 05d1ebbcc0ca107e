/*
 * A BaseAdapter over its own item list whose rows cache chosen child views. getView inflates the
 * row layout only when no recycled row is given, looks up each childViewIds view once and stores
 * them as a List in the row's tag; reused rows read that list back. For each non-null cached view,
 * bindItemView is called with the position and item and by default passes to bindView, so a
 * subclass overrides one of the two.
 */
package com.obdario.common.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有ViewHolder的BaseAdapter，以及View复用
 *
 *
 * @param <DataType>
 *            列表项的数据类型，一般为实体类
 */
public abstract class ViewHolderAdapter<DataType> extends BaseAdapter {
	protected Context context;
	/** 持有列表项数据 */
	private List<DataType> items = new ArrayList<DataType>();
	/** 列表具体到项的布局文件Id */
	private int layoutResId;
	/** 列表项的布局文件里含有的需要缓存的View的Id */
	private int[] childViewIds;
	/** Inflater */
	private LayoutInflater inflater;

	/**
	 * 追加元素到list集合
	 */
	public void addItems(List<DataType> addedItems) {
		// Does not notify; call notifyDataSetChanged afterwards so the list redraws. A null list
		// makes addAll throw.
		items.addAll(addedItems);
	}

	/**
	 * 获取Items
	 */
	public List<DataType> getItems() {
		// Returns the live list, so changes made through it change the adapter's data.
		return items;
	}

	/**
	 * 构造函数
	 */
	public ViewHolderAdapter(Context context, int layoutId, int[] childViewIds) {
		this.context = context;
		layoutResId = layoutId;
		this.childViewIds = childViewIds;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever items shift.
		return position;
	}

	/**
	 * 子类实现并将Item数据显示到View上，每个缓存的子View调用一次
	 * <p>
	 * 注意：在extends ViewHolderAdapter时，Generic改为实际类型 例如 extends ViewHolderAdapter<User> ，<br>
	 * 而不是 extends ViewHolderAdapter<DataType>
	 *
	 * @param position
	 *            项索引
	 * @param itemViewHolder
	 *            列表项布局里缓存的某个子View
	 * @param itemData
	 *            Item数据
	 */
	protected void bindItemView(int position, View itemViewHolder, DataType itemData) {
		bindView(position, itemViewHolder, itemData);
	}

	/** bindItemView 的另一种写法：子类重写其中一个 */
	protected void bindView(int position, View itemViewHolder, DataType itemData) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		List<View> viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
			viewHolder = new ArrayList<View>();
			for (int i = 0; i < childViewIds.length; i++) {
				viewHolder.add(convertView.findViewById(childViewIds[i]));
			}
			convertView.setTag(viewHolder);
		} else {
			// The cast relies on the tag being the List stored above; a row that came from
			// elsewhere would fail here.
			viewHolder = (List<View>) convertView.getTag();
		}
		bindItemViews(position, viewHolder);
		return convertView;
	}

	/**
	 * 清除items
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * 将数据重新填充到Adapter
	 *
	 * @param items
	 *            数据列表
	 */
	public void setItems(List<DataType> items) {
		// Passing the list returned by getItems empties the adapter, since clear runs before
		// addAll reads that same list.
		notifyDataSetInvalidated();// 重置ListView的状态
		this.items.clear();
		this.items.addAll(items);
	}

	/**
	 * 获取Item的View对象，并委托给{@link #bindItemView(int, View, Object)} 实现ItemView的绑定
	 *
	 * @param position
	 *            Item索引
	 * @param viewHolder
	 *            包含了子View的对象
	 */
	private void bindItemViews(int position, List<View> viewHolder) {
		DataType item = items.get(position);
		// A null item leaves the row's views unbound, so a recycled row keeps the previous item's
		// content.
		if (item == null)
			return;
		View subView;
		for (int i = 0; i < viewHolder.size(); i++) {
			subView = viewHolder.get(i);
			if (null != subView) {
				bindItemView(position, subView, item);
			}
		}
	}

	/**
	 * 展示HTML文本
	 */
	protected final void setHtmlText(TextView tv, String text) {
		// TextUtils.isEmpty also accepts null, so null or empty text clears the view.
		tv.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
	}

	/**
	 * 展示普通文本
	 */
	protected final void setText3(TextView tv, String text) {
		tv.setText(TextUtils.isEmpty(text) ? "" : text);
	}
	
	/**
	 * 展示Spannable文本
	 */
	protected final void setSpannableText(TextView tv, Spannable string) {
		tv.setText(TextUtils.isEmpty(string) ? "" : string);
	}
}
