/*
 * Binds a list of nearby-user records to two-column grid cells, one inflated item layout per row.
 * getView reuses a cached GridViewHolder and resets every widget before filling it, because
 * Android recycles row views. Two public fields, playingPosition and isPlaying, are written by
 * outside code and decide which row shows the animated play icon. Clicks on the play,
 * animated-play and greeting icons go through one shared listener, which reads the row's user and
 * position back from view tags and passes them to the EventCallback.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.cache2.dao.UserDao;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Deprecated
public class NearbyUserInfoAdapter extends BaseAdapter {

	/**
	 * Backing list read directly by getCount and getItem; setUsers swaps the reference only, so
	 * callers need notifyDataSetChanged afterwards for the grid to refresh.
	 */
	private LinkedList<UserBaseInfo> users;
	private Context context;
	/**
	 * Index of the row whose voice sign is playing, or -1 for none; getView compares it with each
	 * position together with isPlaying.
	 */
	public int playingPosition = -1;
	public Boolean isPlaying = false;
	private Map<String, VipImage> vipImages = null;
	private Map<String, Map<String, VipImage>> vipImageGroups = null;
	EventCallback listener;


	private int mode = 0;

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Optional display flags; when null, the medal and noble icons are not hidden by flags and a
	 * noble user's name stays white.
	 */
	private ShowIcon showIcon;

	public void setShowIcon(ShowIcon showIcon) {
		this.showIcon = showIcon;
	}

	public ShowIcon getShowIcon() {
		return showIcon;
	}

	private Map<String, String> extraInfo = null;

	/**
	 * The server-info maps are parsed once here and kept for the adapter's lifetime; listener may
	 * be null, which only the greeting click checks for.
	 */
	public NearbyUserInfoAdapter(Context context, LinkedList<UserBaseInfo> users, EventCallback listener) {
		super();
		this.context = context;
		this.users = users;
		isPlaying = false;
		ServerInfoParser parser = new ServerInfoParser();
		vipImages = parser.getVipImages();
		vipImageGroups = parser.getPrivImages();

		this.listener = listener;

		extraInfo = parser.getMedalIcons();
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
	public UserBaseInfo getItem(int position) {
		return users.get(position);
	}

	public List<UserBaseInfo> getUsers() {
		return users;
	}

	public void setUsers(LinkedList<UserBaseInfo> users) {
		this.users = users;
	}

	/**
	 * Inflates and caches a holder only when no recycled view is given; otherwise the holder comes
	 * from the view tag, and all the state below is reapplied so nothing leaks from the previous
	 * row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder viewholder = null;
		View view = convertView;

		if (view == null) {
			viewholder = new GridViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_nearby_userinfo_grid, null);

			viewholder.rootLayout = (RelativeLayout) view.findViewById(R.id.rel_nearby_root);

			viewholder.accostIcon = (ImageView) view.findViewById(R.id.iv_accost);
			viewholder.accostIcon.setOnClickListener(clickListener);

			viewholder.livingLayout = (LinearLayout) view.findViewById(R.id.ll_live_living);
			viewholder.playLayout = (RelativeLayout) view.findViewById(R.id.rel_play);
			viewholder.avatarVerifyIcon = (ImageView) view.findViewById(R.id.yourself_photo_point);
			viewholder.dividerLine = view.findViewById(R.id.view_line);
			viewholder.playIcon = (ImageView) view.findViewById(com.zq.ms.R.id.iv_play);
			viewholder.playAnimIcon = (ImageView) view.findViewById(R.id.iv_play_anim);
			viewholder.playAnimIcon.setOnClickListener(clickListener);
			viewholder.playIcon.setOnClickListener(clickListener);
			viewholder.durationText = (TextView) view.findViewById(R.id.tv_second);
			viewholder.medalIcon = (ImageView) view.findViewById(R.id.user_medal);
			viewholder.nobleIcon = (ImageView) view.findViewById(R.id.user_noble);
			viewholder.goldIcon = (ImageView) view.findViewById(R.id.user_gold);
			viewholder.purpleIcon = (ImageView) view.findViewById(R.id.user_purple);
			viewholder.redIcon = (ImageView) view.findViewById(R.id.user_red);
			viewholder.vipIcon = (ImageView) view.findViewById(R.id.user_vip);
			viewholder.avatarImage = (ImageView) view.findViewById(R.id.iv_icon_image);
			viewholder.nameText = (TextView) view.findViewById(R.id.user_name);
			viewholder.ageText = (TextView) view.findViewById(com.zq.ms.R.id.tv_user_age);
			viewholder.genderLayout = (RelativeLayout) view.findViewById(com.zq.ms.R.id.ll_user_sex);
			viewholder.picLayout = (RelativeLayout) view.findViewById(R.id.rel_pic);
			viewholder.livingTag = (ImageView) view.findViewById(R.id.iv_living_tag);
			viewholder.distanceTimeText = (TextView) view.findViewById(R.id.tv_distance_time);
			viewholder.signText = (TextView) view.findViewById(R.id.tv_sign);
			viewholder.wealthCharmIcon = (ImageView) view.findViewById(R.id.iv_wealth_charm);
			// Square avatar sized to half the screen minus 15dp, e.g. a 1080px screen at density 3
			// gives 540 - 45 = 495px per side.
			final int imageSize = ApplicationBase.screenWidth / 2 - DeviceInfoUtils.dpToPx(context, 15.0F);
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewholder.avatarImage.getLayoutParams();
			lp.width = imageSize;
			lp.height = imageSize;
			viewholder.avatarImage.setLayoutParams(lp);

			// The holder is stored on the view so the else branch can fetch it without further
			// findViewById calls.
			view.setTag(viewholder);

		} else {
			viewholder = (GridViewHolder) view.getTag();
		}

		// Even positions sit in the left column and get 8dp left padding, odd positions get 8dp
		// right padding, so the two columns mirror each other.
		if (position % 2 == 0) {
			viewholder.rootLayout.setPadding(DeviceInfoUtils.dpToPx(context, 8.0F), 0, 0, 0);
		} else {
			viewholder.rootLayout.setPadding(0, 0, DeviceInfoUtils.dpToPx(context, 8.0F), 0);
		}

		// Reset first, because a recycled view may carry a hidden noble icon or a shown tag from
		// its earlier row; later steps hide them again where needed.
		viewholder.nobleIcon.setVisibility(View.VISIBLE);
		viewholder.signText.setEllipsize(TextUtils.TruncateAt.END);
		viewholder.signText.setSingleLine(true);
		viewholder.signText.setTextColor(ApplicationUtils.getColorDefault(R.color.defaultcolor));
		viewholder.livingTag.setVisibility(View.GONE);
		viewholder.distanceTimeText.setVisibility(View.GONE);

		final UserBaseInfo userInfo = getItem(position);
		// Keyed tags use the view's own id as key, and clickListener reads them back with the same
		// ids to learn which user and position were tapped.
		viewholder.accostIcon.setTag(R.id.iv_accost, userInfo);

		viewholder.playAnimIcon.setTag(userInfo);
		viewholder.playAnimIcon.setTag(R.id.iv_play_anim, position);
		viewholder.playIcon.setTag(userInfo);
		viewholder.playIcon.setTag(com.zq.ms.R.id.iv_play, position);

		/** 是否打过招呼 */
		final long currTime = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).countUser(userInfo.getUserid());
		// Default validity is 43200000 ms, i.e. 12 hours; past that, or with no greeting, the
		// not-greeted icon is shown.
		final long accostExpired = PrefsStore.getLong("accost_expired", 43200000L);
		if (System.currentTimeMillis() - currTime > accostExpired) {//未打招呼或者超过指定打招呼有效期
			viewholder.accostIcon.setImageResource(R.drawable.accosted_icon_00039);
		} else {//打过招呼
			viewholder.accostIcon.setImageResource(R.drawable.accosted_icon_00086);
		}

		// Only "1" shows the verified badge; "0" and any other value hide it.
		if (userInfo.getAvatar_verify().equals("0")) {
			viewholder.avatarVerifyIcon.setVisibility(View.GONE);
		} else if (userInfo.getAvatar_verify().equals("1")) {
			viewholder.avatarVerifyIcon.setVisibility(View.VISIBLE);
			viewholder.avatarVerifyIcon.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
		} else {
			viewholder.avatarVerifyIcon.setVisibility(View.GONE);
		}
		// Cleared on every bind, as no later step in this method shows the medal again.
		viewholder.medalIcon.setVisibility(View.GONE);
		viewholder.medalIcon.setImageBitmap(null);



		if (!StringUtils2.isBlankOrNull(userInfo.getNickname())) {
			viewholder.nameText.setText(userInfo.getNickname());
		} else {
			viewholder.nameText.setText("");
		}

		if (!StringUtils2.isBlankOrNull(userInfo.getAge())) {
			viewholder.ageText.setText(userInfo.getAge());
		} else {
			viewholder.ageText.setText("");
		}

		// "3" or a blank value clears the background, "1" and "2" pick the gender icons, and any
		// other value leaves the recycled view's background unchanged.
		if (!StringUtils2.isBlankOrNull(userInfo.getGender())) {
			if (userInfo.getGender().equals("3")) {
				viewholder.genderLayout.setBackgroundDrawable(null);
			} else if (userInfo.getGender().equals("1")) {
				viewholder.genderLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
			} else if (userInfo.getGender().equals("2")) {
				viewholder.genderLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
			}
		} else {
			viewholder.genderLayout.setBackgroundDrawable(null);
		}

		// Without an avatar URL the pending load is cancelled first, so a late download for the
		// previous row cannot overwrite the default image.
		if (!StringUtils2.isBlankOrNull(userInfo.getAvatar())) {
			ImageLoader.getInstance().displayImage(userInfo.getAvatar(), viewholder.avatarImage, AppConstants.ROUNDED_5_OPTIONS);
		} else {
			// This branch clears the image and shows the default background, so a recycled row
			// does not keep the previous avatar on top.
			ImageLoader.getInstance().cancelDisplayTask(viewholder.avatarImage);
			viewholder.avatarImage.setImageDrawable(null);
			viewholder.avatarImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
		}

		if ("1".equals(userInfo.getIsliveing())) {
			viewholder.livingLayout.setVisibility(View.VISIBLE);
		} else {
			viewholder.livingLayout.setVisibility(View.GONE);
		}
		// The duration text is built from the format string with signsoundtime as its argument.
		if (!StringUtils2.isBlankOrNull(userInfo.getSignsound())) {
			viewholder.playLayout.setVisibility(View.VISIBLE);
			String signsoundtime = userInfo.getSignsoundtime();
			viewholder.durationText.setText(context.getString(R.string.format_audio_sign_text, signsoundtime));
		} else {
			viewholder.playLayout.setVisibility(View.GONE);
		}

		// When playingPosition is -1 this block is skipped and both play icons keep their current
		// visibility; otherwise only the matching row shows the looping animation while isPlaying
		// is true.
		if (playingPosition != -1) {
			if (playingPosition == position) {
				if (isPlaying) {
					viewholder.playIcon.setVisibility(View.GONE);
					viewholder.playAnimIcon.setVisibility(View.VISIBLE);
					// A drawable is fetched and started on each bind of the playing row, with
					// setOneShot(false) so it loops until the row is rebound.
					AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.grid_signsound_play);
					animationDrawable.setOneShot(false);
					viewholder.playAnimIcon.setBackgroundDrawable(animationDrawable);
					animationDrawable.start();
				} else {
					viewholder.playIcon.setVisibility(View.VISIBLE);
					viewholder.playAnimIcon.setVisibility(View.GONE);
				}
			} else {
				viewholder.playIcon.setVisibility(View.VISIBLE);
				viewholder.playAnimIcon.setVisibility(View.GONE);
			}
		}

		// A zero flag hides the icon even for users who have a medal or noble level.
		if (showIcon != null) {
			if (showIcon.getMingren() == 0)
				viewholder.medalIcon.setVisibility(View.GONE);

			if (showIcon.getNobility() == 0)
				viewholder.nobleIcon.setVisibility(View.GONE);
		}

		// A noble level that is non-blank and not "0" is passed to loadImageFromUrl for the noble
		// icon; the name colour is left to setTextColorByCount only when showIcon exists and its
		// nickname_red flag is non-zero.
		if (StringUtils2.isNotBlankOrNull(userInfo.getNobility_level())
				&& !"0".equals(userInfo.getNobility_level())) {  //代表有贵族等级
			CommonUtils.loadImageFromUrl(context, viewholder.nobleIcon, userInfo.getNobility_level());
			if (showIcon == null || showIcon.getNickname_red() == 0)
				viewholder.nameText.setTextColor(Color.parseColor("#ffffff"));
			else {
				CommonUtils.setTextColorByCount("#ffffff", viewholder.nameText,
						userInfo.getNobility_level(), showIcon.getRed_nobility_level());
			}
		} else {
			viewholder.nobleIcon.setVisibility(View.GONE);
			viewholder.nameText.setTextColor(Color.parseColor("#ffffff"));
		}

		return view;
	}


	/**
	 * Holds the views found once at inflation so later binds of a recycled view skip the lookups.
	 */
	public class GridViewHolder {
		public RelativeLayout rootLayout;

		public ImageView accostIcon;

		public LinearLayout livingLayout;

		public RelativeLayout playLayout;

		public ImageView playIcon;

		public ImageView playAnimIcon;

		public TextView durationText;

		public View dividerLine;

		public ImageView avatarImage;

		public ImageView avatarVerifyIcon;

		public TextView nameText;

		public TextView ageText;

		public RelativeLayout genderLayout;

		public TextView distanceTimeText;

		public ImageView nobleIcon;

		public ImageView vipIcon;

		public RelativeLayout picLayout;

		public TextView signText;

		public ImageView livingTag;

		public ImageView medalIcon;//勋章
		public ImageView goldIcon;
		public ImageView purpleIcon;
		public ImageView redIcon;

		private ImageView wealthCharmIcon; //财富魅力值
	}


	/**
	 * One shared listener for all rows; it tells the source apart by view id and reads the row's
	 * data from the tags set in getView.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			switch (id) {
				case com.zq.ms.R.id.iv_play:
					final UserBaseInfo userInfo = (UserBaseInfo) v.getTag();
					final int position = (Integer) v.getTag((com.zq.ms.R.id.iv_play));
					// Event code 100 goes with the static play icon and 101 with the animated one,
					// each with the user and the grid position.
					listener.onEventWithArgs(100, userInfo, position, 0);
					break;
				case R.id.iv_play_anim:
					final UserBaseInfo userInfo2 = (UserBaseInfo) v.getTag();
					final int position2 = (Integer) v.getTag((R.id.iv_play_anim));
					listener.onEventWithArgs(101, userInfo2, position2, 0);

					break;

				case R.id.iv_accost: //打招呼
					// The frame animation runs on the tapped icon itself, and its completion
					// runnable clears the animation from that view.
					FrameAnimationLoader.playXmlAnimation(R.drawable.list_accosted, (ImageView) v, null, new Runnable() {
						@Override
						public void run() {
							((ImageView) v).clearAnimation();
						}
					});
					UserBaseInfo userInfo3 = (UserBaseInfo) v.getTag(R.id.iv_accost);
					// The local copy shadows the field, and a null listener is skipped so the tap
					// still shows the animation.
					EventCallback listener = NearbyUserInfoAdapter.this.listener;
					if (listener != null) {
						listener.onEvent(1, userInfo3);
					}
					break;
				default:
					break;
			}
		}
	};
}
