/*
 * Binds a list of IP address strings to list rows, one text view per row. Each inflated row keeps
 * a view holder in its tag, so findViewById runs only when the row is first created.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class IpAddressAdapter extends BaseAdapter {

	private ArrayList<String> items;
	private Context context;
	private IpViewHolder holder;
	private LayoutInflater inflater;

	public IpAddressAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		// The cast requires the caller to pass an ArrayList; any other List implementation throws
		// ClassCastException here.
		this.items = (ArrayList<String>) items;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem is never asked for a position in it.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.setiplayout, null);
			holder = new IpViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (IpViewHolder) convertView.getTag();
		}

		String ipAddress = (String) getItem(position);
        // Text is set only for a non-empty address; a null or empty entry leaves whatever text the
        // row's view already holds.
        if (holder.textView != null && !StringUtils2.isEmptyValue(ipAddress)) {
            holder.textView.setText(ipAddress);
        }

		return convertView;
	}

	private static class IpViewHolder {
		private TextView textView;
	}
}
