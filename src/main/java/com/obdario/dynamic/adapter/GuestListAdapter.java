/*
 * Binds a list of guest records, held as CommentsInfo, to rows showing an avatar, a name,
 * verification, a VIP level icon, a gift name and icon, and a heat value. The constructor copies
 * the passed list, reads VIP images from server info and builds the three image option sets that
 * getView uses. getView reuses rows through GuestViewHolder and sets every optional view on both
 * branches, so a recycled row never keeps state from an earlier item. Taps are reported to the
 * EventCallback as event 1 for the avatar and 2 for the gift icon. setComments replaces the items
 * and refreshes the list.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GuestListAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions avatarOptions = null, vipImageOptions = null, giftOptions = null;
	private LinkedList<CommentsInfo> comments = null;// 评论列表
	/**
	 * Starts at -1, which is outside the valid position range of 0 to count minus 1.
	 */
	public int selectedPosition = -1;
	private Map<String, VipImage> vipImages = null;
	/**
	 * May be null. Every click handler checks it before calling.
	 */
	EventCallback listener;
	
	public GuestListAdapter(Context context, LinkedList<CommentsInfo> users, EventCallback eventCallback) {
		this.context = context;
		this.comments = new LinkedList<CommentsInfo>();
		if(users != null)
			this.comments.addAll(users);
		// Maps VIP levels to images. A level with no entry, or with an empty img_list, gets no
		// level icon.
		vipImages = new ServerInfoParser().getVipImages();
		this.listener = eventCallback;
		
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header)
				.showImageOnFail(R.drawable.ms_common_def_header)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new CircleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		vipImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		// Gift icons show the open-gift drawable while loading and on failure.
		giftOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_chat_open_gift)
				.showImageOnFail(R.drawable.ms_chat_open_gift)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}
	
	/**
	 * 获得评论列表
	 */
	public List<CommentsInfo> getComments() {
		return comments;
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public CommentsInfo getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		final GuestViewHolder holder;
		if (view == null) {
			holder = new GuestViewHolder();
			// The vipBadgeView, headView, nameView, authView, leaveView, giftNameView, giftView
			// and heatView children are looked up only once per inflated row.
			view = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_detail_guestlist_item, null);
			holder.vipBadgeView = (ImageView) view.findViewById(R.id.comments_head_vip);
			holder.headView = (ImageView) view.findViewById(R.id.comments_head);
			holder.nameView = (TextView) view.findViewById(R.id.comments_name);
			holder.authView = (ImageView) view.findViewById(R.id.comments_auth);
			holder.leaveView = (ImageView) view.findViewById(R.id.comments_leave);
			holder.giftNameView = (TextView) view.findViewById(R.id.comments_giftname);
			holder.giftView = (ImageView) view.findViewById(R.id.comments_gift);
			holder.heatView = (TextView) view.findViewById(R.id.comments_heat);

			view.setTag(holder);
		} else {
			holder = (GuestViewHolder) view.getTag();
		}

		final CommentsInfo info = getItem(index);
		if (info != null) {
			// Only the first row shows the VIP badge, whatever its data, and every other row hides
			// it.
			if (index == 0) {
				holder.vipBadgeView.setVisibility(View.VISIBLE);
			} else {
				holder.vipBadgeView.setVisibility(View.GONE);
			}

			// 加载头像
			if (!StringUtils2.isEmptyValue(info.avatar)) {
				ImageLoader.getInstance().displayImage(info.avatar, holder.headView, avatarOptions);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.headView);
				// Cancelling the task and clearing the bitmap keep a recycled row from showing a
				// previous avatar, or one that finishes loading late.
				holder.headView.setImageBitmap(null);
				holder.headView.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}
			
			// 点击头像
			holder.headView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onEvent(1, info);
					}
				}
			});
			
			// 昵称与认证标识
			holder.nameView.setText(info.getRemarkAndNickName());
			if (info.avatar_verify.equals("1")) {
				holder.authView.setVisibility(View.VISIBLE);
				holder.authView.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
			} else {
				holder.authView.setVisibility(View.GONE);
			}
			
			// VIP 等级
			if (!StringUtils2.isEmptyValue(info.getVip_level()) && !info.getVip_level().equals("0") && vipImages != null
					&& vipImages.get(info.getVip_level()) != null && !StringUtils2.isEmptyValue(vipImages.get(info.getVip_level()).getImg_list())) {
				holder.leaveView.setVisibility(View.VISIBLE);
				holder.nameView.setTextColor(Color.RED);
				ImageLoader.getInstance().displayImage(vipImages.get(info.vip_level).getImg_list(), holder.leaveView, vipImageOptions);
			} else {
				holder.leaveView.setImageBitmap(null);
				holder.leaveView.setVisibility(View.GONE);
				holder.nameView.setTextColor(Color.BLACK);
			}
			
			// 礼物名称
			if(StringUtils2.isNotEmptyValue(info.giftname)) {
				// The view is made visible again here, so a recycled view hidden by an earlier
				// row without a gift name is shown.
				holder.giftNameView.setVisibility(View.VISIBLE);
				holder.giftNameView.setText("赠送:"+info.giftname);
			} else {
				holder.giftNameView.setVisibility(View.GONE);
			}
			
			// 热度
			holder.heatView.setText(ApplicationUtils.formatStringById(R.string.dynampic_comments_heat, new Object[]{info.hot}));
			
			// 礼物图片
			if(StringUtils2.isNotEmptyValue(info.gifturl)) {
				ImageLoader.getInstance().displayImage(info.gifturl, holder.giftView, giftOptions);
				// The listener is set only when a gift URL exists. Otherwise the listener and
				// image are cleared below.
				holder.giftView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(listener != null) {
							listener.onEvent(2, info);
						}
					}
				});
			} else {
				// When there is no gift URL, the gift name is hidden and the gift icon is cleared.
				holder.giftNameView.setVisibility(View.GONE);
				ImageLoader.getInstance().cancelDisplayTask(holder.giftView);
				// Clearing the bitmap and the listener stops a recycled row from showing or
				// reacting to an earlier row's gift.
				holder.giftView.setImageBitmap(null);
				holder.giftView.setOnClickListener(null);
			}
		}
		return view;
	}

	
	/**
	 * 设置评论列表
	 */
	public void setComments(LinkedList<CommentsInfo> comments) {
		// Empties the current items, then copies in the new ones. A null argument leaves the list
		// empty, and the list view is notified every time.
		if (this.comments == null) {
			this.comments = new LinkedList<CommentsInfo>();
		} else if (this.comments.size() > 0) {
			this.comments.clear();
		}
		if(comments != null)
			this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	/**
	 * View缓存类
	 */
	public class GuestViewHolder {
		public ImageView vipBadgeView; // VIP标识
		public ImageView headView; // 头像
		public TextView nameView;  // 昵称
		public ImageView authView; // 认证
		public ImageView leaveView; // 等级
		public TextView giftNameView;  // 礼物名称
		public ImageView giftView;  // 礼物图标
		
		public TextView heatView; // 热度
		
	}
}
