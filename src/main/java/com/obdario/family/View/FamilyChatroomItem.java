/*
 * A list-row view for a family chat room. It inflates a head layout and binds the family's logo,
 * level badge, name and member count from a FamilyInfo. It also shows a message preview, a time
 * stamp, an unread badge and an at-me marker. setChatroomMessage, setRecentMessage and
 * setUnreadWithText each rewrite the preview and badge views. The hasAtMe flag persists across
 * setRecentMessage calls and is reset only by clearAtMe. Taps on the head layout are forwarded to
 * the registered OnFamilyClickListener, if there is one.
 */
package com.obdario.family.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FamilyChatroomItem extends FrameLayout implements View.OnClickListener {
	/** 家族入口点击回调 */
	public interface OnFamilyClickListener {
		/**
		 * Called only from onClick, when the head layout is tapped.
		 */
		void onFamilyClick();
	}
	/**
	 * Stays null until setOnFamilyClickListener is called, and taps are ignored while it is null.
	 */
	private OnFamilyClickListener familyClickListener;


	private Context context;
	private LayoutInflater inflater;

	private LinearLayout headLayout;
	private ImageView avatarView;//房间图标
	private ImageView familyIcon;//家族图标
	private ImageView levelIcon;//等级图标
	private ImageView nextIcon;//箭头图标
	private TextView chatroomNameView;//房间名称
    private TextView memberCountView;//房间人数
	private TextView playNumsView;//房间消息预览
	private TextView atMeView;//艾特我
	private TextView datetimeView;//时间
	private TextView newRedView;//未读角标
	/**
	 * Shared by the logo and level icon loads: RGB_565 decoding, rounded corners, the square
	 * default header as placeholder and failure image, and memory plus disc caching.
	 */
	private DisplayImageOptions imageOptions = null;

	private FamilyInfo familyInfo;
	/**
	 * Once set by setRecentMessage it stays true across later calls, hiding the preview in favour
	 * of the at-me marker until clearAtMe resets it.
	 */
	private boolean hasAtMe = false;//显示艾特我
	/**
	 * timeFormat serves stamps judged to be today or one day back; dateFormat serves all others.
	 */
	private SimpleDateFormat timeFormat = null;
	private SimpleDateFormat dateFormat = null;

	public FamilyChatroomItem(Context context) {
		this(context, null);
	}
	public FamilyChatroomItem(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public FamilyChatroomItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		this.inflater = LayoutInflater.from(context);

		// Built once per view so every displayImage call reuses the same settings; the 4 dp corner
		// radius is converted to pixels for the device density.
		imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(this.context, (float) 4)))
				.showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

		// Must run before any setter, because every setter dereferences the view fields it
		// assigns.
		initHeadView();

		timeFormat = new SimpleDateFormat("");
		dateFormat = new SimpleDateFormat("");
	}

	private void initHeadView(){
		// Inflated with no parent, so the XML root's layout params are not applied; addView then
		// attaches it with default FrameLayout params.
		View view = inflater.inflate(R.layout.layout_recent_chatroom_head,null);
		addView(view);
		headLayout = (LinearLayout) view.findViewById(R.id.ll_head_chatroom);
		headLayout.setOnClickListener(this);

		avatarView = (ImageView) view.findViewById(R.id.iv_chatroom_avatar);

		familyIcon = (ImageView) view.findViewById(R.id.iv_chatroom_family);
		// The family icon is always shown. The level icon stays hidden until setFamilyInfo finds a
		// level icon URL, and the arrow stays hidden.
		familyIcon.setVisibility(View.VISIBLE);

		levelIcon = (ImageView) view.findViewById(R.id.iv_level_icon);
		levelIcon.setVisibility(View.GONE);

		nextIcon = (ImageView) view.findViewById(R.id.iv_next);
		nextIcon.setVisibility(View.GONE);

		// From here on the lookups search this view rather than the inflated one; that works only
		// because the inflated view was already added above.
		chatroomNameView = (TextView) findViewById(R.id.tv_chatroom_name);

		memberCountView = (TextView) findViewById(R.id.tv_chatroom_count);

		playNumsView = (TextView) findViewById(R.id.tv_play_nums);

		atMeView = (TextView) findViewById(R.id.tv_atme);

		datetimeView = (TextView) findViewById(R.id.tv_datetime);
		datetimeView.setVisibility(View.VISIBLE);

		newRedView = (TextView) findViewById(R.id.tv_new_red);
	}

	/**
	 * The info is stored even when null. The views change only when the info has a non-empty id,
	 * so a null or id-less info leaves the previous logo, name and count on screen.
	 */
	public void setFamilyInfo(FamilyInfo info){
		familyInfo = info;
		if(null != familyInfo && !StringUtils2.isEmptyValue(familyInfo.getId())){
			// Concatenating with an empty string turns a null logo into the text "null" rather
			// than passing null to the loader.
			ImageLoader.getInstance().displayImage(""+familyInfo.getLogo(), avatarView, imageOptions);
			if(!StringUtils2.isEmptyValue(familyInfo.getLevel_icon())){
				levelIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(""+familyInfo.getLevel_icon(), levelIcon, imageOptions);
			}else{
				levelIcon.setVisibility(View.GONE);
			}
			// For example, a member count of 12 is shown as "(12)".
			memberCountView.setText("("+familyInfo.getMembercount()+")");
			chatroomNameView.setText(""+familyInfo.getName());
		}
	}

	/**
	 * 设置点击事件监听
	 */
	public void setOnFamilyClickListener(OnFamilyClickListener listener) {
		this.familyClickListener = listener;
	}

	@Override
	public void onClick(View view) {
		// Only the head layout registers this listener, so other ids fall through with no action.
		switch (view.getId()) {
			case R.id.ll_head_chatroom:
				// 点击家族入口，触发回调
				if (familyClickListener != null) {
					familyClickListener.onFamilyClick();
				}
				break;
		}
	}

	//设置聊天室消息
	public void setChatroomMessage(String face_msg, int unread){
		// The stamp is the current time, not the time of the message.
		datetimeView.setText(formatTime(System.currentTimeMillis()));
		datetimeView.setVisibility(View.VISIBLE);//时间一直展示
		if(null != atMeView){
			atMeView.setVisibility(View.VISIBLE);
		}
		if(null != playNumsView){
			playNumsView.setVisibility(View.VISIBLE);
		}

		//消息去掉@我
		if(StringUtils2.isNotEmptyValue(face_msg)){
			// Strips every "@" plus the user's own nickname before rendering; for example,
			// nickname Ann turns "@Ann hi" into " hi". An empty nickname leaves the text
			// unchanged.
			String atMe = ApplicationBase.getUserInfo().getNickname();
			if(StringUtils2.isNotEmptyValue(atMe)){
				String aitme = "@"+atMe;
				int index = face_msg.indexOf(aitme);
				if(index>-1){
					face_msg = face_msg.replace(aitme, "");
				}
			}
			// The text is rendered as HTML, so markup in the message is interpreted rather than
			// shown literally.
			playNumsView.setText(Html.fromHtml(face_msg));
		}


		// Counts above 99 show "99+" on the third red-point background, 10 to 99 use the second,
		// and 1 to 9 the first. Zero or a negative count hides the badge; for example, 42 shows
		// "42" on ms_red_point_2.
		if(null != newRedView){
			if(unread>0){
				if(unread>99){
					newRedView.setText(""+"99+");
				}else{
					newRedView.setText(""+unread);
				}
				if(unread>99){
					newRedView.setBackgroundResource(R.drawable.ms_red_point_3);
				}else if(unread<10){
					newRedView.setBackgroundResource(R.drawable.ms_red_point);
				}else{
					newRedView.setBackgroundResource(R.drawable.ms_red_point_2);
				}
				newRedView.setVisibility(View.VISIBLE);
			}else{
				newRedView.setVisibility(View.GONE);
			}
		}
	}

	//更新最新一条消息
	public void setRecentMessage(int unread, RecentMessage recentMessage){
		// A null message changes nothing. A create time of 0 or less keeps whatever stamp was
		// shown before.
		if(null != recentMessage){
			if(recentMessage.getCreateTime()>0){
				datetimeView.setText(formatTime(recentMessage.getCreateTime()));
				datetimeView.setVisibility(View.VISIBLE);//时间一直展示
			}

			// Turns on only when there is exactly one new message whose isatme is "1"; later
			// messages cannot turn it off.
			if(!hasAtMe && 1==recentMessage.getNewNum() && StringUtils2.isNotEmptyValue(recentMessage.getIsatme()) && "1".equals(recentMessage.getIsatme())){
				hasAtMe = true;
			}

			// In the non-at-me branch, the preview is shown but atMeView's visibility is left as
			// it was.
			if(hasAtMe){
				atMeView.setVisibility(View.VISIBLE);
				playNumsView.setVisibility(View.GONE);
			}else{
				playNumsView.setVisibility(View.VISIBLE);
				// Comm types 1, 2, 6 and 10 set the preview to a fixed text. Type 8 renders the
				// message as HTML without nickname stripping. Any other type uses the message text
				// below, and only when that text is non-empty.
				if(1 == recentMessage.getCommType()){
					playNumsView.setText("");
				}else if(2 == recentMessage.getCommType()){
					playNumsView.setText("");
				}else if(6 == recentMessage.getCommType()){
					playNumsView.setText("");
				}else if(8 == recentMessage.getCommType()){
					playNumsView.setText(Html.fromHtml(recentMessage.getMessage()));
				}else if(10 == recentMessage.getCommType()){
					playNumsView.setText("");
				}else{
					String face_msg = recentMessage.getMessage();
					if(StringUtils2.isNotEmptyValue(face_msg)){
						if(hasAtMe){
							//消息去掉@我
							String atMe = ApplicationBase.getUserInfo().getNickname();
							if(StringUtils2.isNotEmptyValue(atMe)){
								String aitme = "@"+atMe;
								int index = face_msg.indexOf(aitme);
								if(index>-1){
									face_msg = face_msg.replace(aitme, "");
								}
							}
						}
						playNumsView.setText(Html.fromHtml(face_msg));
					}
				}
			}

			if(null != newRedView){
				if(unread>0){
					if(unread>99){
						newRedView.setText(""+"99+");
					}else{
						newRedView.setText(""+unread);
					}
					if(unread>99){
						newRedView.setBackgroundResource(R.drawable.ms_red_point_3);
					}else if(unread<10){
						newRedView.setBackgroundResource(R.drawable.ms_red_point);
					}else{
						newRedView.setBackgroundResource(R.drawable.ms_red_point_2);
					}
					newRedView.setVisibility(View.VISIBLE);
					// Unlike the other two badge paths, a positive count here also broadcasts
					// msgRefreshChatMessageCount on every update.
					ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
				}else{
					newRedView.setVisibility(View.GONE);
				}
			}
		}
	}

	//清除艾特我
	public void clearAtMe(){
		// Hides the marker and zeroes and hides the badge, but does not make the preview visible
		// again; the next setRecentMessage does that.
		hasAtMe = false;
		if(null != atMeView){
			atMeView.setVisibility(View.GONE);
		}

		if(null != newRedView){
			newRedView.setText("0");
			newRedView.setVisibility(View.GONE);
		}
	}

	//日期格式化
	private String formatTime(long timeStamp) {
		// Picks a format by comparing only the month and day of month of the stamp and of now,
		// using Date's getters in the default time zone. Same month with a day difference of 0 or
		// less, or of exactly 1, uses timeFormat; anything else uses dateFormat. For example, now
		// the 15th and the stamp the 14th of the same month takes the second branch.
		Date date = new Date(timeStamp);
		Date todayDate = new Date(System.currentTimeMillis());
		if(todayDate.getMonth() == date.getMonth() && todayDate.getDate() - date.getDate() <= 0){
			return timeFormat.format(date);
		}else if(todayDate.getMonth() == date.getMonth() && todayDate.getDate() - date.getDate() == 1){
			return ""+ timeFormat.format(date);
		}else if(todayDate.getMonth() == date.getMonth() && todayDate.getDate() - date.getDate() == 2){
			return ""+ dateFormat.format(date);
		}else{
			return dateFormat.format(date);
		}
	}

	/**
	 * The preview is set to the plain string without HTML rendering, and only when the count is
	 * positive; a count of 0 or less hides the badge and leaves the preview untouched.
	 */
	public void setUnreadWithText(int unread, String string){
		if(null != newRedView){
			if(unread>0){
				newRedView.setVisibility(View.VISIBLE);
				if(unread>99){
					newRedView.setText(""+"99+");
				}else{
					newRedView.setText(""+unread);
				}
				if(unread>99){
					newRedView.setBackgroundResource(R.drawable.ms_red_point_3);
				}else if(unread<10){
					newRedView.setBackgroundResource(R.drawable.ms_red_point);
				}else{
					newRedView.setBackgroundResource(R.drawable.ms_red_point_2);
				}

				if(null != playNumsView){
					playNumsView.setVisibility(View.VISIBLE);
					playNumsView.setText(string);
				}

			}else{
				newRedView.setVisibility(View.GONE);
			}
		}
	}

}
