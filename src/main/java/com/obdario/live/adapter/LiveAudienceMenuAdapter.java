/*
 * Binds the audience-side menu entries to list rows, showing each entry's value as the label and
 * choosing an icon for the "connect", "screen" and "consume_tips" keys. Inflated rows are reused
 * through a holder kept in the view tag.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.live.streaming.entity.LiveMenu;

import java.util.ArrayList;

public class LiveAudienceMenuAdapter extends BaseAdapter{	
	private ArrayList<LiveMenu> menus;
	private Context context;
	private boolean menuEnabled = true;
	
	public LiveAudienceMenuAdapter(ArrayList<LiveMenu> menus ,Context context) {
		this.menus = menus;
		this.context = context;
		}
	
	
	 class AudienceMenuViewHolder {
		TextView menuText;
	    ImageView iconView;
    }	
	@Override
	public int getCount() {
		// A null list is treated as empty instead of throwing.
		return (menus == null) ? 0 : menus.size();
	}

	@Override
	public LiveMenu getItem(int position) {
		
		return menus.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AudienceMenuViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_live_audience_menu, null);
			holder = new AudienceMenuViewHolder();
			holder.menuText = (TextView) convertView.findViewById(R.id.tv_menu);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_menu);
			convertView.setTag(holder);
			
		} else {
			holder = (AudienceMenuViewHolder) convertView.getTag();
		}
		
		// The list is indexed directly, so the position must fall inside getCount.
		LiveMenu liveMenu = menus.get(position);
		if (liveMenu != null) {
			holder.menuText.setText(liveMenu.getValue());
			// Keys other than the three listed here get a label but no icon is set by this method.
			if ("connect".equals(liveMenu.getKey())) {
				holder.iconView.setImageResource(R.drawable.icon_microphone);
			}else if ("screen".equals(liveMenu.getKey())) {
				holder.iconView.setImageResource(R.drawable.icon_vedio);
			}else if ("consume_tips".equals(liveMenu.getKey())) {
				holder.iconView.setImageResource(R.drawable.icon_consumption_tips);
			}
		}
		return convertView;
	}

	public void setMenuEnabled(boolean menuEnabled) {
		this.menuEnabled = menuEnabled;
	}
}
