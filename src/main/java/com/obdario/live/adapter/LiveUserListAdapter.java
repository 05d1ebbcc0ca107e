/*
 * Shows the live-room user list, with each row holding a round avatar, an optional first-three
 * seat badge and a gift-gold pill. The pill is colored by a rank that updateRanks writes onto the
 * user entities themselves. Ranks are computed only in setUsers, not in the constructor, so a list
 * passed to the constructor is drawn with whatever ranks its entities already carry. Avatar taps
 * are reported through the EventCallback as event 101.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.rensavio.android.data.util.ObjectUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;
import java.util.List;

public class LiveUserListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced by the constructor's list, which may be null; getCount treats null as empty.
	 */
	private List<LiveUsersEntity> users = new LinkedList<LiveUsersEntity>();
	private DisplayImageOptions avatarOptions = null;
	private DisplayImageOptions plainOptions = null;
	private EventCallback clickListener;
	private LayoutInflater inflater;
	private int selectedPosition = -1;

	public LiveUserListAdapter(Context context, List<LiveUsersEntity> users, EventCallback clickListener) {
		this.context = context;
		this.users = users;
		this.clickListener = clickListener;
        // The inflater comes from the given Context, so the Context must not be null.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The same default header image is used while loading, for an empty URI and on failure,
        // and the loaded image is drawn as a circle.
        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header) // 加载图片时的图片
                .showImageForEmptyUri(R.drawable.ms_common_def_header) // 没有图片资源时的默认图片
                .showImageOnFail(R.drawable.ms_common_def_header) // 加载失败时的图片
                .cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();

        plainOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public LiveUsersEntity getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserListViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new UserListViewHolder();
			view = inflater.inflate(R.layout.fragment_live_userlist, null);
			holder.avatarView = (ImageView) view.findViewById(R.id.live_user_header);
			holder.goldText = (TextView) view.findViewById(R.id.tv_xingguang);
			holder.carView = (ImageView) view.findViewById(R.id.img_car);
			holder.visitView = (ImageView) view.findViewById(R.id.visitImageView);
			view.setTag(holder);
		} else {
			holder = (UserListViewHolder) view.getTag();
		}
		final LiveUsersEntity user = users.get(position);
		if (user != null) {
            // A missing avatar is passed on as an empty URI, so the loader falls back to the
            // default header.
            String avatar = StringUtils2.isNotEmptyValue(user.getAvatar()) ? user.getAvatar() : "";
            ImageLoader.getInstance().displayImage(avatar, holder.avatarView, avatarOptions);

            if (user.getCar() != null && StringUtils2.isNotEmptyValue(user.getCar().getPic_small())){
				holder.carView.setVisibility(View.GONE);
			}else{
				holder.carView.setVisibility(View.GONE);
			}
			// Only positions 0 to 2 get a seat badge, and only outside private playback and
			// private capture streaming. Every other case hides the badge, so a recycled row never
			// keeps it.
			if (position < 3) {
				if(!ContentFragment.isPrivatePlayback() && !ContentFragment.isPrivateCapStreaming() ){
					// The filled badge needs isvisitant exactly "1"; any other value shows the
					// empty-seat badge.
					if (StringUtils2.isNotEmptyValue(user.getIsvisitant())
							&& "1".equals(user.getIsvisitant())) {//贵宾席第一
						holder.visitView.setBackgroundResource(R.drawable.live_top_guests_head);
					}else{
						holder.visitView.setBackgroundResource(R.drawable.live_top_guests_null);
					}
					holder.visitView.setVisibility(View.VISIBLE);
				}else {
					holder.visitView.setVisibility(View.GONE);
				}
			}else {
				holder.visitView.setVisibility(View.GONE);
			}
			// A new listener is attached on every bind, capturing this row's user and position, so
			// a recycled view reports the item it currently shows.
			holder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						// Event code 101 carries the user and its position; the last argument is
						// always 0 here.
						clickListener.onEventWithArgs(101, user, position, 0);
					}
				}
			});
			
			
			
			// A non-empty giftgold gets a rounded pill colored by the rank that updateRanks set,
			// for example rank 1 gives the silver tint. Ranks 0 to 2 have their own colors and any
			// other rank gets the half-black default.
			if (!TextUtils.isEmpty(user.getGiftgold())) {
				GradientDrawable gradientDrawable = new GradientDrawable();
			    gradientDrawable.setCornerRadius(DeviceInfoUtils.dpToPx(ApplicationBase .instance ,90));
					if (user.getXingguangRank() == 0) {
						gradientDrawable.setColor(Color.parseColor("#e5ffc62d"));//金色
					}else if (user.getXingguangRank() == 1) {
						gradientDrawable.setColor(Color.parseColor("#e5a8aabe"));//银色
					}else if (user.getXingguangRank() == 2 ) {
						gradientDrawable.setColor(Color.parseColor("#e5af8b56"));//铜色
					}else  {
						gradientDrawable.setColor(context.getResources().getColor(R.color.black_background_50));//正常
					}
					holder.goldText.setText(user.getGiftgold());
					holder.goldText.setBackground(gradientDrawable);
				} else {
					// Background and text are cleared so that a recycled row does not keep the
					// previous user's pill.
					holder.goldText.setBackgroundResource(0);
					holder.goldText.setText("");
				}
			
		}
		return view;
	}

	private static class UserListViewHolder {
		private ImageView avatarView;
		private TextView goldText;
		private ImageView carView;
		private ImageView visitView;
	}

	/**
	 * @param users
	 *            the users to set
	 */
	public void setUsers(LinkedList<LiveUsersEntity> users) {
		// Replaces the list and recomputes ranks, but does not redraw the rows itself.
		this.users = users;
		updateRanks();
	}

	/**
	 * 更新星光排名
	 */
	private void updateRanks() {
		// Walks the list in order and gives ranks 0, 1 and 2 to the first three users whose
		// giftgold is neither empty nor "0". For example, with giftgold values "0", "50", "",
		// "30", "20", "10", the entries at indexes 1, 3 and 4 get ranks 0, 1 and 2, and index 5
		// keeps whatever rank it already had.
		if (ObjectUtils.isNotEmpty(users)) {
			int rank = 0;
			for (int i = 0; i < users.size(); i++) {
				// Stops after three ranks are given; users later in the list are left unchanged.
				if (rank >= 3) {
					break;
				}
				LiveUsersEntity user = users.get(i);
				if (!TextUtils.isEmpty(user.getGiftgold()) && !"0".equals(user.getGiftgold())) {
					user.setXingguangRank(rank);
					rank++;
				}
			}
		}
	}

}
