/*
 * Binds the anchor's tool-menu entries to list rows, taking each row's label from the entry value
 * and its icon from the entry key. The PK entry can be relabeled and badged. That depends on a
 * singleton PK state, on the concrete class of the Context passed in, and on the red-dot flag set
 * through the accessors. The mirror entry depends on the mirror flag. Both flags are read only
 * while a row is bound, so a change shows only on rows bound after it.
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
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.state.LivePkState;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.entity.LiveMenu;

import java.util.ArrayList;

public class LiveAnchorMenuAdapter extends BaseAdapter{	
	private ArrayList<LiveMenu> menus;
	private Context context;
	/**
	 * Starts true, so the mirror row keeps its own value label until setMirrorEnabled(false) is
	 * called.
	 */
	private boolean mirrorEnabled = true;
	/**
	 * Read only for the "createpk" row, and only under the new PK logic with a LiveAnchorActivity
	 * context; in every other case the dot stays hidden.
	 */
	private boolean redDot;
	public boolean getRedDot() {
		return redDot;
	}

	public void setRedDot(boolean redDot) {
		this.redDot = redDot;
	}

	public LiveAnchorMenuAdapter(ArrayList<LiveMenu> menus ,Context context) {
		this.menus = menus;
		this.context = context;
		}
	
	
	 class LiveMenuViewHolder {
		TextView menuText;
	    ImageView iconView;
		ImageView redDotView;
    }	
	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception, but getItem and getView still
		// index the list directly.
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
		LiveMenuViewHolder holder;
		if (convertView == null) {
			// Inflated only when there is no recycled row; the holder saved in the tag lets later
			// binds skip the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_live_menu, null);
			holder = new LiveMenuViewHolder();
			holder.menuText = (TextView) convertView.findViewById(R.id.tv_menu);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_menu);
			holder.redDotView = (ImageView) convertView.findViewById(R.id.red_view);
			convertView.setTag(holder);
			
		} else {
			holder = (LiveMenuViewHolder) convertView.getTag();
		}
		
		LiveMenu liveMenu = menus.get(position);
		// Hidden first on every bind because a recycled row may still show the dot from the PK
		// entry it displayed before.
		holder.redDotView.setVisibility(View.GONE);
		if (liveMenu != null) {
			// The value is the default label; the key branches below may overwrite it for the PK
			// and mirror entries.
			holder.menuText.setText(liveMenu.getValue());

			/*新PK逻辑：PK进行中显示“查看PK”，并按需显示红点；
				旧PK逻辑：在推流PK页或PK进行中显示“终止PK”*/
			if ("createpk".equals(liveMenu.getKey())){
				if(LivePkState.getInstance().isNewPkLogic()){
					// Under the new logic nothing is set here for other Context types, so the
					// label stays the entry value.
					if (context != null && context instanceof LiveAnchorActivity) {
						// PK in progress: the label switches to the view-PK text with the active
						// icon; otherwise the new-PK icon is used with the original label.
						if (((LiveAnchorActivity) context).isPkStarted) {
							holder.menuText.setText("查看PK");
							holder.iconView.setImageResource(R.drawable.live_tool_pk_icon_1);
						} else {
							holder.iconView.setImageResource(R.drawable.live_tool_pk_new_icon);
						}
						if (redDot){
							holder.redDotView.setVisibility(View.VISIBLE);
						}
					}
				} else {
					holder.iconView.setImageResource(R.drawable.live_tool_pk_new_icon);
					// Under the old logic the label becomes the stop-PK text either on the
					// streaming PK screen or on the anchor screen once a PK has started; elsewhere
					// it keeps the entry value.
					if (context != null && context instanceof CapStreamingPKActivity) {
						holder.menuText.setText("终止PK");
					}else if (context != null && context instanceof LiveAnchorActivity && ((LiveAnchorActivity) context).isPkStarted){
						holder.menuText.setText("终止PK");
					}
				}
			}else if ("changelens".equals(liveMenu.getKey())) {
				holder.iconView.setImageResource(R.drawable.live_tool_lens_icon);
			}else if ("bigtext".equals(liveMenu.getKey())) {
				holder.iconView.setImageResource(R.drawable.live_tool_caption_icon);
			}else if ("liverule".equals(liveMenu.getKey())) {
				holder.iconView.setImageResource(R.drawable.live_tool_adonize_icon);
			}else if ("beauty".equals(liveMenu.getKey())) {
				holder.iconView.setImageResource(R.drawable.live_tool_beautiful_icon);
			}else if ("setmedal".equals(liveMenu.getKey())) {
				holder.iconView.setImageResource(R.drawable.live_tool_medal_icon);
			}else if ("closemirror".equals(liveMenu.getKey())) {
				holder.iconView.setImageResource(R.drawable.live_tool_image_icon);
				// When mirroring is off the row offers to turn it back on; when on, the entry's
				// own value stays as the label.
				if (!mirrorEnabled) {
					holder.menuText.setText("打开镜像");
				}
			}else if ("share".equals(liveMenu.getKey())) {
				holder.iconView.setImageResource(R.drawable.live_tool_fenxiang_icon);
			}
		}
		return convertView;
	}

	/**
	 * Takes effect on the mirror row the next time rows are bound.
	 */
	public void setMirrorEnabled(boolean mirrorEnabled) {
		this.mirrorEnabled = mirrorEnabled;
	}
}
