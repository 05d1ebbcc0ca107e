/*
 * Lists the users who received a red packet, each with a round avatar, nickname and amount, and a
 * marker when the user's optimal value is "1". The amount suffix follows currencyType: 1 appends
 * "元" and any other value appends "金币", so setCurrencyType takes effect on rows drawn after it.
 * Row taps go to entityItemClick, a ResultCallback that may be left null. The adapter keeps the
 * caller's LinkedList by reference, so replaceUsers and addUsers change it in place without
 * redrawing.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.history.presenter.ResultCallback;
import com.obdario.R;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.control.util.StringUtils2;
import com.obdario.live.entity.LiveUsersEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Detailed description：红包领取用户列表Adapter
 *
 */
public class LiveUsersAdapter extends BaseAdapter {

	private Context context;
	private LinkedList<LiveUsersEntity> users= new LinkedList<LiveUsersEntity>();
	private DisplayImageOptions displayOptions = null;
	
	/**
	 * Defaults to 0, which selects the "金币" suffix until setCurrencyType is called.
	 */
	private int currencyType;
	
	public LiveUsersAdapter(Context context, LinkedList<LiveUsersEntity> users) {
		this.context = context;
		this.users = users;
		// Avatars are drawn as circles, and the default header is shown while loading and on
		// failure.
		displayOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.ms_common_def_header)
		.showImageOnFail(R.drawable.ms_common_def_header)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.build();
	}
	
	
	/**
	 * 设置货币类型
	 * @param currencyType
	 */
	public void setCurrencyType(int currencyType) {
		this.currencyType = currencyType;
	}
	
	
	/**
	 * 
	* Description: 更新用户列表
	 */
	public void replaceUsers(List<LiveUsersEntity> users) {
		if (users != null) {
			this.users.clear();
			this.users.addAll(users);
		}
	}

	@Override
	public int getCount() {
		return users.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public LiveUsersEntity getItem(int position) {
		return users.get(position);
	}

	
	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		UsersViewHolder holder=null;
		View itemView=convertView;
		if (itemView == null) {
			holder= new UsersViewHolder();
			itemView = LayoutInflater.from(context).inflate(R.layout.fragment_live_reddetail_list_item, null);
			holder.avatar=(ImageView) itemView.findViewById(R.id.live_user_header);
			holder.nickname=(TextView) itemView.findViewById(R.id.tv_user_name);
			holder.goldNumText=(TextView) itemView.findViewById(R.id.tv_goldnum);
			holder.bestIcon=(ImageView) itemView.findViewById(R.id.img_optimal);
			itemView.setTag(holder);
		}else{
			holder = (UsersViewHolder) itemView.getTag();
		}
		
		final LiveUsersEntity entity = getItem(i);
		if (entity != null) {
			// The image is loaded only when an avatar address is present; otherwise the default header is shown.
			if (StringUtils2.isNotBlankOrNull(entity.getAvatar())) {
				ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.avatar, displayOptions);
			} else {
				// The row view is recycled, so a load started for its previous user is cancelled;
				// otherwise it could finish later and replace the default header with another
				// user's avatar.
				ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
				holder.avatar.setImageResource(R.drawable.ms_common_def_header);
			}
			holder.nickname.setText(entity.getNickname());
			
			// Only the string "1" shows the icon; null or any other value hides it.
			if ("1".equals(entity.getOptimal())) {
				holder.bestIcon.setVisibility(View.VISIBLE);
			}else{
				holder.bestIcon.setVisibility(View.GONE);
			}
			
			// The whole row takes the click, and the listener is set again on each bind so it
			// reports the user now shown.
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (entityItemClick != null) {
						entityItemClick.onResult(entity);
					}
				}
			});
			
			// Example: goldnum 5 with currencyType 1 shows "5元"; with the default 0 it shows
			// "5金币".
			if (1 == currencyType) {
				holder.goldNumText.setText(entity.getGoldnum()+"元");
			}else{
				holder.goldNumText.setText(entity.getGoldnum()+"金币");
			}
			
		}

		return itemView;
	}
	
	
	public class UsersViewHolder{
		public ImageView avatar;
		public TextView nickname;
		public TextView goldNumText;
		public ImageView bestIcon;
	}
	
	
	/**
	 * Public, and also reachable through the getter and setter; while it is null, row taps are
	 * ignored.
	 */
	public ResultCallback<LiveUsersEntity> entityItemClick;

	public ResultCallback<LiveUsersEntity> getEntityItemClick() {
		return entityItemClick;
	}


	public void setEntityItemClick(ResultCallback<LiveUsersEntity> entityItemClick) {
		this.entityItemClick = entityItemClick;
	}


	/**
	 * Appends, and ignores null or empty input; the view is not notified.
	 */
	public void addUsers(List<LiveUsersEntity> users) {
		if (users != null && users.size() > 0) {
			this.users.addAll(users);
		}
	}
	
	public List<LiveUsersEntity> getUsers() {
		return users;
	}
	/**
	 * Replaces the list reference only; later replaceUsers and addUsers act on the new list.
	 */
	public void setUsers(LinkedList<LiveUsersEntity> users) {
		this.users = users;
	}
	

}
