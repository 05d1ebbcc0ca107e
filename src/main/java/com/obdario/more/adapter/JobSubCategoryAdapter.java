/*
 * Shows a list of plain strings in item_job_category2 rows, one text per row, reusing rows through
 * a holder kept in the view tag.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

public class JobSubCategoryAdapter extends BaseAdapter {
	private Context				context;
	/**
	 * The constructor replaces this with the caller's list by reference.
	 */
	private ArrayList<String>	items	= new ArrayList<String>();

	public JobSubCategoryAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	public List<String> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int arg0) {
		// Throws IndexOutOfBoundsException for positions outside the list.
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		TagViewHolder holder;
		// Inflate once per row and cache the text and layout views in the tag.
		if (convertView == null) {
			holder = new TagViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.item_job_category2, null);
			holder.tagText = (TextView) convertView.findViewById(R.id.tv);
			holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.rl_job);
			convertView.setTag(holder);
		} else {
			holder = (TagViewHolder) convertView.getTag();
		}

		String item = getItem(position);
		// A null entry leaves the recycled row's text and visibility from its last binding.
		if (item != null) {
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.tagText.setText(item);
		}

		return convertView;
	}

	/**
	 * Swaps the list by reference; call notifyDataSetChanged afterwards.
	 */
	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	public class TagViewHolder {
		public TextView			tagText;
		public RelativeLayout		tagLayout;
	}
}
