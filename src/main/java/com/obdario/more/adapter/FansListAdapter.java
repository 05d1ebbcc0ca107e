/*
 * Binds a linked list of user profiles to fan-list rows, filling avatar, name, age, gender,
 * signature, distance, badges and a voice-signature control. Rows are recycled through a
 * FanViewHolder kept in each row's tag, so getView resets or overwrites most views on each bind.
 * Image options and the VIP image maps are built once in the constructor. A row tap sends event
 * 102 to the EventCallback. A tap on the voice control sends 101 or 100, depending on whether that
 * row's play animation is visible. The public fields selectedPosition and signsoundPlaying take
 * effect only when getView next runs.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FansListAdapter extends BaseAdapter {

	
	/**
	 * 头像显示属性
	 */
	private DisplayImageOptions avatarOptions = null;
	/**
	 * 普通显示属性（无圆角）
	 */
	private DisplayImageOptions plainOptions = null;

	private Context context;
	EventCallback listener;
	private Map<String, VipImage> vipImages = null;
	private Map<String, Map<String, VipImage>> nestedVipImages = null;
	
	private LinkedList<UserBaseInfo> users = new LinkedList<UserBaseInfo>();
	
	/** 当前选中的item */
	public int selectedPosition = -1;

	/** 语音签名是否在播放中 */
	public Boolean signsoundPlaying = false;
	
	/**
	 * Builds two image option sets. Both show the square default header while loading and on
	 * failure, cache in memory and on disk, and scale exactly. Only avatarOptions rounds the
	 * corners, with a 7 dp radius converted to pixels.
	 */
	public FansListAdapter(Context context, LinkedList<UserBaseInfo> users, EventCallback listener) {
		super();
		this.context = context;
		this.users = users;
		// 头像显示属性
		avatarOptions = new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.ms_common_def_header_square).
				showImageOnFail(R.drawable.ms_common_def_header_square).
				cacheInMemory(true).
				cacheOnDisc(true).
				imageScaleType(ImageScaleType.EXACTLY).
				displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance,7.0f))).
				build();
		// 普通显示属性（无圆角）
		plainOptions = new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.ms_common_def_header_square).
				showImageOnFail(R.drawable.ms_common_def_header_square).
				cacheInMemory(true).
				cacheOnDisc(true).
				imageScaleType(ImageScaleType.EXACTLY).
				build();
		this.signsoundPlaying = false;
		this.listener = listener;

		// Both VIP image maps are read once, when the adapter is built.
		ServerInfoParser serverInfoParser = new ServerInfoParser();
		vipImages = serverInfoParser.getVipImages();
		nestedVipImages = serverInfoParser.getPrivImages();
	}


	public List<UserBaseInfo> getUsers() {
		return users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public UserBaseInfo getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list slots rather than users.
		return position;
	}

	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FanViewHolder holder;
		// Child views are found and the row background is set only at inflation; a recycled row
		// gets its holder back from the tag.
		if (convertView == null) {
			holder = new FanViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fanslist_userinfo, null);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_icon_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
			holder.sexLayout = (RelativeLayout) convertView.findViewById(com.zq.ms.R.id.ll_user_sex);
			holder.ageText = (TextView) convertView.findViewById(com.zq.ms.R.id.tv_user_age);
			holder.signsoundFrame = (FrameLayout) convertView.findViewById(R.id.fl_signsound);
			holder.signsoundIcon = (ImageView) convertView.findViewById(R.id.iv_user_signsound);
			holder.signsoundAnimIcon = (ImageView) convertView.findViewById(R.id.iv_user_signsound_anim);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.lastLoginTime = (TextView) convertView.findViewById(R.id.tv_last_logintime);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.signText = (TextView) convertView.findViewById(R.id.tv_signtext);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.user_vip_ico);
			holder.nobleIcon = (ImageView) convertView.findViewById(R.id.user_noble_ico);
			holder.goldIcon = (ImageView) convertView.findViewById(R.id.user_gold_ico);
			holder.purpleIcon = (ImageView) convertView.findViewById(R.id.user_purple_ico);
			holder.redIcon = (ImageView) convertView.findViewById(R.id.user_red_ico);
			holder.level1Icon = (ImageView) convertView.findViewById(R.id.iv_user_level1);
			holder.level2Icon = (ImageView) convertView.findViewById(R.id.iv_user_level2);
			holder.bottomLine = (TextView)  convertView.findViewById(R.id.bottom_line);
			holder.followLayout = (LinearLayout) convertView.findViewById(R.id.ll_is_follow);
			holder.selfPhotoPoint = (ImageView) convertView.findViewById(R.id.yourself_photo_point);
			holder.followIcon = (ImageView) convertView.findViewById(R.id.iv_is_follow);
			holder.goldcoinIcon = (ImageView) convertView.findViewById(R.id.iv_user_goldcoin);
			holder.goldcoinText = (TextView) convertView.findViewById(R.id.tv_user_goldcoin);
			holder.signsoundText = (TextView) convertView.findViewById(R.id.tv_signsound);
			holder.signsoundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_signsound);
			
			// The row background is a selector made from a white drawable and a #fff444 click
			// drawable, built once per inflated row.
			ColorDrawable defaultDrawable = new ColorDrawable(Color.WHITE);
			ColorDrawable clickDrawable = new ColorDrawable(Color.parseColor("#fff444"));
			holder.itemLayout.setBackgroundDrawable(DialogMenuAdapter.createSelector(defaultDrawable, clickDrawable));
			convertView.setTag(holder);
		} else {
			holder = (FanViewHolder) convertView.getTag();
		}
		

		// Clears the recycled row's avatar bitmap so that the previous user's picture is not left
		// in place before the new image loads.
		holder.avatarImage.setImageBitmap(null);
		final FanViewHolder finalHolder = holder;
		final UserBaseInfo user = getItem(position);


		if (user != null) {
			// The row listener is set again on each bind so that it holds this row's user and
			// position for event 102.
			holder.itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.item_layout:
						if(null != listener){
							listener.onEventWithArgs(102, user, position, 0);
						}
						break;
					}
				}
			});
			
			
			
			// level starts at 0 and becomes 1 only for a verified avatar. Below, it picks the
			// name's max width: 4 gives 8 ems, above 4 gives 7, and anything else gives 10. For
			// example, a verified avatar gives level 1, which gives 10 ems.
			int level = 0;
			//真人头像认证等级
			if (user.getAvatar_verify().equals("0")) { // 未认证
				holder.selfPhotoPoint.setVisibility(View.GONE);
			}
			else if (user.getAvatar_verify().equals("1")) // 通过
			{
				holder.selfPhotoPoint.setVisibility(View.VISIBLE);
				holder.selfPhotoPoint.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
				level = 1;
			}
			else {
				holder.selfPhotoPoint.setVisibility(View.GONE);
			}
			
			
			// For user ID 8000 the distance line is hidden; other users show it again.
			if (!StringUtils2.isEmpty(user.getUserid()) && "8000".equals(user.getUserid())) {	//用户ID为8000时隐藏
				holder.lastLoginTime.setVisibility(View.GONE);
			}
			else {
				holder.lastLoginTime.setVisibility(View.VISIBLE);
			}
			
			// With an empty avatar URL, the default header is set as the background instead, and
			// the image stays cleared from above.
			if (!StringUtils2.isEmpty(user.getAvatar())) {
				ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarImage, avatarOptions);
			}
			else {
				holder.avatarImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}
			
			// Resets the name color and hides the VIP, gold, purple and red badges on every bind,
			// so a recycled row starts plain.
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

			if(level == 4){
				holder.nameText.setMaxEms(8);
			}
			else if (level > 4) {
				holder.nameText.setMaxEms(7);
			}
			else {
				holder.nameText.setMaxEms(10);
			}
			
			// Both calls take the nobility level and run after the reset above, so their settings
			// are not overwritten by it.
			CommonUtils.loadImageFromUrl(context, holder.nobleIcon, user.getNobility_level());
			CommonUtils.setTextColorIfNonZero("#000000", holder.nameText, user.getNobility_level());
			
			if (!StringUtils2.isEmpty(user.getNickname())) {
				holder.nameText.setText(user.getNickname());
			}
			else {
				holder.nameText.setText("");
			}

			// The coin icon is hidden for every user; for user ID 8000 the coin text is hidden as
			// well.
			holder.goldcoinIcon.setVisibility(View.GONE);
			if (!StringUtils2.isEmpty(user.getUserid()) && "8000".equals(user.getUserid())) {	//用户ID为8000时隐藏
				holder.goldcoinIcon.setVisibility(View.GONE);
				holder.goldcoinText.setVisibility(View.GONE);
				
			}

			if (!StringUtils2.isEmpty(user.getSigntext())) {
				holder.signText.setText(user.getSigntext());
			}
			else {
				holder.signText.setText("");
			}
			
			if (!StringUtils2.isEmpty(user.getAge())) {
				holder.ageText.setText(user.getAge());
			}
			else {
				holder.ageText.setText("");
			}
			
			if (!StringUtils2.isEmpty(user.getDistance())) {
				holder.lastLoginTime.setText(user.getDistance());
			}
			else {
				holder.lastLoginTime.setText("");
			}
			
			// "1" shows the male icon, "2" the female icon, and "3" or an empty value clears the
			// background. Any other value keeps the recycled row's background.
			if (!StringUtils2.isEmpty(user.getGender())) {
				if(user.getGender().equals("3")){
					holder.sexLayout.setBackgroundDrawable(null);
				}
				else if(user.getGender().equals("1")){
					holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
				}
				else if(user.getGender().equals("2")){
					holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
				}
			}
			else {
				holder.sexLayout.setBackgroundDrawable(null);
			}

		}
		
		
		// A non-empty voice signature shows the control and sizes it by the length of its duration
		// text.
		if (!StringUtils2.isEmpty(user.getSignsound())) {	//语音签名
			holder.signsoundLayout.setVisibility(View.VISIBLE);
			String signsoundtime = user.getSignsoundtime();
			
			ViewGroup.LayoutParams signsoundLayoutParams = holder.signsoundLayout.getLayoutParams();
			// A time of 3 or more characters, such as "120", gets the wider layout. A null time
			// gets the normal one.
			if (signsoundtime == null || signsoundtime.length() < 3) {	//3位以下的语音播放时间
				signsoundLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.list_view_sound_sign_layout_width);
			}
			else {	//扩展语音控件宽度
				signsoundLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.list_view_sound_sign_layout_expand_width);
			}
			holder.signsoundLayout.setLayoutParams(signsoundLayoutParams);
			

			// The duration gets two single quotes appended, so "15" shows as 15''.
			if (!StringUtils2.isEmpty(user.getSignsoundtime())) {
				holder.signsoundText.setVisibility(View.VISIBLE);
				holder.signsoundText.setText(user.getSignsoundtime()+"''");
			}
			else {
				holder.signsoundText.setVisibility(View.GONE);
			}
			
		}
		else {
			holder.signsoundLayout.setVisibility(View.GONE);
		}
		
		// "1" shows the mutual-follow badge and any other non-empty value hides it. An empty value
		// leaves the recycled row's visibility unchanged.
		if(!StringUtils2.isEmpty(user.getIsfollowed())){
			if (user.getIsfollowed().equals("1")) {
				holder.followLayout.setVisibility(View.VISIBLE);
				holder.followIcon.setBackgroundResource(R.drawable.ms_focus_on_each_other);
			}
			else {
				holder.followLayout.setVisibility(View.GONE);
			}
			
		}
		

		// With selectedPosition at -1, the play icons keep their last state. Otherwise, only the
		// selected row, and only while signsoundPlaying is true, shows a looping animation loaded
		// fresh from resources; every other row shows the static icon. For example,
		// selectedPosition 3 with playing true animates row 3, while row 4 shows the static icon.
		if (selectedPosition != -1) {
			if (selectedPosition == position) {
				if (signsoundPlaying) {
					holder.signsoundIcon.setVisibility(View.GONE);
					holder.signsoundAnimIcon.setVisibility(View.VISIBLE);
					AnimationDrawable anim = (AnimationDrawable) ApplicationBase.instance.getResources()
							.getDrawable(R.drawable.list_signsound_play);
					anim.setOneShot(false);
					holder.signsoundAnimIcon.setBackgroundDrawable(anim);
					anim.start();
				}
				else {
					holder.signsoundIcon.setVisibility(View.VISIBLE);
					holder.signsoundAnimIcon.setVisibility(View.GONE);
				}
			}
			else {
				holder.signsoundIcon.setVisibility(View.VISIBLE);
				holder.signsoundAnimIcon.setVisibility(View.GONE);
			}
		}
		
		// The animation icon's visibility at tap time decides the event: visible sends 101,
		// otherwise 100. Both carry the user and the position.
		holder.signsoundLayout.setOnClickListener(new OnClickListener() {	//点击语音签名

			@Override
			public void onClick(View v) {

				switch (v.getId()) {

				case R.id.rl_user_signsound:

					if (listener != null) {	//事件监听不为空
						if (finalHolder.signsoundAnimIcon.getVisibility() == View.VISIBLE) {
							//正在播放录音
							listener.onEventWithArgs(101, user, position, 0);
						}
						else {
							//重新播放语音
							listener.onEventWithArgs(100, user, position, 0);
						}
					}

				default:
					break;
				}

			}
		});
		

		return convertView;
	}

	/**
	 * This only replaces the list reference; the adapter does not notify its view here.
	 */
	public void setUsers(LinkedList<UserBaseInfo> users) {
		this.users = users;
	}


	/**
	 * Caches the child views of one inflated row and is stored in the row's tag for reuse.
	 */
	public class FanViewHolder {
		public ImageView avatarImage;//头像
		public ImageView redIcon;//红人
		public ImageView level1Icon;//用户等级
		public ImageView level2Icon;//用户等级
		public TextView nameText;//用户昵称
		public RelativeLayout sexLayout;//用户性别
		public TextView ageText;//年龄
		public FrameLayout signsoundFrame;//语音签名背景
		public ImageView signsoundIcon;
		public ImageView signsoundAnimIcon;
		public TextView distance;//距离
		public TextView lastLoginTime;//最后登陆时间
		public TextView signText;//个人签名
		public ImageView vipIcon;//vip级别
		public ImageView nobleIcon;
		public ImageView goldIcon;//金V
		public ImageView purpleIcon;//紫V
		public TextView bottomLine;//底部分割线
		public RelativeLayout extraLayout;
		public LinearLayout followLayout;//互相关注标识
		public ImageView selfPhotoPoint;//真人头像认证
		public LinearLayout itemLayout;//列表项布局
		public ImageView followIcon;//互相关注标识
		public ImageView goldcoinIcon;//金币
		public TextView goldcoinText;//金币
		public TextView signsoundText;
		public RelativeLayout signsoundLayout;
	}


	

}
