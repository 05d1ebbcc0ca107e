/*
 * Binds a list of UserBaseInfo entries to rows of a contact-style list, grouping adjacent rows
 * that share contactPinyinFistLetter under one letter header. getView inflates or recycles a row,
 * caches its views in a ViewHolder, and then resets and fills every widget from the row's user:
 * avatar, badges, name, age, distance, gender icon, header letter, separator and voice-signature
 * block. The caller drives voice playback by setting playingPosition and playing, then rebinding
 * rows. Taps go back through the EventCallback: event 1 for the accost icon, and 100 or 101 for
 * the voice signature. listType picks which corner badge appears, and showIcon can hide icons
 * after everything else is bound.
 */
package com.obdario.chat.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.dialog.DialogMenuAdapter;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adapter for a user list grouped by the first pinyin letter of each contact.
 */
public class UserListAdapter extends BaseAdapter {

	private AnimationDrawable currentAnimation;
	/**
	 * Image loader options for avatars: RGB_565 uses two bytes per pixel instead of four, images
	 * are cached in memory and on disk, and a square default header shows while loading or on
	 * failure; plainOptions has the same settings without a displayer.
	 */
	private DisplayImageOptions avatarOptions = null, plainOptions = null;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up the next
	 * time rows are bound.
	 */
	private LinkedList<UserBaseInfo> users = new LinkedList<UserBaseInfo>();
	/**
	 * -1 means no row is playing; otherwise this is the index of the row whose voice-signature
	 * icon is governed by playing.
	 */
	public int  playingPosition = -1;
	/**
	 * Boxed Boolean unboxed in getView, so it must not be null when a row at playingPosition is
	 * bound.
	 */
	public Boolean playing = false;
	private Map<String, VipImage> vipImages = null;
	private Map<String, Map<String, VipImage>> vipImagesByType = null;
	/**
	 * Read only in getView: 1 shows the "new" badge for users with isnew "1"; any other value
	 * shows the live badge for users with isliveing "1".
	 */
	private int listType = 0;
	private Map<String, String> textConfig = null;

	/**
	 * Receives event 1 from the accost icon, and 100 or 101 from voice-signature taps, each with
	 * the row's user.
	 */
	EventCallback actionListener;
	/**
	 * When set, zero values hide the medal or nobility icon after the row is bound.
	 */
	private ShowIcon showIcon;
	private Context context;

	public UserListAdapter(Context context,
						   LinkedList<UserBaseInfo> users,EventCallback actionListener) {
		this.context = context;
		this.users = users;
		// The corner radius is 10 dp converted to pixels for the application's screen density.
		avatarOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new CircleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance,10.0F))).build();
		plainOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		playing = false;

		// The VIP, privilege and medal lookups are read once here, so they stay fixed for the life
		// of this adapter.
		ServerInfoParser parser = new ServerInfoParser();
		vipImages = parser.getVipImages();
		vipImagesByType = parser.getPrivImages();
		this.actionListener = actionListener;
		textConfig = parser.getMedalIcons();
	}



	/**
	 * Only read during binding, so rows already on screen keep their old badge until they are
	 * rebound.
	 */
	public void setListType(int type){
		this.listType = type;
	}

	public ShowIcon getShowIcon() {
		return showIcon;
	}


	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public UserBaseInfo getItem(int position) {

		// position must be in 0..size-1; LinkedList.get walks the list, so the cost grows with the
		// index.
		return users.get(position);
	}

	/**
	 * Returns the same list object the adapter binds from, not a copy.
	 */
	public List<UserBaseInfo> getUsers(){
		return users;
	}

	/**
	 * Replaces the bound list by reference; rows reflect it only once the list view requests them
	 * again.
	 */
	public void setUsers(LinkedList<UserBaseInfo> users){
		this.users = users;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a user when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A fresh row is inflated and its views are looked up only when there is no recycled view;
		// otherwise the holder comes from the view's tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myfriend_small_userinfo, null);
			holder.avatarIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon_image);
			holder.tagText = (TextView) convertView.findViewById(R.id.orderTextView);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.sexLayout = (RelativeLayout) convertView
					.findViewById(com.zq.ms.R.id.ll_user_sex);
			holder.ageText = (TextView) convertView.findViewById(com.zq.ms.R.id.tv_user_age);
			holder.signsoundFrame = (FrameLayout) convertView.findViewById(R.id.fl_signsound);
			holder.signsoundIcon = (ImageView) convertView.findViewById(R.id.iv_user_signsound);
			holder.goldCoinIcon = (ImageView) convertView.findViewById(R.id.iv_user_goldcoin);
			holder.signsoundAnim = (ImageView) convertView.findViewById(R.id.iv_user_signsound_anim);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_last_logintime);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.signText = (TextView) convertView.findViewById(R.id.tv_signtext);
			holder.levelLayout = (RelativeLayout)convertView.findViewById(R.id.user_level);
			holder.levelIcon1 = (ImageView)convertView.findViewById(R.id.iv_user_level1);
			holder.levelIcon2 = (ImageView)convertView.findViewById(R.id.iv_user_level2);
			holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
			holder.goldCoinText = (TextView) convertView.findViewById(R.id.tv_user_goldcoin);
			holder.signsoundText = (TextView) convertView.findViewById(R.id.tv_signsound);
			holder.certifiedIcon = (ImageView)convertView.findViewById(R.id.yourself_photo_point);
			holder.medalIcon = (ImageView)convertView.findViewById(R.id.user_medal);
			holder.goldIcon = (ImageView)convertView.findViewById(R.id.user_gold);
			holder.purpleIcon = (ImageView)convertView.findViewById(R.id.user_purple);
			holder.redIcon = (ImageView)convertView.findViewById(R.id.user_red);
			holder.nobleIcon = (ImageView)convertView.findViewById(R.id.user_noble);

			holder.accostIcon = (ImageView) convertView.findViewById(R.id.iv_accost);
			// One shared listener serves every row; it finds the row's user through a view tag
			// instead of capturing it.
			holder.accostIcon.setOnClickListener(iconClickListener);
			holder.letterText = (TextView)convertView.findViewById(R.id.contactlist_letter_textview);
			holder.vipIcon = (ImageView)convertView.findViewById(R.id.user_vip);
			holder.signsoundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_signsound);
			ColorDrawable dw1=new ColorDrawable(Color.WHITE);

			ColorDrawable dw2=new ColorDrawable(Color.parseColor("#fff444"));
			// The item background is a selector built from the white and yellow color drawables by
			// DialogMenuAdapter.createSelector.
			holder.itemLayout.setBackgroundDrawable(DialogMenuAdapter.createSelector(dw1,dw2));
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows still carry the previous user's accost state and avatar, so both are reset
		// before binding.
		holder.accostIcon.setBackgroundResource(R.drawable.accosted_icon_00039);
		holder.avatarIcon.setImageBitmap(null);
		final UserBaseInfo user = getItem(position);

		// Keyed by R.id.iv_accost so the shared iconClickListener can read this row's user from
		// the tapped view.
		holder.accostIcon.setTag(R.id.iv_accost, user);

		if(user != null){
			// Only "1" shows the certificate badge; "0" and every other value hide it.
			if(user.getAvatar_verify().equals("0")){
				holder.certifiedIcon.setVisibility(View.GONE);
			}else if(user.getAvatar_verify().equals("1")){
				holder.certifiedIcon.setVisibility(View.VISIBLE);
				holder.certifiedIcon.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
			}else{
				holder.certifiedIcon.setVisibility(View.GONE);
			}

			// With no avatar URL, the bitmap cleared above stays null, so the default header set
			// as the background shows through.
			if (!StringUtils2.isBlankOrNull(user.getAvatar())) {
				ImageLoader.getInstance().displayImage(
						user.getAvatar(),
						holder.avatarIcon, avatarOptions);
			} else {
				holder.avatarIcon.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}

			if (listType==1){
				if (!StringUtils2.isBlankOrNull(user.getIsnew()) && "1".equals(user.getIsnew())){
					holder.tagText.setVisibility(View.VISIBLE);
					// The mask is drawn at the badge bitmap's own width and height so applyMask
					// combines two bitmaps of the same size; both are rebuilt on every bind.
					Bitmap nearbuBitmap = ImageUtils.drawableToBitmapSized(this.context.getResources().getDrawable(R.drawable.ms_friends_list_new), 0, 0);
					Bitmap nearbuMask = ImageUtils.drawableToBitmapSized(this.context.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), nearbuBitmap.getWidth(),nearbuBitmap.getHeight());
					holder.tagText.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), ImageUtils.applyMask(nearbuBitmap, nearbuMask)));
				}else {
					holder.tagText.setVisibility(View.GONE);
				}
			}else {
				// In the non-1 list types a live user also gets a distinct sign-text color, and a
				// non-live user is reset to the default color.
				if (!StringUtils2.isBlankOrNull(user.getIsliveing()) && "1".equals(user.getIsliveing())){
					holder.tagText.setVisibility(View.VISIBLE);
					Bitmap nearbuBitmap = ImageUtils.drawableToBitmapSized(this.context.getResources().getDrawable(R.drawable.ms_live_list_mark), 0, 0);
					Bitmap nearbuMask = ImageUtils.drawableToBitmapSized(this.context.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), nearbuBitmap.getWidth(),nearbuBitmap.getHeight());
					holder.tagText.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), ImageUtils.applyMask(nearbuBitmap, nearbuMask)));
					holder.signText.setTextColor(ApplicationUtils.getColorDefault(R.color.nearbu_liveing_sign_textcolor));
				}else {
					holder.tagText.setVisibility(View.GONE);
					holder.signText.setTextColor(ApplicationUtils.getColorDefault(R.color.defaultcolor));
				}
			}

			if (!StringUtils2.isBlankOrNull(user.getSigntext())) {
				holder.signText.setText(user.getSigntext());
			} else {
				holder.signText.setText("");
			}

			// The medal is hidden and cleared on every bind; nothing below shows it again.
			holder.medalIcon.setVisibility(View.GONE);
			holder.medalIcon.setImageBitmap(null);

			 // Counts displayed rank badges to limit the name width. For example, nobility "3"
			 // gives a count of 1 and a limit of 11 ems, while "0" or blank gives 0 and 12 ems.
			 int levelCount = 0;

			// 贵族标志
			if (StringUtils2.isNotBlankOrNull(user.getNobility_level()) && !"0".equals(user.getNobility_level())){
				holder.nobleIcon.setVisibility(View.VISIBLE);
				CommonUtils.loadImageFromUrl(this.context,holder.nobleIcon,user.getNobility_level());
				CommonUtils.setTextColorIfNonZero("#000000", holder.nameText, user.getNobility_level());
				levelCount ++;
			}else {
				// Without nobility the name color is reset to black so a recycled row does not
				// keep a colored name.
				holder.nameText.setTextColor(Color.parseColor("#000000"));
				holder.nobleIcon.setVisibility(View.GONE);
			}

			if (levelCount == 1){
				holder.nameText.setMaxEms(11);
			}else if (levelCount == 2){
				holder.nameText.setMaxEms(9);
			}else {
				holder.nameText.setMaxEms(12);
			}

			if (!StringUtils2.isBlankOrNull(user.getNickname())) {
				holder.nameText.setText(user.getNickname());
			} else {
				holder.nameText.setText("");
			}

			if (!StringUtils2.isBlankOrNull(user.getAge())) {
				holder.ageText.setText(user.getAge());
			} else {
				holder.ageText.setText("");
			}
			if (!StringUtils2.isBlankOrNull(user.getDistance())) {
				holder.distanceText.setText(user.getDistance());
			}else{
				holder.distanceText.setText("");
			}


			// Headers assume the list is ordered so that equal letters are adjacent. For example,
			// with letters A, A, B, row 0 shows A, row 1 hides its header, and row 2 shows B.
			if (position -1 >= 0){
				if (users.get(position).contactPinyinFistLetter.equals(users.get(position-1).contactPinyinFistLetter)){
					holder.letterText.setVisibility(View.GONE);
				}else {
					holder.letterText.setVisibility(View.VISIBLE);
				}
			}else {
				holder.letterText.setVisibility(View.VISIBLE);
			}
			// The text is set even when the header is hidden, so visibility alone decides whether
			// it appears.
			holder.letterText.setText(users.get(position).contactPinyinFistLetter);

			// The separator shows only when the next row has the same letter. With A, A, B: row 0
			// shows it, row 1 hides it because the next letter differs, and row 2 hides it because
			// it is last.
			if (position + 1 < users.size()){
				if (users.get(position + 1).contactPinyinFistLetter.equals(users.get(position).contactPinyinFistLetter)){
					holder.bottomLine.setVisibility(View.VISIBLE);
				}else {
					holder.bottomLine.setVisibility(View.GONE);
				}
			}else{
				holder.bottomLine.setVisibility(View.GONE);
			}



			// "1" selects ms_male_icon_small, "2" selects ms_female_icon_small, and "3" or a blank
			// value clears the background.
			if (!StringUtils2.isBlankOrNull(user.getGender())) {
				if (user.getGender().equals("3")) {
					holder.sexLayout.setBackgroundDrawable(null);
				} else if (user.getGender().equals("1")) {
					holder.sexLayout
							.setBackgroundResource(R.drawable.ms_male_icon_small);
				} else if (user.getGender().equals("2")) {
					holder.sexLayout
							.setBackgroundResource(R.drawable.ms_female_icon_small);
				}
			}else{
				holder.sexLayout.setBackgroundDrawable(null);
			}
		}

		//////////////////////////语音签名//////////////////////////////
		if (!StringUtils2.isBlankOrNull(user.getSignsound()))
		{
			// The layout width is picked from the duration string's length. For example, "15" has
			// 2 characters and gets the normal width, while "120" has 3 and gets the expanded
			// width.
			holder.signsoundLayout.setVisibility(View.VISIBLE);
			String time = user.getSignsoundtime();
			ViewGroup.LayoutParams params = holder.signsoundLayout.getLayoutParams();
			if(time == null || time.length() < 3){
				params.width = context.getResources().getDimensionPixelSize(R.dimen.list_view_sound_sign_layout_width);
			}else{
				params.width = context.getResources().getDimensionPixelSize(R.dimen.list_view_sound_sign_layout_expand_width);
			}
			holder.signsoundLayout.setLayoutParams(params);
			if(!StringUtils2.isBlankOrNull(user.getSignsoundtime())){
				holder.signsoundText.setVisibility(View.VISIBLE);
				// The raw duration string is inserted into the format_audio_sign_text resource
				// string.
				holder.signsoundText.setText(context.getString(R.string.format_audio_sign_text,time));
			}else{
				holder.signsoundText.setVisibility(View.GONE);
			}
		}else {
			holder.signsoundLayout.setVisibility(View.GONE);
		}

		// -1 means nothing is playing. In that case every row shows the icon and hides the
		// animation.
		if(playingPosition != -1){
			// Only the row at playingPosition, with playing true, shows the animation; every other
			// row shows the static icon.
			if(playingPosition == position){
				if(playing){
					holder.signsoundIcon.setVisibility(View.GONE);
					holder.signsoundAnim.setVisibility(View.VISIBLE);

					// A new AnimationDrawable is taken from resources on each bind, set to loop,
					// and started on the animation view's background.
					AnimationDrawable animation = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_signsound_play);
					animation.setOneShot(false);
					holder.signsoundAnim.setBackgroundDrawable(animation);
					animation.start();
				}else{
					holder.signsoundIcon.setVisibility(View.VISIBLE);
					holder.signsoundAnim.setVisibility(View.GONE);
				}
			}else{
				holder.signsoundIcon.setVisibility(View.VISIBLE);
				holder.signsoundAnim.setVisibility(View.GONE);
			}
		}else{
			holder.signsoundIcon.setVisibility(View.VISIBLE);
			holder.signsoundAnim.setVisibility(View.GONE);
		}

		// Final copy for the anonymous listener; the listener is replaced on every bind, so it
		// always captures this row's user and position.
		final ViewHolder clickHolder = holder;
		holder.signsoundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(v.getId() == R.id.rl_user_signsound)
				{
					// 101: stop playing, 100: play the voice signature
					if(clickHolder.signsoundAnim.getVisibility() == View.VISIBLE){
						actionListener.onEventWithArgs(101, user,position,0);
					}else{
						actionListener.onEventWithArgs(100,user,position,0);
					}
				}
			}
		});

		// Applied last so it overrides the visibility set earlier for the nobility icon; the medal
		// is already hidden at this point.
		if (showIcon != null){
			if (showIcon.getMingren() == 0) holder.medalIcon.setVisibility(View.GONE);
			if (showIcon.getNobility() == 0) holder.nobleIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Takes effect only for rows bound after this call.
	 */
	public void setShowIcon(ShowIcon showIcon) {
		this.showIcon = showIcon;
	}

	/**
	 * Holds the view lookups for one inflated row so that recycled rows skip findViewById; it is
	 * stored in the row view's tag.
	 */
	public class ViewHolder {

		public ImageView nobleIcon;
		public ImageView levelIcon2;
		public ImageView levelIcon1;
		public RelativeLayout levelLayout;
		public TextView signText;
		public TextView  tagText;
		public TextView nameText;
		public RelativeLayout sexLayout;
		public TextView ageText;
		public TextView signsoundText;
		public ImageView avatarIcon;
		public FrameLayout signsoundFrame;
		public ImageView signsoundIcon;
		public ImageView goldCoinIcon;
		public ImageView signsoundAnim;
		public TextView distanceText;
		public LinearLayout itemLayout;
		public RelativeLayout signsoundLayout;
		public TextView goldCoinText;
		public TextView bottomLine;
		public ImageView certifiedIcon;
		public TextView letterText;
		public ImageView vipIcon;
		public ImageView noticeIcon;
		public ImageView badgeIcon;
		public ImageView medalIcon;
		public ImageView goldIcon;
		public ImageView purpleIcon;
		public ImageView redIcon;
		public ImageView accostIcon;
	}

	/**
	 * On the accost icon, plays the list_accosted frame animation with a Runnable that clears the
	 * view's animation, then reports event 1 with the user stored in the view's tag. Nothing is
	 * reported if no callback was supplied.
	 */
	View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (v.getId() == R.id.iv_accost) {
				FrameAnimationLoader.playXmlAnimation(R.drawable.list_accosted, (ImageView)v, null, new Runnable() {
					@Override
					public void run() {
						((ImageView)v).clearAnimation();
					}
				});
				UserBaseInfo user = (UserBaseInfo) v.getTag(R.id.iv_accost);
				EventCallback callback =  actionListener;
				if (null != callback) {callback.onEvent(1, user);}
			}
		}
	};

	/**
	 * Stops the animation, recycles the bitmap of each BitmapDrawable frame and detaches every
	 * frame's callback and the drawable's own, so the frames no longer refer to a view; recycled
	 * frames cannot be drawn again.
	 */
	private void recycleAnimation(AnimationDrawable drawable){
		if(drawable != null){
			drawable.stop();
			for(int i = 0;i < drawable.getNumberOfFrames();i++){
				Drawable frame = drawable.getFrame(i);
				if(frame instanceof BitmapDrawable){
					((BitmapDrawable)frame).getBitmap().recycle();
				}
				frame.setCallback(null);
			}
			drawable.setCallback(null);
		}
		// System.gc only asks the runtime to collect; it does not guarantee that a collection
		// runs.
		System.gc();
	}

}
