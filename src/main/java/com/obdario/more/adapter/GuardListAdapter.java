/*
 * Shows a ranked list of UserGuardInfo rows, alternating two background selectors and marking the
 * first ten positions with rank badges. getView binds the texts and hands the avatar to
 * bindAvatar. bindAvatar shows a plain circular avatar, the viewer's own anonymous entry with a
 * stealth marker, or a blurred round avatar under masks for other users' anonymous entries. The
 * viewer is identified by the "userid" value from SharePreferenceHelp. The head image's tag holds
 * the item it was last bound to, so an asynchronous blurred load only writes into the view if the
 * row still shows that item.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.user.model.UserGuardInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class GuardListAdapter extends BaseAdapter {
	private Context						context;
	private EventCallback				listener;
	/**
	 * Circular avatar options, used whenever the avatar is shown unblurred.
	 */
	private DisplayImageOptions			avatarOptions	= new DisplayImageOptions.Builder()
																.showImageOnLoading(R.drawable.ms_common_def_header)
																.showImageOnFail(R.drawable.ms_common_def_header)
																.cacheInMemory(true).cacheOnDisc(true)
																.displayer(new CircleBitmapDisplayer())
																.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Options with no displayer, used for loadImage, whose bitmap is blurred and rounded by hand
	 * in bindAvatar.
	 */
	private DisplayImageOptions			plainOptions	= new DisplayImageOptions.Builder()
																.showImageOnLoading(R.drawable.ms_common_def_header)
																.showImageOnFail(R.drawable.ms_common_def_header)
																.cacheInMemory(true).cacheOnDisk(true)
																.imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * The constructor replaces this with the caller's list by reference.
	 */
	private List<UserGuardInfo>	guards			= new ArrayList<UserGuardInfo>();

	public GuardListAdapter(Context context, List<UserGuardInfo> guards) {
		this.context = context;
		this.guards = guards;
	}

	public List<UserGuardInfo> getGuards() {
		return guards;
	}

	@Override
	public int getCount() {
		return guards.size();
	}

	@Override
	public UserGuardInfo getItem(int arg0) {
		return guards.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GuardViewHolder holder;
		
		if (convertView == null) {
			holder = new GuardViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_item_user_guard, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.guard_item_id);
			holder.guardLayout = (RelativeLayout) convertView.findViewById(R.id.guard_layout);
			holder.headImage = (ImageView) convertView.findViewById(R.id.img_user_guard_head);
			holder.headShadow = (RoundImageView) convertView.findViewById(R.id.img_user_guard_head_shadow);
			holder.icon = (TextView) convertView.findViewById(R.id.img_user_guard_icon);
			holder.duText = (TextView) convertView.findViewById(R.id.tv_user_guard_du);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_guard_name);
			holder.headMask = (ImageView) convertView.findViewById(R.id.img_user_guard_head_mask);
			holder.intimacyTitle = (TextView) convertView.findViewById(R.id.tv_user_guard_qinmidu_title);
			holder.headMask2 = (ImageView) convertView.findViewById(R.id.img_user_guard_head_mask2);
			convertView.setTag(holder);
		} else {
			holder = (GuardViewHolder) convertView.getTag();
		}

		final UserGuardInfo item = getItem(position);
		if (item != null) {
			// Even positions (0, 2, 4...) use more_item_selector and odd positions use
			// guard_item_selector.
			if (position % 2 == 0) {
				holder.itemLayout.setBackgroundResource(R.drawable.more_item_selector);
			} else {
				holder.itemLayout.setBackgroundResource(R.drawable.guard_item_selector);
			}
			holder.intimacyTitle.setText(item.getK_word());
			holder.duText.setText(item.getFriendly());
			// An anonymous entry ("1") shows a fixed name in purple unless it belongs to the
			// viewer. getAnonymity and the stored user id must not be null, because equals is
			// called on them.
			if (item.getAnonymity().equals("1") && !SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
				holder.nameText.setText("神秘人");
				holder.nameText.setTextColor(Color.parseColor("#b785ea"));
			} else {
				holder.nameText.setText(item.getNickname());
				holder.nameText.setTextColor(Color.parseColor("#000000"));
			}

			// For another user's anonymous entry, bindAvatar cancels the circular display started
			// here and replaces it with a blurred load.
			if (!(StringUtils2.isBlankOrNull(item.getAvatar()))) {
				ImageLoader.getInstance().displayImage(item.getAvatar(), holder.headImage, avatarOptions);
				bindAvatar(item, holder.headImage, holder.headShadow, holder.headMask, holder.headMask2);
			} else {
				// Cancelling the load and clearing the tag stops a late blurred load for a
				// previous item from landing here, because the tag check in bindAvatar no longer
				// matches.
				ImageLoader.getInstance().cancelDisplayTask(holder.headImage);
				holder.headImage.setTag(null);
				holder.headImage.setImageDrawable(null);
				holder.headShadow.setVisibility(View.GONE);
				holder.headMask.setVisibility(View.GONE);
				holder.headMask2.setVisibility(View.GONE);
				holder.headImage.setBackgroundResource(R.drawable.ms_common_def_header);
			}

			// Rank badge by position: positions 3 to 9 get a grey badge numbered position + 1
			// (position 3 shows "4"). From position 10 on there is no badge.
			if (position == 0) {
				// getIs_angel must not be null; "1" picks the active first-place badge.
				if (item.getIs_angel().equals("1")) {
					holder.icon.setBackgroundResource(R.drawable.ms_details_angel_one); // 1号守护天使标签
				} else {
					holder.icon.setBackgroundResource(R.drawable.ms_details_angel_one_no);
				}
				holder.icon.setText("");
			} else if (position == 1) { // 2号守护天使标签
				holder.icon.setBackgroundResource(R.drawable.ms_details_angel_two);
				holder.icon.setText("");
			} else if (position == 2) { // 3号守护天使标签
				holder.icon.setBackgroundResource(R.drawable.ms_details_angel_three);
				holder.icon.setText("");
			} else {
				if (position < 10) {
					holder.icon.setBackgroundResource(R.drawable.ms_details_angel_grey); // 4-10号守护天使标签
					holder.icon.setText((position + 1) + "");
				} else {
					// A resource id of 0 removes any badge left from a recycled row.
					holder.icon.setBackgroundResource(0);
					holder.icon.setText("");
				}
			}

		}

		return convertView;
	}

	public void setGuards(List<UserGuardInfo> guards) {
		this.guards = guards;
	}

	public class GuardViewHolder {
		LinearLayout	itemLayout;
		RelativeLayout	guardLayout;
		ImageView		headImage, headMask, headMask2;
		public RoundImageView headShadow;
		TextView		duText, nameText, intimacyTitle;
		TextView		icon;
	}

	/**
	 * Picks how the avatar is shown from the item's anonymity flag and whether the item is the
	 * viewer's own.
	 */
	public void bindAvatar(final UserGuardInfo item, final ImageView headView, ImageView headShadow, ImageView headMask, ImageView headMask2) {

		// The item is stored on the view first so the completion callback can check by identity
		// that the row was not recycled meanwhile.
		headView.setTag(item);
		if (item.getAnonymity().equals("1")) {
			headMask.setVisibility(View.VISIBLE);
			headShadow.setVisibility(View.VISIBLE);
			headMask2.setVisibility(View.VISIBLE);
			// The viewer's own anonymous entry shows the clear avatar with the masks hidden and
			// the stealth icon on the second mask.
			if (item.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
				ImageLoader.getInstance().displayImage(item.getAvatar(), headView, avatarOptions);
				headMask.setVisibility(View.GONE);
				headShadow.setVisibility(View.GONE);
				headMask2.setBackgroundResource(R.drawable.stealth_icon);
			} else {
				headMask.setImageResource(R.drawable.noble_mysterious_icon);
				// Stops the circular display started in getView; loadImage does not bind to the
				// view, so the result is set by the callback.
				ImageLoader.getInstance().cancelDisplayTask(headView);
				ImageLoader.getInstance().loadImage(item.getAvatar(), plainOptions, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						// Reference comparison: if the row now shows another item, the bitmap is
						// dropped. Otherwise it is blurred by ImageUtils with argument 35, then
						// rounded.
						if (headView.getTag() == item) {
							headView.setImageBitmap(ImageUtils.toRoundBitmap(ImageUtils.blurBitmap(ApplicationBase.instance, arg2, 35)));
						}
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
			}
		} else {
			// Non-anonymous entries hide all three overlays and show the circular avatar.
			headMask2.setVisibility(View.GONE);
			headShadow.setVisibility(View.GONE);
			headMask.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(item.getAvatar(), headView, avatarOptions);
		}
	}

}
