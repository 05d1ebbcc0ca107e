/*
 * Binds the voice-changer options to grid cells, reusing each cell's views through a holder stored
 * in the view tag. While a chat id is set, the option whose position equals the stored
 * CHANGE_VOICE_TYPE preference is shown with its selected logo and orange title. All other cases
 * use the normal logo and the selector colour list.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChangeVoiceEntity;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;

import java.util.List;

/**
 * 变声选项的Adapter
 * 
 */
public class ChangeVoiceAdapter extends BaseAdapter {

	private Context context;
	private List<ChangeVoiceEntity> voiceList;

	public ChangeVoiceAdapter(Context context, List<ChangeVoiceEntity> voiceList) {
		super();
		this.context = context;
		this.voiceList = voiceList;
	}

	public int getCount() {
		// A null list is treated as empty, so the grid shows no cells instead of failing.
		return voiceList == null ? 0 : voiceList.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChangeVoiceViewHolder holder;
		// The layout is inflated and its views are looked up only for a new cell; recycled cells
		// get the cached holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.change_voice_grid_item, null);
			holder = new ChangeVoiceViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_change_voice_logoImageView);
			holder.title = (TextView) convertView.findViewById(R.id.tv_change_voice_titleTextView);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.iv_change_voice_newImageView);
			convertView.setTag(holder);
		} else {
			holder = (ChangeVoiceViewHolder) convertView.getTag();
		}
		ChangeVoiceEntity function = voiceList.get(position);
		// The preference holds a position as text, so "2" highlights only position 2. With no
		// current chat id, every cell falls through to the normal look whatever is stored.
		if (!StringUtils2.isEmptyValue(NewChatActivity.currentChatId)){
			if (String.valueOf(position).equals(PrefsStore.getString("CHANGE_VOICE_TYPE",""))){
				holder.logo.setImageResource(function.selctedLogoResId);
				holder.title.setTextColor(Color.parseColor("#ff6418"));
			}else {
				holder.logo.setImageResource(function.logoResId);
				// The colour state list lets the title colour follow the cell's pressed or
				// selected state, unlike the fixed orange used for the highlighted option.
				holder.title.setTextColor(context.getResources().getColorStateList(R.drawable.change_voice_color_selector));
			}
		}else {
			holder.logo.setImageResource(function.logoResId);
			holder.title.setTextColor(context.getResources().getColorStateList(R.drawable.change_voice_color_selector));
		}

		holder.title.setText(function.titleResId);
		// The badge is hidden on every bind, so no option here shows it.
		holder.newBadge.setVisibility(View.GONE);

		return convertView;
	}

	class ChangeVoiceViewHolder {
		private ImageView logo;
		TextView title;
		private ImageView newBadge;
	}

	public ChangeVoiceEntity getItem(int position) {
		return voiceList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

}
