/*
 * Shows red-packet record rows, each with the packet name and a remark in which the first
 * extracted decimal number is coloured orange. The adapter keeps the caller's LinkedList by
 * reference, so replaceRecords and addRecords change that list too, and none of them redraws the
 * view. A tap on a row reports event 100, and a tap on its best label reports event 101, both with
 * the record and its position.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.util.StringUtils2;
import com.obdario.live.entity.LiveRedRecord;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Detailed description：红包记录Adapter
 *
 */
public class LiveRedRecordAdapter extends BaseAdapter {

	private Context context;
	private LinkedList<LiveRedRecord> records= new LinkedList<LiveRedRecord>();
	
	private EventCallback listener;
	
	public LiveRedRecordAdapter(Context context, LinkedList<LiveRedRecord> records,EventCallback listener) {
		this.context = context;
		this.records = records;
		this.listener = listener;
	}

	/**
	 * 
	* Description: 更新红包记录
	 */
	public void replaceRecords(List<LiveRedRecord> records) {
		// A null list keeps the current records; an empty one clears them.
		if (records != null) {
			this.records.clear();
			this.records.addAll(records);
		}
	}

	@Override
	public int getCount() {
		return records.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public LiveRedRecord getItem(int position) {
		// LinkedList.get walks the chain from the nearer end, so each lookup costs time
		// proportional to the distance from that end.
		return records.get(position);
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		RedRecordViewHolder holder=null;
		View itemView=convertView;
		if (itemView == null) {
			holder= new RedRecordViewHolder();
			itemView = LayoutInflater.from(context).inflate(R.layout.fragment_live_red_record_list_item, null);
			holder.root=(RelativeLayout) itemView.findViewById(R.id.layout_root);
			holder.nicknameText=(TextView) itemView.findViewById(R.id.usernickname);
			holder.remarkText=(TextView) itemView.findViewById(R.id.tv_goldnum);
			holder.bestText=(TextView) itemView.findViewById(R.id.tv_best);
			itemView.setTag(holder); 
		}else{
			holder = (RedRecordViewHolder) itemView.getTag();
		}
		
		
		final LiveRedRecord record = getItem(i);
		if (record != null) {
			//昵称
			holder.nicknameText.setText(record.getPacketsname());
			//红包数据备注
			String remark = record.getRemark();
			if (StringUtils2.isNotBlankOrNull(remark)) {
				// Colours only the first place where the extracted text occurs in the remark.
				// Example: for remark "got 1.5 gold" and extracted text "1.5", start is 4, and the
				// span covers characters 4 to 7.
				String decimalStr = DeviceInfoUtils.extractDecimal(record.getRemark());
				if (StringUtils2.isNotBlankOrNull(decimalStr)) {
					Spannable spannableString = new SpannableStringBuilder(remark);
					ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#f39f4d"));
					
					int start = remark.indexOf(decimalStr);
					int length = decimalStr.length();
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the
					// number uncoloured.
					spannableString.setSpan(redSpan, start, start + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.remarkText.setText(spannableString);
				}else{
					holder.remarkText.setText(record.getRemark());
				}
			}else{
				// A blank or null remark is still set, which clears text a recycled row showed
				// before.
				holder.remarkText.setText(record.getRemark());
			}
			
			// Both listeners are set on every bind so the captured record and position match the
			// row now shown.
			holder.root.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onEventWithArgs(100, record, i, 0);
					}
				}
			});
			holder.bestText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onEventWithArgs(101, record, i, 0);
					}
				}
			});
		}

		return itemView;
	}
	
	
	public class RedRecordViewHolder{
		public RelativeLayout root;
		public TextView nicknameText,remarkText,bestText;
	}


	/**
	 * Appends, and ignores null or empty input.
	 */
	public void addRecords(List<LiveRedRecord> records) {
		if (records != null && records.size() > 0) {
			this.records.addAll(records);
		}
	}
	
	public List<LiveRedRecord> getRecords() {
		return records;
	}
	public void setRecords(LinkedList<LiveRedRecord> records) {
		this.records = records;
	}
	

}
