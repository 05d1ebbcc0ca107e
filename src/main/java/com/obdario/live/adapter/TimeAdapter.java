/*
 * Lists six fixed PK duration labels and highlights the row whose text equals the static selected
 * label in PKGiftListFragment. That static value is read during every bind, so changing it shows
 * after the list is redrawn.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.live.Fragment.PKGiftListFragment;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseAdapter {
	
	private List<String> times = new ArrayList<String>();
	private Context context;
	
	public TimeAdapter(Context context) {
		this.context = context;
		// Insertion order is the display order, so position 0 is the shortest duration.
		times.add("10分钟");
		times.add("20分钟");
		times.add("30分钟");
		times.add("60分钟");
		times.add("90分钟");
		times.add("120分钟");
	}
	
	
	class TimeViewHolder {
		TextView timeText;
	}
	
	
	
	@Override
	public int getCount() {
		
		return times.size();
	}

	@Override
	public String getItem(int position) {

		return times.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pk_time_list, null);
			holder = new TimeViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			
			holder = (TimeViewHolder) convertView.getTag();
		}
		//各种赋值
		holder.timeText.setText(times.get(position));
		// The selected label must be non-null, and the match is exact text equality; for example,
		// if it equals the third label only position 2 turns orange.
		if (PKGiftListFragment.selectedTimeText.equals(times.get(position))) {
			holder.timeText.setTextColor(Color.parseColor("#ff6418"));
		}else {
			// Non-selected rows are reset to black, because a recycled row may still carry the
			// highlight.
			holder.timeText.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		return convertView;
	}

}
