/*
 * Binds a list of UserBaseInfo records into recycled item_fanslist_userinfo rows for a list view.
 * getView inflates a row once and caches its child views in a FansViewHolder stored as the row's
 * tag. On every call it resets and refills those views from the item at that position: rounded
 * avatar via ImageLoader, name, age, gender background, signature, distance, verification badge,
 * follow badge and sign sound button. The caller sets the public playingPosition and isPlaying
 * fields and refreshes the list, so only the row at playingPosition shows the looping playback
 * animation. Taps on the sign sound area go back to the caller through the EventCallback given to
 * the constructor.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.dialog.DialogMenuAdapter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FollowAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and to read dimension resources in getView.
	 */
	private Context context;
	/**
	 * Avatar display options: default square header while loading and on failure, memory and disc
	 * caching, exact scaling, and corners rounded with a 7dp radius converted to pixels through
	 * the application instance.
	 */
	private DisplayImageOptions roundedOptions = null;
	/**
	 * Same loading, failure, cache and scaling settings as roundedOptions, but without corner
	 * rounding.
	 */
	private DisplayImageOptions plainOptions = null;

	/**
	 * Built in the constructor as a square 76dp by 76dp target size.
	 */
	private ImageSize imageSize = null;
	/**
	 * The constructor replaces this with the caller's list by reference, so changes the caller
	 * makes to that list show here after notifyDataSetChanged.
	 */
	private LinkedList<UserBaseInfo> userList = new LinkedList<UserBaseInfo>();
	/**
	 * Receives event code 100 or 101 from the sign sound click handler, with the item and its
	 * position.
	 */
	EventCallback listener;

	/**
	 * Position of the row whose sign sound is selected; -1 means none, and getView then skips the
	 * whole playback-state block.
	 */
	public int playingPosition = -1;
	/**
	 * Read only for the row at playingPosition, where true shows the animation in place of the
	 * static icon.
	 */
	public Boolean isPlaying = false;
	/**
	 * Both maps are filled once per adapter from a new ServerInfoParser in the constructor.
	 */
	private Map<String, VipImage> vipImages = null;
	private Map<String, Map<String, VipImage>> vipImageMap = null;

	/**
	 * Keeps references to the context, list and listener, builds both image option sets and the
	 * target size, and loads the image maps.
	 */
	public FollowAdapter(Context context, LinkedList<UserBaseInfo> msgList, EventCallback listener) {
		this.context = context;
		this.userList = msgList;
		roundedOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance, 7.0F))).build();
		plainOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// Both sides are converted to pixels by DensityUtils for this context's screen density.
		int width = DensityUtils.dip2px(context, 76.0F);
		int height = DensityUtils.dip2px(context, 76.0F);
		imageSize = new ImageSize(width, height);

		isPlaying = false;

		this.listener = listener;
		ServerInfoParser serverInfoParser = new ServerInfoParser();
		vipImages = serverInfoParser.getVipImages();
		vipImageMap = serverInfoParser.getPrivImages();

	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<UserBaseInfo> getUserList() {
		return userList;
	}

	@Override
	public int getCount() {
		// Follows the current list, so setUserList must never be given null.
		return this.userList.size();
	}

	@Override
	public UserBaseInfo getItem(int position) {
		// Throws IndexOutOfBoundsException outside 0 to getCount() - 1; LinkedList.get walks the
		// list, so a lookup costs time proportional to the position.
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a user when the list changes.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FansViewHolder holder;
		// First use of a row: inflate with no parent root and look up each child view once.
		if (convertView == null) {
			holder = new FansViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_fanslist_userinfo, null);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_icon_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
			// The sex and age ids come from com.zq.ms.R, not com.obdario.R. They must still name
			// views inside item_fanslist_userinfo.
			holder.sexLayout = (RelativeLayout) convertView.findViewById(com.zq.ms.R.id.ll_user_sex);
			holder.ageText = (TextView) convertView.findViewById(com.zq.ms.R.id.tv_user_age);

			holder.signsoundFrame = (FrameLayout) convertView.findViewById(R.id.fl_signsound);
			holder.signsoundIcon = (ImageView) convertView.findViewById(R.id.iv_user_signsound);
			holder.signsoundAnim = (ImageView) convertView.findViewById(R.id.iv_user_signsound_anim);

			holder.lastLoginText = (TextView) convertView.findViewById(R.id.tv_last_logintime);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);

			holder.signText = (TextView) convertView.findViewById(R.id.tv_signtext);

			holder.vipIcon = (ImageView) convertView.findViewById(R.id.user_vip_ico);
			holder.goldIcon = (ImageView) convertView.findViewById(R.id.user_gold_ico);
			holder.purpleIcon = (ImageView) convertView.findViewById(R.id.user_purple_ico);
			holder.redIcon = (ImageView) convertView.findViewById(R.id.user_red_ico);

			holder.levelLayout = (RelativeLayout) convertView.findViewById(R.id.user_level);
			holder.levelIcon1 = (ImageView) convertView.findViewById(R.id.iv_user_level1);
			holder.levelIcon2 = (ImageView) convertView.findViewById(R.id.iv_user_level2);

			holder.nobleIcon = (ImageView) convertView.findViewById(R.id.user_noble_ico);
			holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);

			holder.followLayout = (LinearLayout) convertView.findViewById(R.id.ll_is_follow);
			holder.followIcon = (ImageView) convertView.findViewById(R.id.iv_is_follow);

			holder.goldcoinText = (TextView) convertView.findViewById(R.id.tv_user_goldcoin);
			holder.goldcoinIcon = (ImageView) convertView.findViewById(R.id.iv_user_goldcoin);

			holder.selfPhotoPoint = (ImageView) convertView.findViewById(R.id.yourself_photo_point);

			holder.signsoundText = (TextView) convertView.findViewById(R.id.tv_signsound);

			holder.signsoundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_signsound);

			// Each newly inflated row gets its own selector, white when idle and a yellow tint
			// when pressed.
			ColorDrawable normal = new ColorDrawable(Color.WHITE);
			ColorDrawable pressed = new ColorDrawable(Color.parseColor("#fff444"));
			holder.itemLayout.setBackgroundDrawable(DialogMenuAdapter.createSelector(normal, pressed));

			// The tag holds the holder so recycled rows skip every findViewById call.
			convertView.setTag(holder);
		} else {
			holder = (FansViewHolder) convertView.getTag();
		}
		// Clears the bitmap left by the previous user so a recycled row shows nothing while the
		// new avatar loads.
		holder.avatarImage.setImageBitmap(null);
		final UserBaseInfo item = getItem(position);
		// A null item leaves the recycled row exactly as it was last bound.
		if (item != null) {

			// avatar_verify becomes 1 only for "1", which shows the certificate badge; "0" and
			// every other value hide it. getAvatar_verify must not return null, because equals is
			// called on it.
			int avatar_verify = 0;
			if (item.getAvatar_verify().equals("0")) {
				holder.selfPhotoPoint.setVisibility(View.GONE);
			} else if (item.getAvatar_verify().equals("1")) {
				avatar_verify = 1;
				holder.selfPhotoPoint.setVisibility(View.VISIBLE);
				holder.selfPhotoPoint.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
			} else {
				holder.selfPhotoPoint.setVisibility(View.GONE);
			}
			// The row for user id "8000" hides this text; every other row shows it.
			if (!StringUtils2.isBlankOrNull(item.getUserid()) && "8000".equals(item.getUserid())) {
				holder.lastLoginText.setVisibility(View.GONE);
			} else {
				holder.lastLoginText.setVisibility(View.VISIBLE);
			}

			// With no avatar URL the default square header is set as the background, not as the
			// image.
			if (!StringUtils2.isBlankOrNull(item.getAvatar())) {
				ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarImage, roundedOptions);
			} else {
				holder.avatarImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}
			if (!StringUtils2.isBlankOrNull(item.getSigntext())) {
				holder.signText.setText(item.getSigntext());
			} else {
				holder.signText.setText("");
			}

			if (!StringUtils2.isBlankOrNull(item.getAge())) {
				holder.ageText.setText(item.getAge());
			} else {
				holder.ageText.setText("");
			}
			// The gold coin icon is hidden on every row.
			holder.goldcoinIcon.setVisibility(View.GONE);

			// This text view shows the distance string despite its last-login id.
			if (!StringUtils2.isBlankOrNull(item.getDistance())) {
				holder.lastLoginText.setText(item.getDistance());
			} else {
				holder.lastLoginText.setText("");
			}
			// "1" picks the male icon, "2" the female icon, and "3" or a blank value clears the
			// background. Any other value leaves the background from the row's previous binding.
			if (!StringUtils2.isBlankOrNull(item.getGender())) {
				if (item.getGender().equals("3")) {
					holder.sexLayout.setBackgroundDrawable(null);
				} else if (item.getGender().equals("1")) {
					holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
				} else if (item.getGender().equals("2")) {
					holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
				}
			} else {
				holder.sexLayout.setBackgroundDrawable(null);
			}

			// Resets the name colour and hides the badge icons so a recycled row starts plain
			// before the noble helpers apply their styling.
			holder.nameText.setTextColor(Color.BLACK);
			holder.vipIcon.setVisibility(View.GONE);
			holder.goldIcon.setImageBitmap(null);
			holder.goldIcon.setVisibility(View.GONE);
			holder.nameText.setTextColor(Color.BLACK);
			holder.purpleIcon.setImageBitmap(null);
			holder.purpleIcon.setVisibility(View.GONE);
			holder.nameText.setTextColor(Color.BLACK);
			holder.redIcon.setImageBitmap(null);
			holder.redIcon.setVisibility(View.GONE);
			holder.nameText.setTextColor(Color.BLACK);

			// CommonUtils sets the noble icon and name colour from the nobility level, with black
			// passed as the colour string.
			CommonUtils.setNobleIcon(context, holder.nobleIcon, item.getNobility_level());
			CommonUtils.setNobleNameColor("#000000", holder.nameText, item.getNobility_level());
			// avatar_verify is only ever 0 or 1 at this point, so the name is capped at 10 ems.
			if (avatar_verify == 4) {
				holder.nameText.setMaxEms(8);
			} else if (avatar_verify > 4) {
				holder.nameText.setMaxEms(7);
			} else {
				holder.nameText.setMaxEms(10);
			}

			if (!StringUtils2.isBlankOrNull(item.getNickname())) {
				holder.nameText.setText(item.getNickname());
			} else {
				holder.nameText.setText("");
			}

			// The sign sound area appears only when the user has a sign sound.
			if (!StringUtils2.isBlankOrNull(item.getSignsound())) {
				holder.signsoundLayout.setVisibility(View.VISIBLE);
				String signsoundtime = item.getSignsoundtime();
				ViewGroup.LayoutParams layoutParams = holder.signsoundLayout.getLayoutParams();
				// A null time or fewer than 3 characters (like "59") keeps the normal width;
				// "120" gets the expanded width.
				layoutParams.width = context
						.getResources()
						.getDimensionPixelSize(
								signsoundtime == null || signsoundtime.length() < 3 ? R.dimen.list_view_sound_sign_layout_width
										: R.dimen.list_view_sound_sign_layout_expand_width);
				holder.signsoundLayout.setLayoutParams(layoutParams);
				// A duration such as "15" is shown as 15'' with two apostrophes appended.
				if (!StringUtils2.isBlankOrNull(item.getSignsoundtime())) {
					holder.signsoundText.setVisibility(View.VISIBLE);
					holder.signsoundText.setText(item.getSignsoundtime() + "''");
				} else {
					holder.signsoundText.setVisibility(View.GONE);
				}
			} else {
				holder.signsoundLayout.setVisibility(View.GONE);
			}

			// "1" shows the mutual-follow icon and any other non-blank value hides it. A blank
			// value leaves the visibility from the previous binding.
			if (!StringUtils2.isBlankOrNull(item.getIsfollowed())) {
				if (item.getIsfollowed().equals("1")) {
					holder.followLayout.setVisibility(View.VISIBLE);
					holder.followIcon.setBackgroundResource(R.drawable.ms_focus_on_each_other);
				} else {
					holder.followLayout.setVisibility(View.GONE);
				}
			}

			// The row at playingPosition shows the animation while isPlaying is true; every other
			// row shows the static icon.
			if (playingPosition != -1) {
				if (playingPosition == position) {
					if (isPlaying) {
						holder.signsoundIcon.setVisibility(View.GONE);
						holder.signsoundAnim.setVisibility(View.VISIBLE);
						// A fresh AnimationDrawable is loaded on each bind; with one-shot off it
						// loops until the row is rebound.
						AnimationDrawable frameAnim = (AnimationDrawable) ApplicationBase.instance.getResources()
								.getDrawable(R.drawable.list_signsound_play);
						frameAnim.setOneShot(false);
						holder.signsoundAnim.setBackgroundDrawable(frameAnim);
						frameAnim.start();
					} else {
						holder.signsoundIcon.setVisibility(View.VISIBLE);
						holder.signsoundAnim.setVisibility(View.GONE);
					}
				} else {
					holder.signsoundIcon.setVisibility(View.VISIBLE);
					holder.signsoundAnim.setVisibility(View.GONE);
				}
			}

			// The final copy lets the click handler read the animation's visibility when the tap
			// happens, not when the row was bound.
			final FansViewHolder clickHolder = holder;
			// The listener is replaced on every bind so item and position always refer to the
			// row's current content.
			holder.signsoundLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					switch (arg0.getId()) {
					case R.id.rl_user_signsound:
						// 101 while the sign sound animation is running, 100 otherwise
						if (clickHolder.signsoundAnim.getVisibility() == View.VISIBLE) {
							listener.onEventWithArgs(101, item, position, 0);
						} else {
							listener.onEventWithArgs(100, item, position, 0);
						}
						break;

					default:
						break;
					}
				}
			});

		}

		return convertView;
	}

	/**
	 * Swaps in a new list by reference; the caller must call notifyDataSetChanged afterwards and
	 * must not pass null.
	 */
	public void setUserList(LinkedList<UserBaseInfo> userList) {
		this.userList = userList;
	}

	public class FansViewHolder {
		public ImageView avatarImage;
		public TextView nameText, goldcoinText, signText;
		public RelativeLayout sexLayout, levelLayout;
		public LinearLayout itemLayout;
		public TextView ageText, lastLoginText, bottomLine, signsoundText;
		public ImageView vipIcon, redIcon, purpleIcon, goldIcon, nobleIcon, followIcon, goldcoinIcon, levelIcon1, levelIcon2, selfPhotoPoint;

		public LinearLayout followLayout;

		public FrameLayout signsoundFrame;
		public ImageView signsoundIcon, signsoundAnim;
		public RelativeLayout signsoundLayout;

	}
}
