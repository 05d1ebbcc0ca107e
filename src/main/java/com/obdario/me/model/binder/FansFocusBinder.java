/*
 * Binds each follower or followed-user entry (UserBaseInfo) into a list row and handles the row's
 * taps: opening a profile or returning the chosen user to the hosting FriendsActivity, a
 * quick-follow button, a long-press menu for remarks, unfollowing or removing a follower, and
 * playing the user's voice signature. Network actions start as tasks that call back into this
 * binder. Before each task starts, the target user is stored in the shared userBaseInfo field, and
 * doAfterAscTask later updates that user and removes it from the adapter. Voice playback runs from
 * a row tap, through an optional server check and a download or local lookup, to mHandler messages
 * that turn the row's playing state on or off and refresh the adapter.
 */
package com.obdario.me.model.binder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListIconDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.api.request.FileDownloader;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil2;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.asynctask.DelFunsTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import d.k.a.VoiceMessageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;

/**
 * 粉丝关注Binder
 */
public class FansFocusBinder extends ItemViewBinder<UserBaseInfo, FansFocusBinder.ViewHolder> implements
		AscTaskCallback {

	/**
	 * Set in every ViewHolder constructor from the inflated row's context, so it holds the context
	 * of the most recently created holder.
	 */
	private Context context;
	/**
	 * The same object as context, cast to Activity in the ViewHolder constructor; the routing in
	 * the click and long-click listeners tests whether it is a FriendsActivity.
	 */
	private Activity activity;
	/**
	 * Compared with "focus" and "fans" to choose the long-press menu, the avatar frame class and
	 * the empty-list text; any other value gets no long-press menu.
	 */
	private String name;

	/**
	 * Only the value "1" adds the remove entry to the long-press menu of the "fans" list.
	 */
	private String show_del;

	/**
	 * Plays voice signatures; its listener is attached in the constructor so playback events reach
	 * soundCallBack.
	 */
	private VoiceMessageManager manager = new VoiceMessageManager();
	/**
	 * The user of the latest action (menu choice, quick follow or voice tap); task callbacks and
	 * handler messages act on whatever user it holds when they arrive.
	 */
	UserBaseInfo userBaseInfo = null;
	private FriendDataManager biz = new FriendDataManager();
	/**
	 * Formats the timestamp passed with each follow-state update to biz.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"");
	/**
	 * Only used to decide whether to add the empty placeholder after a removal; removal itself
	 * goes through the adapter's list, so the check reflects it only when setItems was given that
	 * same list.
	 */
	private Items items;
	/**
	 * Only set here, so rows always get the selector3_new backgrounds.
	 */
	private boolean newStyle = true;

	/**
	 * The listener has to be attached before any playback, or end and start events would not reach
	 * mHandler.
	 */
	public FansFocusBinder() {
		manager.listener = soundCallBack;
	}

	/**
	 * Shared by all rows; the tapped user is read from the view's tag, which onBindViewHolder sets
	 * to the bound item.
	 */
	private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			UserBaseInfo user;
			if (v.getId() == R.id.item_layout) {
				user = (UserBaseInfo) v.getTag();
				// In family-share or chat mode the long press is consumed without a menu, so the
				// click listener's selection behaviour stays the only action.
				if (activity instanceof FriendsActivity) {
					FriendsActivity mActivity = (FriendsActivity) activity;
					if (mActivity != null && (FamilyShareActivity.class.getName().equals(mActivity.getFromPage()) || mActivity.isChatMode())) {
						return true;
					}
				}
				// The user id "8000" never gets a menu.
				if(user != null && !"8000".equals(user.getUserid())) {
					if ("focus".equals(name)) { 
						// Menu id 1 opens the profile for editing the remark and is offered only
						// where remarks are allowed for this scene; menu id 0 unfollows.
						ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>(4);
						if (CommonUtils.isRemarkSceneAllowed("focus")) {//屏蔽与关注列表的备注
							items.add((new ListDialogBinder.ListDialogBean(1,
									"", R.drawable.message_name_icon)));
						}
						items.add((new ListDialogBinder.ListDialogBean(0,
								"", R.drawable.message_interest_icon)));
						final CustomObdarioListIconDialogs gmlist = new CustomObdarioListIconDialogs(v.getContext());
						gmlist.setTitle(user.getNickname());
						gmlist.setCanceledOnTouchOutside(true);
						gmlist.setItems(items);
						// The user is kept on the dialog so the item listener reads it back from
						// there instead of capturing the loop variable.
						gmlist.setFirstTag(user);
						gmlist.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
							@Override
							public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
								UserBaseInfo tag = (UserBaseInfo) gmlist.getFirstTag();
								switch (listDialogBean.getMenuId()) {
									case 0://取消关注
										// Stored before the task starts because doAfterAscTask
										// finds the affected user only through this field.
										userBaseInfo = tag;
										new CancelFocusTask(FansFocusBinder.this).startTask(new String[]{tag.getUserid()});
										break;
									case 1://修改备注
										CommonUtils.openUserProfile(tag.getUserid(), v.getContext(), null, "focus");
										break;
								}
							}
						});

						gmlist.setIconUrl(user.getAvatar());
						gmlist.show();
					} else if ("fans".equals(name)) {
						// In the fans list, menu id 1 is the remark entry, shown when the "fans"
						// scene allows it, and menu id 0 removes the follower, shown only when
						// show_del is "1".
						ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
						if (CommonUtils.isRemarkSceneAllowed("fans")) {//屏蔽与关注列表的备注
							items.add((new ListDialogBinder.ListDialogBean(1,
									"", R.drawable.message_name_icon)));
						}
						if ("1".equals(show_del)) {
							items.add((new ListDialogBinder.ListDialogBean(0,
									"", R.drawable.message_remove_icon)));
						}
						// With neither entry allowed, no dialog is shown.
						if (items.size() <= 0) return true;
						final CustomObdarioListIconDialogs gmlist = new CustomObdarioListIconDialogs(v.getContext());
						gmlist.setTitle(user.getNickname());
						gmlist.setCanceledOnTouchOutside(true);
						gmlist.setItems(items);
						gmlist.setFirstTag(user);
						gmlist.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
							@Override
							public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
								UserBaseInfo tag = (UserBaseInfo) gmlist.getFirstTag();
								switch (listDialogBean.getMenuId()) {
									case 0://删除
										// Same ordering rule as for unfollowing: the field must
										// name the target before the task result arrives.
										userBaseInfo = tag;
										new DelFunsTask(FansFocusBinder.this).startTask(new String[]{tag.getUserid()});
										break;
									case 1://修改备注
										CommonUtils.openUserProfile(tag.getUserid(), v.getContext(), null, "fans");
										break;
								}
							}
						});

						gmlist.setIconUrl(user.getAvatar());
						gmlist.show();
					}
				}
			}
			// Returning true consumes every long press, so no click fires after it, even when no
			// menu was shown.
			return true;
		}
	};

	/**
	 * Routes a row tap through the FriendsActivity scenes in a fixed order; the first matching
	 * scene handles the tap and returns, and only when none matches does it fall through to the
	 * car-detail check and finally the profile page.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UserBaseInfo user;
			switch (v.getId()) {
			case R.id.item_layout:
				user = (UserBaseInfo) v.getTag();
				if (user != null) {
					if (activity instanceof FriendsActivity) {
						FriendsActivity mActivity = (FriendsActivity) activity;
						// When opened from the recharge-method screen, the selected username is
						// returned with result code 1001.
						if (mActivity != null && ChooseRechargeWayActivity.class.getName().equals(mActivity.getFromPage())) {
							Intent intent = new Intent();
							intent.putExtra("username", user.getUsername());
							mActivity.setResult(1001,intent);
							mActivity.finish();
							return;
						} else if (mActivity != null && FamilyShareActivity.class.getName().equals(mActivity.getFromPage())) {
							// In family sharing, a chat with the user opens, carrying the share
							// body and the value of removeAddedGiftViews() as the familyId extra;
							// then the list closes.
							Intent intent = new Intent(context, NewChatActivity.class);
							intent.putExtra("userid", user.getUserid());
							intent.putExtra("shareBody", mActivity.getShareBody());
							intent.putExtra("familyId", mActivity.removeAddedGiftViews());
							context.startActivity(intent);
							mActivity.finish();
							return;
						} else if (mActivity != null && mActivity.isChatMode()) {
							MessageForwarder.showForwardDialog(mActivity, null, user, mActivity.playNextGiftAnimation());
							return;
						}
						else if (mActivity != null && mActivity.isForwardMode()) {
							// In forward mode, ids failing isAboveTenThousand are ignored.
							// showDialogAndHandle may consume the tap; otherwise the id, the
							// display name (the remark if set, else the nickname) and the avatar
							// are returned with RESULT_OK.
							if (!CommonUtils.isAboveTenThousand(user.getUserid())) return;
							if (mActivity.showDialogAndHandle(StringUtils2.isNotEmpty(user.getRemark()) ? user.getRemark() : user.getNickname(), user.getUserid())) {
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("KEY_USERID", user.getUserid());
							intent.putExtra("KEY_NICKNAME", StringUtils2.isNotEmpty(user.getRemark()) ? user.getRemark() : user.getNickname());
							intent.putExtra("KEY_AVATAR", user.getAvatar());
							mActivity.setResult(Activity.RESULT_OK, intent);
							mActivity.finish();
							return;
						}else if (mActivity != null && MyRingActivity.class.getName().equals(mActivity.getFromPage())) {
							// From the ring screen, the ring details and the chosen user are
							// handed to SendRingActivity, and the list stays open.
							Intent mIntent = new Intent(mActivity, SendRingActivity.class);
							mIntent.putExtra("ringBean", mActivity.getRingInfo());
							mIntent.putExtra("oid", mActivity.getOid());
							mIntent.putExtra("give_oid", mActivity.getGiveOid());
							mIntent.putExtra("username", user.getNickname());
							mIntent.putExtra("userId", user.getUserid());
							mIntent.putExtra("userImage", user.getAvatar());
							mActivity.startActivity(mIntent);
							return;
						} else if (null != mActivity&& "select_user_info".equals(mActivity.getFromPage())) {
							// The fast-click guard and the CheckNumberIsMishu test run before the
							// chosen user is returned with result code 1001.
							if(ActivityUtils.isFastClick()){
								return;
							}
							if (UserConstants.CheckNumberIsMishu(user.getUserid()))
								return;
							Intent intent = new Intent();
							intent.putExtra("userid", user.getUserid());
							intent.putExtra("nickname", user.getNickname());
							intent.putExtra("avatar", user.getAvatar());
							mActivity.setResult(1001,intent);
							mActivity.finish();
							return;
						}

					}
					// context and activity hold the same object, so this runs only when no scene
					// above returned.
					if (null != context
							&& context instanceof FriendsActivity) {
						FriendsActivity mActivity = (FriendsActivity) context;
						if (mActivity != null
								&& mActivity.isCarDetailPage()) {
							if (!CommonUtils
									.isAboveTenThousand(user.getUserid()))
								return;
							mActivity.startCarRecharge(user);
							return;
						}
					}
					// Default action when no scene matched: open the user's profile page.
					UserProfileNavigator.openUserInfo(context, user.getUserid(), "", user.getAvatar());
				}
				break;
			case R.id.rl_user_signsound:
				user = (UserBaseInfo) v.getTag();
				// Tapping a different row clears the previous user's playing flag so only one row
				// shows the animation.
				if (userBaseInfo != null && userBaseInfo != user) {
					userBaseInfo.setPlaying(false);
				}
				userBaseInfo = user;
				if (userBaseInfo != null) {
					// Playback is stopped on every tap; a tap on the row that is already playing
					// just clears its flag. Example: tap A starts A; tap A again stops it; tap B
					// while A plays clears A and starts B.
					stopPlayAudio();
					if (!userBaseInfo.isPlaying()) {
						playUserVoice(
								userBaseInfo.getSignsound(),
								userBaseInfo.getUserid());
					} else {
						userBaseInfo.setPlaying(false);
						getAdapter().notifyDataSetChanged();
					}
				}
				break;
			case R.id.tv_focus:
					user = (UserBaseInfo) v.getTag();
					// Rows without a user id are ignored; otherwise the user is remembered for the
					// AddFollowBean callback, which marks it followed.
					if (user != null && !TextUtils.isEmpty(user.getUserid())) {
						userBaseInfo = user;
						new AddFollowAsyncTask(FansFocusBinder.this).startTask(new String[]{user.getUserid()});
					}
					break;
			}
		}

	};

	@Override
	@NonNull
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_fans_focus, parent, false);
		return new ViewHolder(view);
	}

	/**
	 * Everything a recycled row shows is set again here, including visibility and padding, so
	 * earlier content does not show through.
	 */
	@Override
	protected void onBindViewHolder(@NonNull ViewHolder viewHolder,
			@NonNull UserBaseInfo item) {
		ImageLoadHelper.getInstance().display(viewHolder.iv_header.getContext(), (Object) item.getAvatar(), viewHolder.iv_header.getAvatarView(), 0);

		// The frame class depends on the list: "fans" gives "list_fans", any other name gives
		// "list_follow".
		String avatarFrameClass = "fans".equals(name) ? "list_fans" : "list_follow";
		AvatarFrameManager.getInstance().showAvatarFrame(item.getAvatar_frame_image(), item.getAvatar_frame_image_anim(), viewHolder.iv_header, avatarFrameClass);
		// The tag is what the click and long-click listeners read back as the tapped user.
		viewHolder.rel_item_layout.setTag(item);
		
		CommonUtils.setTextColorIfNonZero("", viewHolder.tv_username, item.getNobility_level());
		// 性别
		setUserSex(viewHolder, item);
		// 签名声音
		setSignSound(viewHolder, item, context);
		viewHolder.tv_signtext
				.setText(TextUtils.isEmpty(item.getSigntext()) ? "" : item
						.getSigntext());
		// 年龄
		viewHolder.tv_age
				.setText(TextUtils.isEmpty(item.getAge()) ? "" : item.getAge());
		// 签名声音动画
		handleSignsound(viewHolder, item);
		
		// The quick-follow button appears only when isfollowed is 3, and it carries the item as
		// its tag for the tv_focus click.
		if (!TextUtils.isEmpty(item.getIsfollowed()) && Integer.parseInt(item.getIsfollowed()) == 3) {
			viewHolder.tv_focus.setTag(item);
			viewHolder.tv_focus.setVisibility(View.VISIBLE);
			// An existing comment covers why; the check mirrors the selection scenes handled in
			// the click listener.
			if (activity instanceof FriendsActivity) {
				FriendsActivity mActivity = (FriendsActivity) activity;
					if (FamilyShareActivity.class.getName().equals(mActivity.getFromPage())||
							ChooseRechargeWayActivity.class.getName().equals(mActivity.getFromPage()) ||
								mActivity.isChatMode() ||
									mActivity.isForwardMode()) {	//家族分享、选择用户等场景下隐藏快速关注按钮
						viewHolder.tv_focus.setVisibility(View.GONE);
					}
			}
		} else {
			viewHolder.tv_focus.setVisibility(View.GONE);
		}
		
		// A non-empty remark replaces the nickname as the shown name.
		if(!TextUtils.isEmpty(item.getRemark())){
			viewHolder.tv_username.setText(item.getRemark());
		}else {
			viewHolder.tv_username.setText(TextUtils.isEmpty(item.getNickname())?"":item.getNickname());
		}
		// 69dp of right padding keeps the name clear of the quick-follow button; it is reset to 0
		// when the button is hidden.
		if (viewHolder.tv_focus.getVisibility() == View.VISIBLE) {	//如果“快速关注”标签显示，多添加右边距
			viewHolder.item_name.setPadding(0, 0, DeviceInfoUtils.dpToPxWithDpi(viewHolder.item_name.getContext(), 69), 0);
		} else {
			viewHolder.item_name.setPadding(0, 0, 0, 0);
		}
		
		// Only isfollowed "1", the value set after a successful follow, shows the tag.
		if ("1".equals(item.getIsfollowed())) {
			viewHolder.tv_friend_tag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_friend_tag.setVisibility(View.GONE);
		}
		if(newStyle){
			viewHolder.rel_item_layout.setBackgroundResource(R.drawable.more_item_selector3_new);
			viewHolder.ll_content.setBackgroundResource(R.drawable.more_item_selector3_new);
		}else{
			viewHolder.rel_item_layout.setBackgroundResource(R.drawable.more_item_selector);
			viewHolder.ll_content.setBackgroundResource(R.drawable.more_item_selector);
		}
	}

	/**
	 * An empty value or "3" clears both backgrounds; "1" and "2" set the male or female
	 * backgrounds.
	 */
	private void setUserSex(@NonNull ViewHolder viewHolder,
			@NonNull UserBaseInfo item) {
		// 1为男，2为女
		if (TextUtils.isEmpty(item.getGender())
				|| item.getGender().equals("3")) {
			viewHolder.ll_user_sex.setBackgroundResource(0);
			viewHolder.sex_iv.setBackgroundResource(0);
		} else if (item.getGender().equals("1")) {
			viewHolder.ll_user_sex
					.setBackgroundResource(R.drawable.userinfo_man_bg);
			viewHolder.sex_iv.setBackgroundResource(R.drawable.gender_male_icon);
		} else if (item.getGender().equals("2")) {
			viewHolder.ll_user_sex
					.setBackgroundResource(R.drawable.userinfo_women_bg);
			viewHolder.sex_iv.setBackgroundResource(R.drawable.gender_female_icon);
		}
	}

	/**
	 * The container gets the item as its tag for the rl_user_signsound click; the duration, when
	 * present, is shown with a '' suffix, so "8" shows as 8''.
	 */
	private void setSignSound(@NonNull ViewHolder viewHolder,
			@NonNull UserBaseInfo item, Context context) {
		if (!TextUtils.isEmpty(item.getSignsound())) {
			viewHolder.rel_signsound.setVisibility(View.VISIBLE);
			viewHolder.rel_signsound.setTag(item);
			if (!com.obdario.control.util.StringUtils2.isBlankOrNull(item.getSignsoundtime())) {
				viewHolder.tv_signsound.setVisibility(View.VISIBLE);
				viewHolder.tv_signsound.setText(item.getSignsoundtime() + "''");
			} else {
				viewHolder.tv_signsound.setVisibility(View.GONE);
			}
		} else {
			viewHolder.rel_signsound.setVisibility(View.GONE);
		}
	}

	/**
	 * The animated icon replaces the static one only while the item's playing flag is set; the
	 * flag is changed by the click listener and mHandler, and the adapter is then refreshed.
	 */
	private void handleSignsound(@NonNull ViewHolder viewHolder,
			@NonNull UserBaseInfo item) {
		viewHolder.iv_signsound_anim.clearAnimation();
		if (item.isPlaying()) {// 正在播放
			viewHolder.iv_signsound.setVisibility(View.GONE);
			viewHolder.iv_signsound_anim.setVisibility(View.VISIBLE);

			// A fresh AnimationDrawable is taken on each bind and set to loop until a later rebind
			// hides it.
			AnimationDrawable animation = (AnimationDrawable)ApplicationBase.appContext.getResources().getDrawable(R.drawable.list_signsound_play);
			animation.setOneShot(false);
			viewHolder.iv_signsound_anim.setImageDrawable(animation);
			animation.start();
		} else {
			viewHolder.iv_signsound.setVisibility(View.VISIBLE);
			viewHolder.iv_signsound_anim.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty file name does nothing. When the "check_signsound" preference, which defaults to
	 * "0", equals "1", the server is asked first and doAfterAscTask continues playback; otherwise
	 * playback goes straight to downOrPlayVoice.
	 */
	public void playUserVoice(String filename, String userId) {
		if (TextUtils.isEmpty(filename)) {
			return;
		}
		String check_sign = PrefsStore.getString("check_signsound", "0");
		if (com.obdario.common.util.StringUtils2.isNotEmptyValue(check_sign) && check_sign.equals("1")) {
			getServiceCheckSign(userId);
		} else {
			downOrPlayVoice(filename);
		}
	}

	/**
	 * 请求签名声音审核
	 *
	 * @param user_id
	 *
	 */
	private void getServiceCheckSign(String user_id) {
		// The result comes back through doAfterAscTask as a RelateSignSoundBean.
		new RelateSignSoundTask(this).startTask(new String[]{user_id});
	}

	// 异步任务结果回调
	@Override
	public void doAfterAscTask(BaseBean baseBean) {
		if (baseBean instanceof RelateSignSoundBean) {
			RelateSignSoundBean tmpBean = (RelateSignSoundBean)baseBean;
			if (tmpBean.getErrno() == 0) {
				// Errno 0 goes on to play the remembered user's sound; any other errno shows the
				// server's dialog, if one was sent and a context exists.
				downOrPlayVoice(userBaseInfo.getSignsound());
			} else {
				if (tmpBean.getDialog() != null && context != null) {
					new DialogHelper().handleButtonClick(context, 0, "",tmpBean.getDialog());
				}
			}
		} else if (baseBean instanceof AddFollowBean) {
			// On success the user becomes followed ("1"), which hides the quick-follow button and
			// shows the tag after the refresh; the server message is shown whether or not the call
			// succeeded.
			if (baseBean.getErrno() == 0) {
				if (userBaseInfo != null) {
					userBaseInfo.setIsfollowed("1");
					getAdapter().notifyDataSetChanged();
				}
			}
			if (!TextUtils.isEmpty(baseBean.getContent())) {
				CommonUtils.showToastOnMainThread(baseBean.getContent());
			}
		} else if (baseBean instanceof DelfollowBean) {
			if (baseBean.getErrno() == 0) {
				if (userBaseInfo != null) {
					// The followed state changes from "1" to "3" and any other value to "0"; the
					// cached record is updated and EVENT_CODE_0076 is posted with the user id, or
					// an empty string for a null id.
					if (!TextUtils.isEmpty(userBaseInfo.getIsfollowed())) {
						if (userBaseInfo.getIsfollowed().equals("1")) {
							userBaseInfo.setIsfollowed("3");
							biz.tryUpdateUserRecord(userBaseInfo.getUserid(), "3",
									mDateFormat.format(new Date()));
						} else {
							userBaseInfo.setIsfollowed("0");
							biz.tryUpdateUserRecord(userBaseInfo.getUserid(), "0",
									mDateFormat.format(new Date()));
						}
						EventBusManager.getInstance().sendEvent(
								new KeyedValue<>(
										"EVENT_CODE_0076", StringUtils2
										.nullToEmpty(userBaseInfo.getUserid())));
					}
					// The cached following count of the signed-in user is stored; a value that
					// does not parse counts as 0.
					biz.addUserEntry(ApplicationBase.getUserInfo().getUserid(),
							String.valueOf(com.obdario.common.util.StringUtils2
									.parseLongOrZero(ApplicationBase.getUserInfo().getFollowing())));
					// The row leaves the adapter's list; if the list is then empty, the
					// empty-state text chosen by name is added.
					getAdapter().getItems().remove(userBaseInfo);
					if (null != items && items.size() <= 0) {
						items.add(new CommonEmptyBinder.EmptyItem("focus".equals(name) ? "赶紧去关注感兴趣的朋友吧"
								: "赶快邀请朋友来关注你吧"));
					}
					getAdapter().notifyDataSetChanged();
				}
			}
			if (!TextUtils.isEmpty(baseBean.getContent())) {
				CommonUtils.showToastOnMainThread(baseBean.getContent());
			}
		} else if (baseBean instanceof BaseBean) {
			if (baseBean.getErrno() == 0) {
				if (userBaseInfo != null) {
					if (!TextUtils.isEmpty(userBaseInfo.getIsfollowed())) {
						// The followed state changes from "1" to "2" and any other value to "0",
						// as in the branch above but with a different first value.
						if (userBaseInfo.getIsfollowed().equals("1")) {
							userBaseInfo.setIsfollowed("2");
							biz.tryUpdateUserRecord(userBaseInfo.getUserid(), "2",
									mDateFormat.format(new Date()));
						} else {
							userBaseInfo.setIsfollowed("0");
							biz.tryUpdateUserRecord(userBaseInfo.getUserid(), "0",
									mDateFormat.format(new Date()));
						}
					}
					// The signed-in user's follower count drops by one only when it is all digits
					// and above zero: "12" becomes "11", "0" stays "0", and a blank value becomes
					// "".
					String followers_ = ApplicationBase.getUserInfo().getFollowers();
					if(StringUtils2.isBlank(followers_)){
						followers_="";
					}
					if (com.obdario.common.util.StringUtils2.isDigitsOnly(followers_)) {
						int tmp = com.obdario.control.util.StringUtils2.parseIntSafe(followers_);
						if (tmp > 0) {
							followers_ = String.valueOf(tmp - 1);
						}
					}
					ApplicationBase.getUserInfo().setFollowers(followers_);
					biz.addUserEntry(ApplicationBase.getUserInfo().getUserid(),
							String.valueOf(com.obdario.common.util.StringUtils2
									.parseLongOrZero(ApplicationBase.getUserInfo().getFollowing())));
					getAdapter().getItems().remove(userBaseInfo);
					if (null != items && items.size() <= 0) {
						items.add(new CommonEmptyBinder.EmptyItem("focus".equals(name) ? "赶紧去关注感兴趣的朋友吧"
								: "赶快邀请朋友来关注你吧"));
					}
					getAdapter().notifyDataSetChanged();
					// This success toast is shown by this branch only, after the row is removed.
					ToastUtil2.showToast("移除粉丝成功");
				}
			}
		}
	}

	@Override
	public void dobeforeAscTask() {

	}

	// 下载播放线程
	public void DownMusic(String url, final Handler handler) {
		String fileName = MediaManager.getFileName(url);
		String filePath = FileManager.audioDir + "/" + fileName;
		if (!url.startsWith("http")) {
			Message message = Message.obtain();
			message.what = 2023;
			message.obj = filePath;
			handler.sendMessage(message);
			return;
		}
		FileDownloader fileDownloader = new FileDownloader(url, handler);
		fileDownloader.setUrl(url);
		fileDownloader.setFilePath(filePath);
		fileDownloader.startDownload();
	}

	/**
	 * 播放声音
	 *
	 * @param url
	 */
	public void playAudio(String url) {
		manager.setSpeakerOn(true); // 听筒与扬声器切换,如果setSpeakerOn(false)，默认为听筒模式
		manager.playFile(url);
		checkSHowPlayToast(); // 判断是否弹出提示框
	}

	/**
	 * Stopping also switches the speaker off, undoing playAudio.
	 */
	public void stopPlayAudio() {
		manager.stopPlaying();
		manager.setSpeakerOn(false); // 听筒与扬声器切换,如果setSpeakerOn(false)，默认为听筒模式
	}

	/**
	 * Message 25 makes mHandler clear the playing flag and stop playback, rather than the caller
	 * changing row state directly.
	 */
	public void sendStopPlayAudioMessage() {
		Message msg = new Message();
		msg.what = 25;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 下载文件并显示动画
	 *
	 * @param url
	 */
	private void downOrPlayVoice(String url) {
		getAdapter().notifyDataSetChanged();
		if (com.obdario.common.util.StringUtils2.isNotEmptyValue(url)) {
			// 下载网络音频
			DownMusic(url, mHandler);
		}
		// 提示声音为辅助设置
		checkSHowPlayToast();
	}

	/**
	 * Reasons -1 and 2 send message 25 and reason 1 sends message 26; other reasons and the timer
	 * and recording callbacks do nothing.
	 */
	VoiceMessageManager.VoiceEventListener soundCallBack = new VoiceMessageManager.VoiceEventListener() {
		@Override
		public void TrackEventActivated(VoiceMessageManager.PlaybackThread track, int reason) {
			if (reason == -1 || reason == 2) {// 播放结束
				sendStopPlayAudioMessage();
			} else if (reason == 1) {
				Message msg = new Message();
				msg.what = 26;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void TrackTimerChange(VoiceMessageManager.PlaybackThread track, long oms, float perc) {
		}

		@Override
		public void RecordEventActivated(VoiceMessageManager.RecordThread playback, boolean status) {

		}

		@Override
		public void RecordTimerChange(VoiceMessageManager.RecordThread record, long elapsed,
				float level) {

		}
	};

	/**
	 * Row state and adapter refreshes for playback all pass through these messages, acting on the
	 * user held in userBaseInfo when each message is handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 25:// 播放完毕
				if (userBaseInfo != null) {
					userBaseInfo.setPlaying(false);
					getAdapter().notifyDataSetChanged();
					stopPlayAudio();
				}
				break;
			case 26:// 开始播放
				if (userBaseInfo != null) {
					userBaseInfo.setPlaying(true);
					getAdapter().notifyDataSetChanged();
				}
				break;
			case 2023:// 下载完成
				String signsound = (String) msg.obj;
				// A file for another user, still downloading from an earlier tap, is ignored.
				if (userBaseInfo != null && signsound != null
						&& TextUtils.equals(MediaManager.getFileName(signsound),
						MediaManager.getFileName(userBaseInfo.getSignsound()))) {
					// The sound is replaced with the local path, so the next tap on this row goes
					// through DownMusic's non-http branch and plays at once without downloading
					// again.
					userBaseInfo.setSignsound(signsound);
					if (!TextUtils.isEmpty(signsound)) {
						// 播放语音
						playAudio(signsound);
						userBaseInfo.setPlaying(true);
						getAdapter().notifyDataSetChanged();
					}
				}
				break;
			case 2024:
				ToastUtil2.showToast("");
				break;

			default:
				break;
			}
		}

	};
	
	//是否弹出提示框的提示
	public boolean checkSHowPlayToast() {
		SharePreferenceHelp shareHelp = SharePreferenceHelp
				.getInstance(ApplicationBase.appContext);
		if (!shareHelp.getBooleanValue("FirstPlay")) {
			ToastUtil2.showToast("手机贴近耳朵，声音会自动内放");
			shareHelp.setBooleanValue("FirstPlay", true);
			return true;
		}
		return false;
	}

	/**
	 * Each holder overwrites the binder's context and activity, so rows must be inflated with an
	 * Activity context or the cast fails; all holders share the binder's listeners.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		AvatarFrameLoadView iv_header;
		ImageView sex_iv;
		TextView fansList_bottom_line;
		TextView tv_username;
		LinearLayout ll_user_sex;
		TextView tv_age;
		TextView tv_signsound, tv_signtext, tv_focus, tv_friend_tag;
		ImageView iv_signsound;
		ImageView iv_signsound_anim;
		RelativeLayout rel_item_layout, rel_signsound;
		LinearLayout ll_content;
		ImageView user_noble_ico;
		View item_name;

		ViewHolder(View itemView) {
			super(itemView);
			context = itemView.getContext();
			activity = (Activity) context;

			iv_header = (AvatarFrameLoadView) itemView
					.findViewById(R.id.iv_icon_image);// 头像
			sex_iv = (ImageView) itemView.findViewById(com.zq.ms.R.id.sex_iv);// 性别svg
			tv_friend_tag = (TextView) itemView.findViewById(R.id.tv_friend_tag);// 互相关注标记
			tv_username = (TextView) itemView.findViewById(R.id.user_name);// 昵称
			ll_user_sex = (LinearLayout) itemView.findViewById(com.zq.ms.R.id.ll_user_sex);// 性別linearLayout
			tv_age = (TextView) itemView.findViewById(com.zq.ms.R.id.tv_user_age);// 年龄
			tv_signtext = (TextView) itemView.findViewById(R.id.tv_signtext);// 个性签名
			iv_signsound = (ImageView) itemView.findViewById(R.id.iv_user_signsound);
			iv_signsound_anim = (ImageView) itemView.findViewById(R.id.iv_user_signsound_anim);
			rel_item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
			ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
			user_noble_ico = (ImageView) itemView.findViewById(R.id.user_noble_ico);// 爵位图片
			fansList_bottom_line = (TextView) itemView.findViewById(R.id.bottom_line);
			tv_signsound = (TextView) itemView.findViewById(R.id.tv_signsound);
			tv_focus = (TextView) itemView.findViewById(R.id.tv_focus);
			rel_signsound = (RelativeLayout) itemView.findViewById(R.id.rl_user_signsound);
			item_name = itemView.findViewById(R.id.item_name);
			// These three views are the ones whose ids the click listener switches on; only the
			// row itself gets the long-click listener.
			rel_signsound.setOnClickListener(mOnClickListener);
			rel_item_layout.setOnClickListener(mOnClickListener);
			rel_item_layout.setOnLongClickListener(mOnLongClickListener);
			tv_focus.setOnClickListener(mOnClickListener);
		}
	}

	/**
	 * Should be the adapter's own list, since after a removal it is checked for emptiness and
	 * receives the empty placeholder.
	 */
	public void setItems(Items items) {
		this.items = items;
	}

	public String getShow_del() {
		return show_del;
	}

	/**
	 * Read by the long-press menu; only "1" adds the remove-follower entry.
	 */
	public void setShow_del(String show_del) {
		this.show_del = show_del;
	}

	/**
	 * Expected to be "focus" or "fans".
	 */
	public void setName(String name) {
		this.name = name;
	}
}
