/*
 * Renders call-charge options in a ListView with a name, an optional description, an extra
 * description and an icon. The item's selected code decides whether the row is disabled, chosen or
 * available. Rows are recycled through a view holder stored as the view's tag, so each bind sets
 * every style the code touches again.
 */
package com.obdario.more.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.util.StringUtils2;
import com.obdario.more.entity.CallChargeSet;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CallChargeSetAdapter extends BaseAdapter {

	private List<CallChargeSet> items = new ArrayList<CallChargeSet>();
	private Context             context;

	/**
	 * Stores the given list itself; later changes to it show after notifyDataSetChanged.
	 */
	public CallChargeSetAdapter(Context context, List<CallChargeSet> items) {
		this.context = context;
		this.items = items;
	}

	public List<CallChargeSet> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CallChargeSet getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		CallChargeSetViewHolder holder;
		View convertView;
		if (view == null) {
			holder = new CallChargeSetViewHolder();
			// Inflates the row once and caches its views in the holder; recycled rows reuse them.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_call_charge_set_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt1);
			holder.descText = (TextView) convertView.findViewById(R.id.txt2);
			holder.extText = (TextView) convertView.findViewById(R.id.txt3);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(holder);
		} else {
			holder = (CallChargeSetViewHolder) view.getTag();
			convertView = view;
		}

		final CallChargeSet item = getItem(position);
		if (item != null) {
			// A blank name clears the text rather than leaving the recycled row's previous name.
			if (!StringUtils2.isBlankOrNull(item.getName())) {
				holder.nameText.setText(item.getName());
			} else {
				holder.nameText.setText("");
			}
			if (!StringUtils2.isBlankOrNull(item.getDesc())) {
				holder.descText.setText(item.getDesc());
				holder.descText.setVisibility(View.VISIBLE);
			} else {
				// The desc text is hidden when empty and shown again when the item has one.
				holder.descText.setVisibility(View.GONE);
			}

			if (!StringUtils2.isBlankOrNull(item.getExtdesc())) {
				holder.extText.setText(item.getExtdesc());
			} else {
				holder.extText.setText("");
			}

			// selected must be numeric text, because Integer.parseInt throws NumberFormatException
			// otherwise. Values other than 0, 1 and 2 change no styling, and a blank value skips
			// styling entirely.
			if (!StringUtils2.isBlankOrNull(item.getSelected())) {
				switch(Integer.parseInt(item.getSelected())){
				// 0 is the disabled option: the row is not enabled or clickable, it has a plain
				// white background, a ms_round_bkx icon and a greyed name.
				case 0:
					holder.rootLayout.setEnabled(false);
					holder.icon.setEnabled(false);
					holder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					holder.rootLayout.setClickable(false);
					holder.icon.setBackgroundResource(R.drawable.ms_round_bkx);
					holder.nameText.setTextColor(Color.parseColor("#888888"));
					holder.extText.setTextColor(Color.parseColor("#b2b2b2"));
					break;
				// 2 marks the chosen option: the ms_round_xz icon is drawn pressed on the normal
				// clickable selector background.
				case 2:
					holder.icon.setPressed(true);
					holder.rootLayout.setBackgroundResource(R.drawable.more_item_selector);
					holder.icon.setBackgroundResource(R.drawable.ms_round_xz);
					holder.rootLayout.setEnabled(true);
					holder.icon.setEnabled(true);
					holder.nameText.setTextColor(Color.parseColor("#000000"));
					holder.extText.setTextColor(Color.parseColor("#b2b2b2"));
					break;
				case 1:
					holder.rootLayout.setEnabled(true);
					holder.rootLayout.setBackgroundResource(R.drawable.more_item_selector);
					holder.icon.setBackgroundResource(R.drawable.chekc_on_off1);
					holder.icon.setEnabled(true);
					// Resetting pressed to false stops a row recycled from a chosen option (case
					// 2) from keeping its pressed look.
					holder.icon.setPressed(false);
					holder.nameText.setTextColor(Color.parseColor("#000000"));
					holder.extText.setTextColor(Color.parseColor("#b2b2b2"));
					break;
				}
			}
		}

		return convertView;
	}

	/**
	 * Swaps the list without notifying; the caller has to call notifyDataSetChanged.
	 */
	public void setItems(List<CallChargeSet> items) {
		this.items = items;
	}

	public class CallChargeSetViewHolder {
		public RelativeLayout rootLayout;
		public ImageView      icon;
		public TextView       nameText;
		public TextView       descText;
		public TextView       extText;
	}

}
