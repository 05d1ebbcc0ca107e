/*
 * Shows a live-room user's profile card in a bottom-anchored dialog, with follow, mention, gift
 * and management actions. Callers set userId, roomId, roomRole, mode and listener before the
 * dialog is created, because initViews reads them. When onCreate runs, it first renders any cached
 * response for this user and room, then requests fresh data (code 100). The fresh response is
 * cached under the same key and bound again by bindUserInfo. Follow and unfollow tasks report back
 * through onSuccess3 by request code, and the shared followState string drives both the button
 * styling and what the next follow click does.
 */
package com.obdario.chatroom.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.AppGlobals;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.image.options.ImageOptions;
import com.obdario.live.asynctask.DynamicRequestTask;
import com.obdario.live.asynctask.LiveFollowAsyncTask;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FocusTask;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 直播间用户信息Dialog
 */
@EventRegister
public class UserInfoCardDialog extends BaseDialog implements ResultListener2 {
	/**
	 * Inflated in the constructor and attached in onCreate. Every view field below is looked up
	 * from it in initViews, so those fields stay null until the dialog is created.
	 */
	private View                               rootView;
	private TextView                           nameText;
	private TextView                           ageText;
	private ImageView                          nobleIcon, carIcon, nobleBadge;
	private ImageView                          levelIcon;
	private ImageView                          tuhaoBadge;
	/**
	 * Turns the user's tuhao_honor value into a badge image URL in bindUserInfo.
	 */
	private WealthGrade                        wealthGrade;
	private ImageView                          goldIcon;
	private TextView                           userIdText;
	private TextView                           signText;
	private ImageView                          sexIcon;
	private ImageView                          atIcon;
	private TextView                           atText;
	private TextView                           managerText;
	private TextView                           reportText;
	private TextView                           forbiddenText;
	private TextView                           infoText;
	private TextView                           warnText;
	private TextView                           outText;
	private TextView                           giftText;
	private TextView                           followText;
	private TextView                           normalFollowText;
	private TextView                           sendGiftText;
	private ImageView                          closeIcon;
	private LinearLayout                       buttonsLayout;
	private LinearLayout                       sexLayout;
	private FrameLayout                        totalLayout;
	private FrameLayout                        liveInfoLayout;
	private LinearLayout                       normalFollowLayout, followLayout;
	private ImageView                          managerIcon, forbiddenIcon, outIcon, giftIcon, warnIcon;
	private ImageView                          normalFocusIcon, focusIcon, normalFollowIcon, infoIcon, starLevelIcon, sendGiftIcon;
	/**
	 * A value of "1" renders as followed in updateFollowState. The click handler treats any
	 * non-empty value other than "0" as followed. It is written from server data, follow or
	 * unfollow results, and EventBus events.
	 */
	private String                             followState = "";
	/**
	 * Stays null until a response with errno "0" and a data object is parsed. Clicks and events
	 * that need it check for null first.
	 */
	private LiveUsersEntity                    userInfo    = null;
	/**
	 * roomRole is supplied by the caller and compared with the viewed user's room_role in
	 * canManage and bindUserInfo. userId and roomId together form the cache key for this card.
	 */
	private String                             source, origin, roomRole = "", roomId, userId;
	private AvatarFrameLoadView                avatarView;
	private CircleBorderImageView              watchAvatarView;
	/**
	 * Both are built once in the constructor. Avatars are decoded as RGB_565 and drawn circular;
	 * icons are cached in memory and on disk.
	 */
	private DisplayImageOptions                avatarOptions       = null, iconOptions = null;
	/**
	 * Keeps follow and unfollow records for userId, each stamped with dateFormat.
	 */
	private FriendDataManager                  followStatusRecorder      = null;
	/**
	 * Produces the timestamp text stored with follow records, using the pattern yyyy-MM-dd
	 * HH:mm:ss in the default locale.
	 */
	private SimpleDateFormat                   dateFormat          = null;
	private int                                counter             = 0;
	private Map<String, VipImage>  vipImages           = null;//VIP 等级对应的图片
	private Map<String, Map<String, VipImage>> vipImageGroups     = null;
	private ImageView                 addressIcon;
	private TextView                  addressText;
	private ImageView                 ringIcon;
	private LinearLayout              tuhaoLayout;
	private LinearLayout              charmLayout;
	private LinearLayout              fansLayout;
	private ImageView                 charmIcon,tuhaoIcon;
	private TextView                  fansText,tuhaoText, charmText,starText;
	private LinearLayout              contentLayout;
	/**
	 * Only consulted together with roomRole "25": mode 1 reveals the operate entry.
	 */
	private int mode;

	/**
	 * Styles the window so it is transparent, animated and pinned to the bottom. It then inflates
	 * the card, loads VIP image tables and builds the image options.
	 */
	public UserInfoCardDialog(@NonNull Context context) {
		super(context, R.style.commonMyDialog2);
		this.context = context;
		// Guards against a null window, in which case the dialog keeps the style's defaults.
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setWindowAnimations(R.style.half_ad_animate_dialog);
			//设置显示位置
			window.setGravity(Gravity.BOTTOM);
		}

		// Inflated with no parent, so the XML root's layout params are dropped. onCreate supplies
		// explicit width and height instead.
		rootView = LayoutInflater.from(context).inflate(R.layout.fragment_live_new_userinfo, null);
		ServerInfoParser localServerInfoParser = new ServerInfoParser();
		this.vipImages = localServerInfoParser.getVipImages();
		this.wealthGrade = new WealthGrade();
		this.vipImageGroups = ((localServerInfoParser.getPrivImages()));
		// Field initializers leave these null, so each block builds its object exactly once per
		// instance.
		if (avatarOptions == null) {
			avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
		}
		if (iconOptions == null) {
			iconOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		}
		if (followStatusRecorder == null) {
			followStatusRecorder = new FriendDataManager();
		}
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	}

	/**
	 * Order matters here: views are looked up and wired first, default visibilities are set next,
	 * then any cached response is bound, and only then is the fresh request sent. bindUserInfo
	 * writes to these fields, so it must run after they are found.
	 */
	private void initViews() {
		totalLayout = rootView.findViewById(R.id.layout_live_info_total);
		liveInfoLayout = rootView.findViewById(R.id.layout_live_info);
		reportText = rootView.findViewById(R.id.tv_info_report);
		closeIcon = rootView.findViewById(R.id.tv_info_close);
		buttonsLayout = rootView.findViewById(R.id.layout_btn_total);
		sexLayout = rootView.findViewById(com.zq.ms.R.id.ll_user_sex);
		sexIcon = rootView.findViewById(com.zq.ms.R.id.sex_iv);
		nameText = rootView.findViewById(R.id.tv_name);
		// The name and ID stay invisible rather than gone, keeping their space until bindUserInfo
		// fills them in.
		nameText.setVisibility(View.INVISIBLE);
		ageText = rootView.findViewById(com.zq.ms.R.id.tv_user_age);
		userIdText = rootView.findViewById(R.id.tv_id);
		userIdText.setVisibility(View.INVISIBLE);
		signText = rootView.findViewById(R.id.tv_info_sign);
		managerText = rootView.findViewById(R.id.tv_info_manager);
		infoText = rootView.findViewById(R.id.tv_info_info);
		atText = rootView.findViewById(R.id.tv_info_at);
		warnText = rootView.findViewById(R.id.tv_info_warn);
		followText = rootView.findViewById(R.id.tv_info_follow);
		focusIcon = rootView.findViewById(R.id.iv_info_icon);
		followLayout = rootView.findViewById(R.id.follow_ll);

		normalFollowLayout = rootView.findViewById(R.id.follow_normal_ll);
		normalFocusIcon = rootView.findViewById(R.id.iv_info_normal_icon);
		normalFollowIcon = rootView.findViewById(R.id.img_follow_normal);

		nobleIcon = rootView.findViewById(R.id.noble_iv);
		tuhaoIcon = rootView.findViewById(R.id.iv_tuhao);
		charmIcon = rootView.findViewById(R.id.iv_meili);
		addressIcon = rootView.findViewById(R.id.address_icons);
		ringIcon = rootView.findViewById(R.id.live_info_header_ring);
		addressText = rootView.findViewById(R.id.address_tv);

		normalFollowText = rootView.findViewById(R.id.tv_info_normal_follow);
		outText = rootView.findViewById(R.id.tv_info_out);
		giftText = rootView.findViewById(R.id.tv_info_gift);
		sendGiftText = rootView.findViewById(R.id.tv_info_sendgift);
		sendGiftIcon = rootView.findViewById(R.id.img_info_sendgift);
		forbiddenText = rootView.findViewById(R.id.tv_info_forbidden);
		managerIcon = rootView.findViewById(R.id.img_info_manager);
		infoIcon = rootView.findViewById(R.id.img_info_info);
		atIcon = rootView.findViewById(R.id.img_info_at);
		avatarView = rootView.findViewById(R.id.live_info_header);
		watchAvatarView = rootView.findViewById(R.id.live_info_header_watch);
		carIcon = rootView.findViewById(R.id.live_info_header_car);
		levelIcon = rootView.findViewById(R.id.img_level);
		tuhaoBadge = rootView.findViewById(R.id.img_tuhao);
		goldIcon = rootView.findViewById(R.id.img_glod);
		starLevelIcon = rootView.findViewById(R.id.img_xinguang_level);
		warnIcon = rootView.findViewById(R.id.img_info_warn);
		forbiddenIcon = rootView.findViewById(R.id.img_info_forbidden);
		outIcon = rootView.findViewById(R.id.img_info_out);
		giftIcon = rootView.findViewById(R.id.img_info_gift);
		nobleBadge = rootView.findViewById(R.id.live_info_noble);
		fansText = rootView.findViewById(R.id.tv_fensi);
		tuhaoText = rootView.findViewById(R.id.tv_tuhao);
		charmText = rootView.findViewById(R.id.tv_meili);
		starText = rootView.findViewById(R.id.tv_xingguang);
		tuhaoLayout = rootView.findViewById(R.id.tuhao_ll);
		charmLayout = rootView.findViewById(R.id.meili_ll);
		fansLayout = rootView.findViewById(R.id.fans_ll);
		contentLayout = rootView.findViewById(R.id.content_ll);
		// All clickable views share one listener that dispatches on view id. liveInfoLayout
		// matches no case, so taps on the card body are consumed and do not reach totalLayout,
		// whose tap dismisses the dialog.
		avatarView.setOnClickListener(clickListener);
		watchAvatarView.setOnClickListener(clickListener);
		carIcon.setOnClickListener(clickListener);
		liveInfoLayout.setOnClickListener(clickListener);

		totalLayout.setOnClickListener(clickListener);
		atText.setOnClickListener(clickListener);
		reportText.setOnClickListener(clickListener);
		closeIcon.setOnClickListener(clickListener);
		infoText.setOnClickListener(clickListener);
		warnText.setOnClickListener(clickListener);
		followText.setOnClickListener(clickListener);
		followLayout.setOnClickListener(clickListener);
		normalFollowLayout.setOnClickListener(clickListener);
		outText.setOnClickListener(clickListener);
		forbiddenText.setOnClickListener(clickListener);
		managerText.setOnClickListener(clickListener);
		giftText.setOnClickListener(clickListener);
		sendGiftText.setOnClickListener(clickListener);
		ringIcon.setOnClickListener(clickListener);

		// The operate entry is hidden by default. bindUserInfo reveals it for a manageable user,
		// or for roomRole "25" in mode 1.
		reportText.setVisibility(View.GONE);

		// On the viewer's own card the button row is made invisible, not gone, so the card keeps
		// its height.
		if (isSelf()) {
			buttonsLayout.setVisibility(View.INVISIBLE);
		}

		// Default action set: the management entries are hidden, while send gift, mention, gift
		// and follow are shown.
		infoText.setVisibility(View.GONE);
		warnText.setVisibility(View.GONE);
		outText.setVisibility(View.GONE);
		outIcon.setVisibility(View.GONE);
		managerText.setVisibility(View.GONE);
		managerIcon.setVisibility(View.GONE);
		forbiddenText.setVisibility(View.GONE);
		reportText.setVisibility(View.GONE);
		sendGiftText.setVisibility(View.VISIBLE);
		sendGiftIcon.setVisibility(View.VISIBLE);
		atText.setVisibility(View.VISIBLE);
		atIcon.setVisibility(View.VISIBLE);
		giftText.setVisibility(View.VISIBLE);
		giftIcon.setVisibility(View.VISIBLE);
		followText.setVisibility(View.VISIBLE);
		followLayout.setVisibility(View.VISIBLE);

		// The cache key is "LIVE_USERINFO" + userId + "_" + roomId; for example, user 42 in room 7
		// gives LIVE_USERINFO42_7. onSuccess3 writes the same key, so the last fetched card shows
		// at once while the new request runs.
		if (StringUtil.isNotEmptyValue(userId)) {
			String response = PrefsStore.getString("LIVE_USERINFO" + userId + "_" + roomId, "");
			if (StringUtil.isNotEmptyValue(response)) {
				bindUserInfo(response);
			}
		}
		// The response comes back in onSuccess3 under request code 100.
		requestRoomInfo();
	}

	/**
	 * A null userId is mapped to an empty string so the equals call cannot throw on a card opened
	 * without an id.
	 */
	private boolean isSelf() {
		return StringUtils2.nullToEmpty(userId).equals(UserSession.getInstance().getUserId());
	}

	/**
	 * Both roles must be present and userInfo loaded. Viewer role "1" can manage anyone. Roles 15,
	 * 10 and 5 can manage only a user whose role is not 1 and is numerically lower. For example,
	 * viewer 10 against target 5 is true; against 15 or 1 it is false. Any other viewer role, such
	 * as "25", returns false.
	 */
	private boolean canManage() {
		boolean canManage = false;
		if (userInfo != null && !StringUtils2.isBlank(userInfo.getRoom_role()) && StringUtils2.isNotEmpty(roomRole)) {
			if ("1".equals(roomRole)) {
				canManage = true;

			} else if ("15".equals(roomRole) ||"10".equals(roomRole) || "5".equals(roomRole)) {
				int role = StringUtil.parseInt(roomRole);
				int userRole = StringUtil.parseInt(userInfo.getRoom_role());
				canManage = userRole != 1 && role > userRole;
			}
		}

		return canManage;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Pairs with the registration in show(). The class carries @EventRegister, so the event
		// subscription lives only while the dialog is shown.
		if (UserInfoCardDialog.class.isAnnotationPresent(EventRegister.class)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The width comes from adaptWidth applied to the screen width, and the height wraps
		// content. initViews must follow setContentView so the layout is attached first.
		super.setContentView(rootView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
		initViews();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(KeyedValue<Object> event) {
		switch (event.getKey()) {
			case "EVENT_CODE_0016":
				if (event.getValue() instanceof FocusStatusData) {
					FocusStatusData data = (FocusStatusData) event.getValue();
					// Applies when the event names this card's user, or when the card has no
					// userId. Events that arrive before userInfo is loaded are dropped. Passing
					// false keeps the event from writing a second follow record.
					if ((userId == null || userId.equals(data.getUserId())) && userInfo != null) {
						boolean followed = data.isFollowed();
						userInfo.setIsfollow(followed ? "1" : "0");
						followState = userInfo.getIsfollow();
						updateFollowState( false);
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void show() {
		super.show();
		// Registration happens after super.show(), so events are received only while the dialog is
		// visible.
		if (UserInfoCardDialog.class.isAnnotationPresent(EventRegister.class)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Unwraps a JSON envelope carrying errno and data, and renders the data into the card. It runs
	 * for both the cached and the fresh response, so each section sets its own visibility based on
	 * whether its field is present.
	 */
	private void bindUserInfo(String response) {
		if (StringUtil.isNotEmptyValue(response)) {
			JSONObject responseOjb = JsonUtils.parseJsonObject(response, false);
			if (responseOjb != null) {
				String errno   = responseOjb.optString("errno");
				String content = responseOjb.optString("content");
				// A missing or non-zero errno skips binding and shows the network-error toast at
				// the end of this method.
				if (!StringUtil.isEmptyValue(errno) && "0".equals(errno)) {
					responseOjb = responseOjb.optJSONObject("data");
					if (responseOjb != null) {
						// Gson maps the data object onto LiveUsersEntity. Fields absent from the
						// JSON stay null, which is why the checks below test each value before
						// use.
						userInfo = (LiveUsersEntity) new GsonParser().fromJson(responseOjb.toString(), new TypeToken<LiveUsersEntity>() {}.getType());
						if (userInfo != null) {
							// The operate entry appears for a manageable user who is not the
							// viewer, or for a viewer with roomRole "25" when mode is 1. Otherwise
							// it is hidden again.
							if (canManage() && !userId.equals(UserSession.getInstance().getUserId())) {
								reportText.setVisibility(View.VISIBLE);
								reportText.setText("操作");
							} else {
								if ("25".equals(roomRole) && mode == 1) {
									reportText.setVisibility(View.VISIBLE);
									reportText.setText("操作");
								} else {
									reportText.setVisibility(View.GONE);
								}
							}

							if (StringUtil.isNotEmptyValue(userInfo.getAvatar())) {
								ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView.getAvatarView(), avatarOptions);
							}

							// Called even when the frame fields are empty; AvatarFrameManager
							// receives the static image, the animation and the "user_info_card"
							// scene tag.
							AvatarFrameManager.getInstance().showAvatarFrame(userInfo.getAvatar_frame_image(),
									userInfo.getAvatar_frame_image_anim(), avatarView, "user_info_card");

							// The watch avatar is a second circular avatar drawn with a 2dp white
							// border; tapping it opens the watchuserid profile.
							if (StringUtil.isNotEmptyValue(userInfo.getWatchavatar())) {
								ImageLoadHelper.getInstance().display(watchAvatarView.getContext(), userInfo.getWatchavatar(), watchAvatarView);
								watchAvatarView.setVisibility(View.VISIBLE);
								if(context != null) {
									watchAvatarView.setBorderWidth(DeviceInfoUtils.dpToPx(context, 2f));
									watchAvatarView.setBorderColor(Color.WHITE);
								}
							} else {
								watchAvatarView.setVisibility(View.GONE);
							}

							// The car badge needs both a car object and a picture URL; otherwise
							// it is hidden.
							if (userInfo.getCar() != null && StringUtil.isNotEmptyValue(userInfo.getCar().getPic())) {
								ImageLoader.getInstance().displayImage(userInfo.getCar().getPic(), carIcon, iconOptions);
								carIcon.setVisibility(View.VISIBLE);
							} else {
								carIcon.setVisibility(View.GONE);
							}
							if (StringUtil.isNotEmptyValue(userInfo.getNickname())) {
								nameText.setTextColor(ApplicationUtils.getColorDefault(R.color.black));
								nameText.setText(userInfo.getNickname());
								nameText.setVisibility(View.VISIBLE);
							}

							// Age controls the whole gender pill. Gender "1" gets the male
							// background and icon, "2" the female ones, and any other value clears
							// both. With no age, the pill is hidden.
							if (StringUtil.isNotEmptyValue(userInfo.getAge())) {
								ageText.setText(userInfo.getAge());
								ageText.setVisibility(View.VISIBLE);
								if (StringUtil.isNotEmptyValue(userInfo.getAge())) {
									if ("1".equals(userInfo.getGender())) {
										sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
										sexIcon.setBackgroundResource(R.drawable.gender_male_icon);
									} else {
										if ("2".equals(userInfo.getGender())) {
											sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
											sexIcon.setBackgroundResource(R.drawable.gender_female_icon);
										} else {
											sexLayout.setBackgroundDrawable(null);
											sexIcon.setBackgroundDrawable(null);
										}
									}
								}
								sexLayout.setVisibility(View.VISIBLE);
							} else {
								sexLayout.setVisibility(View.GONE);
							}

							// The star-light icon is shown only when a level is present and not
							// "0". The icon image loads only if a URL is given.
							if (userInfo.getXingguang() != null && StringUtil.isNotEmptyValue(userInfo.getXingguang().getLevel())) {
								if (!"0".equals(userInfo.getXingguang().getLevel())) {
									if (StringUtil.isNotEmptyValue(userInfo.getXingguang().getIcon())) {
										ImageLoader.getInstance().displayImage(userInfo.getXingguang().getIcon(), starLevelIcon, iconOptions);
									}
									starLevelIcon.setVisibility(View.VISIBLE);
								}
							}

							if (!StringUtil.isEmptyValue(userInfo.getViplevel()) && !userInfo.getViplevel().equals("0")) {
								if ((vipImages != null) && (vipImages.get(userInfo.getViplevel()) != null) && !StringUtil.isEmptyValue(vipImages.get(userInfo.getViplevel()).getImg_list())) {
									levelIcon.setVisibility(View.GONE);
								} else {
									levelIcon.setImageBitmap(null);
									levelIcon.setVisibility(View.GONE);
								}
							} else {
								levelIcon.setImageBitmap(null);
								levelIcon.setVisibility(View.GONE);
							}
							// wealthGrade converts the honor level into a badge URL, which is
							// loaded with the shared RGB565 options.
							if (!StringUtil.isEmptyValue(userInfo.getTuhao_honor()) && !userInfo.getTuhao_honor().equals("0")) {
								wealthGrade.getWealthUrl(userInfo.getTuhao_honor());
								if (StringUtil.isNotEmptyValue(wealthGrade.getWealthUrl(userInfo.getTuhao_honor()))) {
									tuhaoBadge.setVisibility(View.GONE);
									ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(userInfo.getTuhao_honor()), tuhaoBadge, ImageOptions.RGB565_OPTIONS);
								} else {
									tuhaoBadge.setVisibility(View.GONE);
								}
							} else {
								tuhaoBadge.setImageBitmap(null);
								tuhaoBadge.setVisibility(View.GONE);
							}
							if (!StringUtil.isEmptyValue(userInfo.getGoldlevel()) && !userInfo.getGoldlevel().equals("0") && vipImageGroups != null) {
								goldIcon.setVisibility(View.GONE);
							} else {
								goldIcon.setImageBitmap(null);
								goldIcon.setVisibility(View.GONE);
							}

							// The noble badge image is loaded from the nobility level, and
							// nobleIcon gets a matching background from getNobleBackground.
							CommonUtils.loadImageFromUrl(context, nobleBadge, userInfo.getNobility_level());

							nobleIcon.setBackgroundResource(getNobleBackground(userInfo.getNobility_level()));
							// Shows an ID label followed by the username, for example "<label>:
							// name". The tv_id_ll row is revealed by either a username or a
							// location.
							if (StringUtil.isNotEmptyValue(userInfo.getUsername())) {
								userIdText.setText(AppGlobals.getHelper().getIdLabel() + ": " + userInfo.getUsername());
								userIdText.setVisibility(View.VISIBLE);
								rootView.findViewById(R.id.tv_id_ll).setVisibility(View.VISIBLE);
							}

							// The tuhao and charm rows each appear only when their icon URL is
							// non-blank, and those rows decide whether the stats container below
							// is shown.
							if (userInfo.getTuhao() != null) {
								if (!StringUtils2.isBlank(userInfo.getTuhao().getIcon())) {
									tuhaoLayout.setVisibility(View.VISIBLE);
									ImageLoadHelper.getInstance().displayWithPlaceholder(tuhaoIcon.getContext(), userInfo.getTuhao().getIcon(), tuhaoIcon, -1);
								} else {
									tuhaoLayout.setVisibility(View.GONE);
								}
							} else {
								tuhaoLayout.setVisibility(View.GONE);
							}
							if (userInfo.getCharm() != null) {
								if (!StringUtils2.isBlank(userInfo.getCharm().getIcon())) {
									charmLayout.setVisibility(View.VISIBLE);
									ImageLoadHelper.getInstance().displayWithPlaceholder(charmIcon.getContext(), userInfo.getCharm().getIcon(), charmIcon, -1);
								} else {
									charmLayout.setVisibility(View.GONE);
								}
							} else {
								charmLayout.setVisibility(View.GONE);
							}

							if (!StringUtils2.isBlank(userInfo.getLocation())) {
								addressText.setText(userInfo.getLocation());
								addressText.setVisibility(View.VISIBLE);
								addressIcon.setVisibility(View.VISIBLE);
								rootView.findViewById(R.id.tv_id_ll).setVisibility(View.VISIBLE);
							}
							// The ring badge is shown only when ring image data exists; tapping it
							// opens the ring details.
							if (userInfo.getRing_info() != null && !StringUtils2.isBlank(userInfo.getRing_info().getImage())) {
								ringIcon.setVisibility(View.VISIBLE);
								ImageLoadHelper.getInstance().displayWithPlaceholder(ringIcon.getContext(), userInfo.getRing_info().getImage(), ringIcon, -1);
							}

							if (StringUtil.isNotEmptyValue(userInfo.getSigntext())) {
								signText.setText(userInfo.getSigntext());
								signText.setVisibility(View.VISIBLE);
							} else {
								signText.setVisibility(View.GONE);
							}

							// Passing true stores the server's follow state in
							// followStatusRecorder with a timestamp.
							if (StringUtil.isNotEmptyValue(userInfo.getIsfollow())) {
								followState = userInfo.getIsfollow();
								updateFollowState( true);
							}

							// Empty counts are shown as "0". The fans row is hidden entirely when
							// friend_num is blank.
							tuhaoText.setText(StringUtil.isEmptyValue(userInfo.getTuhao_value())?"0":userInfo.getTuhao_value());
							if (StringUtils2.isBlank(userInfo.getFriend_num())) {
								fansLayout.setVisibility(View.GONE);
							} else {
								fansLayout.setVisibility(View.VISIBLE);
								fansText.setText(StringUtil.isEmptyValue(userInfo.getFriend_num())?"0":userInfo.getFriend_num());
							}
							charmText.setText(StringUtil.isEmptyValue(userInfo.getCharm_value())?"0":userInfo.getCharm_value());
							if (userInfo.getXingguang()!=null) {
								starText.setText(StringUtil.isEmptyValue(userInfo.getXingguang().getValue())?"0":userInfo.getXingguang().getValue());
							}
							// The stats container is hidden when none of the fans, tuhao and charm
							// rows is visible. The star-light value does not count toward this
							// test.
							contentLayout.setVisibility(View.VISIBLE);
							if (fansLayout.getVisibility() != View.VISIBLE && tuhaoLayout.getVisibility() != View.VISIBLE && charmLayout.getVisibility() != View.VISIBLE) {
								contentLayout.setVisibility(View.GONE);
							} else {
								contentLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					ToastUtil.showToast("网络异常，请检查网络");
				}
			}
		}
	}

	/**
	 * Blank levels and any level not listed fall back to anchor_bg_wu; for example, "3" returns
	 * the default. Levels "1", "2" and "5" each map to their own background.
	 */
	public static int getNobleBackground(String level) {
		int id = R.drawable.anchor_bg_wu;
		if(StringUtils2.isBlank(level)){
			return id;
		} else {
			switch (level) {
				case "1"://骑士
					id = R.drawable.anchor_bg_knight;
					break;
				case "2"://子爵
					id = R.drawable.anchor_bg_zi;
					break;
				case "5"://公爵
					id = R.drawable.anchor_bg_gong;
					break;
				default:
					break;
			}
			return id;
		}
	}

	/**
	 * The second argument is passed as an empty string. The task reports back through this
	 * dialog's ResultListener2 methods.
	 */
	private void follow() {
		new LiveFollowAsyncTask(this).start(new String[]{userId, ""});
	}

	/**
	 * Request code 102 routes the outcome to the unfollow branch of onSuccess3.
	 */
	private void unfollow() {
		new FocusTask(this, 102).start(new String[]{String.valueOf(userId)});
	}

	/**
	 * Request code 100 with type "room" and arguments userId and roomId; the response is cached
	 * and bound in onSuccess3.
	 */
	private void requestRoomInfo() {
		new DynamicRequestTask(this, 100, "room").start(new String[]{userId, roomId});
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	/**
	 * Read by canManage and by the role "25" check. bindUserInfo already runs on cached data
	 * during onCreate, so this must be set before the dialog is first shown.
	 */
	public void setRoomRole(String roomRole) {
		this.roomRole = roomRole;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * Used for the cache key, isSelf, the follow tasks and event matching. Set it before creation,
	 * because initViews reads it.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The listener receives 113 with userInfo for a mention, 203 with userId for a gift, 214 with
	 * userInfo for the operate entry, and 211 with userInfo for send gift.
	 */
	public void setListener(EventCallback listener) {
		this.listener = listener;
	}

	private EventCallback listener;

	/**
	 * 监听异步任务的运行结果
	 *
	 * @param i      任务类型
	 * @param result 返回结果
	 */
	@Override
	public void onSuccess3(int requestCode, Map<String, Object> result) {
		// Dispatches on request code. 100 carries the room info string, 101 a follow result with
		// errno and isfollowed in the map, 102 an unfollow result with suc and a prompt, and 103 a
		// follow result as raw JSON.
		String content, errno;
		if (requestCode == 100) {
			content = (String) result.get("resultStr");
			if (StringUtil.isNotEmptyValue(content)) {
				if (StringUtil.isNotEmptyValue(userId)) {
					// Cached only when userId is set, because the key is built from it. The same
					// key is read back in initViews.
					PrefsStore.commitString("LIVE_USERINFO" + userId + "_" + roomId, content);
				}
				bindUserInfo(content);
			}
		} else if (requestCode == 101) {//关注
			errno = (String) result.get("errno");
			if (StringUtil.isNotEmptyValue(errno)) {
				// On success the returned isfollowed value becomes followState and is recorded
				// with a timestamp. Both follow buttons then switch to black "已关注" text with the
				// no-focus drawable.
				if ("0".equals(errno)) {
					String isfollowed = (String) result.get("isfollowed");
					if (StringUtil.isNotEmptyValue(isfollowed)) {
						followState = isfollowed;
						if (followStatusRecorder != null) {
							followStatusRecorder.saveFollowed(userId, isfollowed, dateFormat.format(new Date()));
						}
						if (followText != null) {
							followText.setText("已关注");
							followText.setTextColor(Color.parseColor("#ff000000"));
						}
						if(normalFollowText != null){
							normalFollowText.setText("已关注");
							normalFollowText.setTextColor(Color.parseColor("#ff000000"));
						}
						if (focusIcon != null) {
							focusIcon.setImageResource(R.drawable.selector_data_focus_3_no);
						}
						if (normalFocusIcon != null) {
							normalFocusIcon.setImageResource(R.drawable.selector_data_focus_3_no);
						}
					}
				}
			}
		} else if (requestCode == 102) {//取消关注
			// The prompt toast appears whether or not the unfollow succeeded. Only success updates
			// the record and the buttons.
			boolean suc = (Boolean) result.get("suc");
			String prompt =  (String) result.get("result");
			if (suc) {
				if (this.followStatusRecorder != null) {
					this.followStatusRecorder.saveUnfollowed(userId, "0", dateFormat.format(new Date()));
				}
				if (this.followText != null) {
					this.followText.setText("关注");
					this.followText.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_Color));
				}
				if (normalFollowText != null) {
					normalFollowText.setText("关注");
					normalFollowText.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_Color));
				}
				if (focusIcon != null) {
					focusIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
				}
				if (normalFocusIcon != null) {
					normalFocusIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
				}
				// Resetting to "0" makes the next follow click call follow() instead of
				// unfollow().
				followState = "0";
			}

			CommonUtils.showJsonToast(prompt);
		} else if (requestCode == 103) {
			// A missing errno counts as -1, which is a failure. The raw content is toasted in
			// every case, and a JSON parse error is caught and printed without touching the UI.
			try {
				content = (String) result.get("resultStr");
				JSONObject obj   = new JSONObject(content);
				int       state  = obj.has("errno") ? obj.getInt("errno") : -1;
				if (state == 0) {
					String isfollowed = obj.getString("isfollowed");
					if (StringUtil.isNotEmptyValue(isfollowed)) {
						followState = isfollowed;
						if (this.followStatusRecorder != null) {
							this.followStatusRecorder.saveFollowed(userId, isfollowed, dateFormat.format(new Date()));
						}
						if (followText != null) {
							followText.setText("已关注");
							followText.setTextColor(Color.parseColor("#ff000000"));
						}
						if(normalFollowText != null){
							normalFollowText.setText("已关注");
							normalFollowText.setTextColor(Color.parseColor("#ff000000"));
						}
						if (focusIcon != null) {
							focusIcon.setImageResource(R.drawable.selector_data_focus_3_no);
						}
						if (normalFocusIcon != null) {
							normalFocusIcon.setImageResource(R.drawable.selector_data_focus_3_no);
						}
					}

				}
				CommonUtils.showJsonToast(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Start, progress and error callbacks do nothing, so a failed request leaves the card as it
	 * was, including any cached data.
	 */
	@Override
	public void onStart2(int requestCode, Map<String, Object> map) {

	}

	@Override
	public void onProgress(int requestCode, Map<String, Object> map) {

	}

	@Override
	public void onError3(int requestCode, Map<String, Object> map) {

	}

	/**
	 * In the code shown, only mode 1 combined with roomRole "25" changes behavior.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Renders followState onto both follow buttons. "1" gives the followed style; any other value
	 * gives the not-followed style. The state flag only controls whether a followed state is
	 * recorded; the not-followed path never writes a record.
	 */
	private void updateFollowState(boolean state) {
		if ("1".equals(followState)) {
			if (followStatusRecorder != null && state) {
				followStatusRecorder.saveFollowed(userId, followState, dateFormat.format(new Date()));
			}
			if (followText != null) {
				followText.setText("已关注");
				followText.setTextColor(Color.parseColor("#ff000000"));
			}
			if (normalFollowText != null) {
				normalFollowText.setText("已关注");
				normalFollowText.setTextColor(Color.parseColor("#ff000000"));
			}
			if (focusIcon != null) {
				focusIcon.setImageResource(R.drawable.selector_data_focus_3_no);
			}
			if(normalFocusIcon != null){
				normalFocusIcon.setImageResource(R.drawable.selector_data_focus_3_no);
			}
		} else {
			// The not-followed updates all sit inside this followText null check, so they take
			// effect only once followText is bound.
			if (followText != null) {
				followText.setText("关注");
				followText.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_Color));
				if (normalFollowText != null) {
					normalFollowText.setText("关注");
					normalFollowText.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_Color));

				}
				if(focusIcon != null){
					focusIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
				}
				if(normalFocusIcon != null){
					normalFocusIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
				}
			}
		}
	}

	/**
	 * Dispatches on view id. Own-card taps are ignored for profile, car, ring, watch and follow
	 * actions.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final int viewID = v.getId();

			switch (viewID) {
				// Opens the user's profile with the "live" source tag, passing the avatar URL once
				// userInfo has loaded.
				case R.id.live_info_header:
				case R.id.tv_info_info:
					if (!isSelf()) {
						UserProfileNavigator.openUserProfile(
								context, userId,
								"live",
								userInfo != null ? userInfo.getAvatar() : "");
					}
					break;
				// Opens the car store screen for someone else's card; no user data is passed to
				// it.
				case R.id.live_info_header_car:
					if (userInfo!=null) {
						if (isSelf()) {
							break;
						}
						Intent intent = new Intent(context, CarStoreActivity.class);
						context.startActivity(intent);
					}
					break;
				case R.id.live_info_header_ring:
					if (userInfo!=null&& userInfo.getRing_info() != null) {
						if (isSelf()) {
							break;
						}
						String nickName = StringUtils2.nullToEmpty(userInfo.getNickname());
						String studyId = StringUtils2.nullToEmpty(userInfo.getUserid());
						String studyGender = StringUtils2.nullToEmpty(userInfo.getGender());

						// When the logged-in user's id matches the card's userid, the ring bean
						// omits the nickname and sends gender "0". Otherwise it carries the viewed
						// user's nickname, id and gender.
						if (ApplicationBase.userInfo != null && !StringUtils2.isBlank(ApplicationBase.userInfo.getUserid()) && ApplicationBase.userInfo.getUserid().equals(studyId)) {
							RingBuilderBean bean = new RingBuilderBean("1", userInfo.getRing_info().getRid(), userInfo.getRing_info().getOid(), "", "", true, "13", "", studyId, "0");
							RingInfoActivity.startFromBuilder(v.getContext(), bean);
						} else {
							RingBuilderBean bean = new RingBuilderBean("1", userInfo.getRing_info().getRid(), userInfo.getRing_info().getOid(), "", "", true, "13", nickName, studyId, studyGender);
							RingInfoActivity.startFromBuilder(v.getContext(), bean);
						}
					}
					break;
				case R.id.live_info_header_watch:
					if (isSelf()) {
						break;
					}
					if (userInfo != null && StringUtil.isNotEmptyValue(userInfo.getWatchuserid())) {
						UserProfileNavigator.openUserProfile(context, userInfo.getWatchuserid(),
								"live",
								userInfo != null ? userInfo.getAvatar() : "");
					}
					break;
				// Tapping the outer background or the close icon dismisses the dialog, which also
				// unregisters it from EventBus.
				case R.id.layout_live_info_total:
				case R.id.tv_info_close:
					dismiss();
					break;
				// The dialog dismisses even when there is no listener or userInfo has not loaded,
				// in which case nothing is sent.
				case R.id.tv_info_at:
					if (listener != null) {
						if (userInfo != null) {
							listener.onEvent(113, userInfo, 0, 0);
						}
					}
					dismiss();
					break;
				case R.id.tv_info_gift:
					if (listener != null) {
						listener.onEvent(203, userId,null,0);
					}
					dismiss();
					break;
				// Any non-empty state other than "0" unfollows; for example, "1" leads to
				// unfollow(), while "0" or an empty state leads to follow().
				case R.id.follow_ll:
				case R.id.follow_normal_ll:
				case R.id.tv_info_follow:
					if(isSelf()) {
						break;
					} else {
						if (StringUtil.isNotEmptyValue(followState) && !"0".equals(followState)) {
							unfollow();
						} else {
							follow();
						}
					}
					break;

				// The operate entry forwards userInfo to the listener with code 214 and lets the
				// caller show the management actions.
				case R.id.tv_info_report:
					if (listener != null) {
						listener.onEvent(214, userInfo, null, 0);
					}
					dismiss();
					break;
				case R.id.tv_info_sendgift:
					if (listener != null) {
						listener.onEvent(211, userInfo, null, 0);
					}
					dismiss();
					break;
				default:
					break;
			}
		}
	};
}
