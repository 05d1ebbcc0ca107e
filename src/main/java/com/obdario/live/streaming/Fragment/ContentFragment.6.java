package com.obdario.live.streaming.Fragment;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.airdrop.listener.AirDropErrorListener;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppTools;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.image.config.DisplayOptions;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkAnimationView;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.PkRandomView;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2,
		ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.PkGeneralView {
	public static ContentFragment instance;
	/**
	 * This list is static and so shared by every ContentFragment instance. The user-list adapter
	 * created below binds to this same object, so changes to it show up in any fragment that has
	 * bound it.
	 */
	public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
	private FrameLayout userContainer;
	private LinearLayout applyMicAudienceLayout;
	private FrameLayout orderListContainer;
	private FrameLayout bubbleFrameLayout2;
	private TextView applyMicUsersText;
	private FrameLayout userInfoContainer;
	private FrameLayout userManagerContainer;
	private FireBalloonSvgaGiftFrameLayout fireBalloonGift;
	private TextView bigFontHintView;
	private FrameLayout managerListContainer;
	private TextView countTextView;
	private LuckyCameraGiftFrameLayout luckyCameraGift;
	private LinearLayout hotListLayout;
	private TextView countView;
	private SvgaGiftFrameLayout svgaGift;
	private ImageView rankIconImage;
	private FrameLayout noticeRewardContainer;
	private TextView hotListText;
	public LiveRoomInfo roomInfo;
	private AirDropGiftFrameLayout airDropGift;
	public LivePkView pkView;
	private FrameLayout visitorContainer;
	private MeteorGiftFrameLayout meteorGift;
	private FrameLayout redPacketSendContainer;
	private RelativeLayout giftContainer;
	private LibgdxGiftFragment libgdxGiftFragment;
	private LinearLayout lowerLinearLayout;
	private ImageView pkIcon;
	private GiftFrameLayout giftFrameLayoutA;
	private ImageView iv_water_mark_close;
	private RelativeLayout chatLayout;
	private GiftFrameLayout giftFrameLayoutB;
	private ImageView shareIcon;
	private FrameLayout headerShowImgContainer;
	private GiftFrameLayout giftFrameLayoutC;
	private LinearLayout pkTopAdLayout;
	private TextView followButtonText;
	private GiftFrameLayout bigGiftLayout;
	private TextView followButton;
	private FragmentManager fragmentManager;
	private HorizontalListView horizontalList;
	private ViewCountDownTimer countDownTimer;
	private RelativeLayout longPressLayout;
	private ImageView img_srceen_logo;
	private LiveUserListAdapter chatAdapter;
	private RelativeLayout bannerRelativeLayout;
	private Runnable pendingRunnable;
	private MaskImageView maskWhiteImage;
	private CustomRelativeLayout customLayout;
	private TextView countTextView2;
	private ImageView arrowImage;
	public TextView liveNicknameText;
	private LinearLayout applyMicCountDownLayout;
	private MaskImageView concernImageRight;
	private TextView applyMicCountDownText;
	private ImageView avatarImage;
	private FrameLayout redPacketShowContainer;
	private FrameLayout redPacketDetailContainer;
	private FrameLayout marqueeContainer;
	private TextView applyMicText;
	private FrameLayout redPacketRecordContainer;
	/**
	 * 关注主播
	 */
	private TextView tv_live_focus;
	private boolean delayedScrollDone;
	private Button giftSendButton;
	private GiftLongPressView giftLongPressView;
	private View anchorView;
	private ImageView giftImage;
	public RecordView recordView;
	private RelativeLayout rootLayout;
	private TextView giftCountText;
	private ZanView zanView;
	private FrameLayout giftContainerB;
	private ImageView giftIcon;
	private CircleTextProgressbar countdownProgress;
	private FrameLayout bannerLayout;
	private ImageView shareImage;
	private LinearLayout bottomBar;
	private RelativeLayout bottomLayout;
	private FrameLayout giftFrame;
	private View hotArrowView;
	private long lastTimeMillis;
	private TextView headerMessageText;
	private ImageView giftActivityIcon;
	private FrameLayout flashFrameLayout;
	private View xingguangArrowView;
	private long lastRefreshTime;
	private ImageView badgeImage;
	private EditText inputEditText;
	private TextView msgCountText;
	private ImageView liveMoreIcon;
	private View divider;
	private TextView countDescView;
	private ImageView crownImage;
	private ImageView medalImage;
	private ImageView liveAvatarImage;
	private FrameLayout chatFrame;
	private RelativeLayout chatLayout2;
	private FrameLayout glowFrameLayout;
	private ImageView anchorAvatarView;
	private FrameLayout bottomDanmakuContainer;
	private TextView countView2;
	private ImageView liveMoreRedDot;
	private EnterFrameLayout enterFrame;
	private RelativeLayout announcementRelativeLayout;
	private ImageView anchorAvatarView2;
	private String extraInfo;
	private EnterFrameLayout3 enterEffectLayout;
	private ImageView giftIconImage;
	private ShipGiftFrameLayout shipGift;
	private FrameLayout leftRedPacketContainer;
	private LivePkAnimationView pkAnimationView;
	private ImageView smallVideoButton;
	private BikeGiftFrameLayout bikeGift;
	private FrameLayout rightRedPacketContainer;
	private ImageView adBottomImage;
	private Fireworks2017GiftFrameLayout fireworksFrame;
	private ImageView liveCloseButton;
	private LinearLayout bottomBarLinearLayout;
	private CastleGiftFrameLayout castleGiftLayout;
	private RedShowCountDownView countDownView;
	private RelativeLayout bottomPanel;
	private TextView hintTextView;
	private CarGiftFrameLayout carGiftView;
	private TextView inputMessageText;
	private Button actionButton;
	private TextView coinTextView;
	private RocketGiftFrameLayout rocketGiftView;
	private PkRandomView pkRandomView;
	private RelativeLayout bottomLayout2;
	private GradientRelativelayout gradientLayout;
	private LinearLayout msIdLayout;
	private FenghuangGiftFrameLayout fenghuangGiftView;
	private FrameLayout giftContainer2;
	private ListView chatListView;
	private TextView diamondTextView;
	private AirplaneGiftFrameLayout airplaneGiftView;
	private FrameLayout pkCreateContainer;
	private LiveMessageAdapter messageAdapter;
	private TextView liveUsernameText;
	private FireCrackerGiftFrameLayout fireCrackerGift;
	private FrameLayout applyMicContainer;
	private RelativeLayout bottomBar2;
	private CommonGiftFrameLayout commonGift;
	private FrameLayout conferenceContainer;
	private String extraTag;
	private GuardGiftFrameLayout guardGift;
	private DisplayImageOptions imageOptions = null;
	private List<ChatMessage> chatMessages = new ArrayList<>();
	private LinearLayout nicknameStarLayout = null;
	private String anchorNickname = "";
	private String anchorUsername = "";
	private String avatarUrl = "";
	public String multiClickNum = "1";
	public String savedClickNum = "1";
	private boolean isInRoom = false;
	private boolean hasJoined = false;
	private String liveType = "";
	private int danmakuCount = 0;
	private boolean isUserScrolledUp = false;
	private boolean isTouched = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_content, container, false);

		// The static instance always points at the fragment whose view was built last, so any code
		// reading it after a recreate gets the new fragment, not the old one.
		instance = this;

		pkView = (LivePkView) rootView.findViewById(R.id.pkView);
		pkIcon = (ImageView) rootView.findViewById(R.id.menu_pk_icon);
		pkTopAdLayout = (LinearLayout) rootView.findViewById(R.id.pk_top_ad_layout);
		pkView.setPkVisibilityListener(new LivePkView.PkVisibilityListener() {
			// The PK top ad layout follows the PK view: it is shown while PK is visible and
			// removed from layout when it is not.
			@Override
			public void onVisibilityChanged(boolean isVisible) {
				if (isVisible) {
					pkTopAdLayout.setVisibility(View.VISIBLE);
				} else {
					pkTopAdLayout.setVisibility(View.GONE);
				}
			}
		});
		pkAnimationView = (LivePkAnimationView) rootView.findViewById(R.id.pk_start_anim);
		giftActivityIcon = (ImageView) rootView.findViewById(R.id.gift_activity_icon);

		hotListLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotlist);
		hotListLayout.setOnClickListener(this);
		hotListText = (TextView) rootView.findViewById(R.id.tv_hotlist);
		leftRedPacketContainer = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_left);
		rightRedPacketContainer = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_right);
		longPressLayout = (RelativeLayout) rootView.findViewById(R.id.layoutSendGiftTip);

		// This countdown view is built in code rather than taken from the layout. This fragment
		// listens for its ticks.
		countDownView = new RedShowCountDownView(getActivity());
		countDownView.setRedShowCountDownListener(this);

		initPKView(rootView);
		// The PK callback is set after initPKView has run on the inflated view.
		pkView.setmCallBack(messageListener);

		announcementRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_ad_new);
		anchorView = rootView.findViewById(R.id.view_keyboard_height);

		chatLayout2 = (RelativeLayout) rootView.findViewById(R.id.rel_msg);
		countView2 = (TextView) rootView.findViewById(R.id.tv_message);
		countView2.setOnClickListener(this);

		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_content_root);
		rootLayout.setOnClickListener(this);

		applyMicAudienceLayout = (LinearLayout) rootView.findViewById(R.id.ll_applimic_audience);
		applyMicAudienceLayout.setOnClickListener(this);
		applyMicUsersText = (TextView) rootView.findViewById(R.id.tv_applimic_users);
		nicknameStarLayout = (LinearLayout) rootView.findViewById(R.id.ll_nickname_star);
		nicknameStarLayout.setOnClickListener(this);
		giftIcon = (ImageView) rootView.findViewById(R.id.iv_gift);
		giftIcon.setOnClickListener(this);
		// Both gift icon keys are scoped to the current user id with a "_live" suffix, so each
		// account keeps its own live gift icons.
		setGiftIcon(PreferenceStore.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + UserSession.getInstance().getUserId() + "_live"), PreferenceStore.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + UserSession.getInstance().getUserId() + "_live"));

		shareIcon = (ImageView) rootView.findViewById(R.id.iv_share_ico);
		rankIconImage = (ImageView) rootView.findViewById(R.id.iv_recommnt_live_to_hot);
		rankIconImage.setOnClickListener(this);

		UserInfo userInfo = ApplicationBase.userInfo;
		// The rank icon shows only for viewers whose nobility level parses to 6 or higher. A
		// streamer never sees it, even at that level.
		if(userInfo != null && userInfo.getNobility_info() != null && StringUtils2.toInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 6 && !isStreamer()){
			rankIconImage.setVisibility(View.VISIBLE);
		}

		shareImage = (ImageView) rootView.findViewById(R.id.iv_share);
		giftFrame = (FrameLayout) rootView.findViewById(R.id.iv_share_box);

		bigFontHintView = (TextView) rootView.findViewById(R.id.closeBigTextButton);
		bigFontHintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyBigFontStyle();
			}
		});

		liveMoreIcon = (ImageView) rootView.findViewById(R.id.iv_live_more);
		glowFrameLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_more);
		medalImage = (ImageView) rootView.findViewById(R.id.iv_new_icon);

		liveMoreRedDot = (ImageView) rootView.findViewById(R.id.live_more_red_view);
		glowFrameLayout.setVisibility(View.VISIBLE);
		glowFrameLayout.setOnClickListener(this);
		anchorAvatarView2 = (ImageView) rootView.findViewById(R.id.iv_connect);
		anchorAvatarView2.setOnClickListener(this);
		giftIconImage = (ImageView) rootView.findViewById(R.id.iv_redpacket);
		giftIconImage.setOnClickListener(this);
		// The share box shows only when the app package matches this value and the user is neither
		// a mic guest nor the streamer. In every other case it is hidden.
		if ("com.zq.ms".equals(AppTools.getPackageName()) && !isMicGuest() && !isStreamer()) {
			giftFrame.setVisibility(View.VISIBLE);
		} else {
			giftFrame.setVisibility(View.GONE);

		}
		giftFrame.setOnClickListener(this);

		flashFrameLayout = (FrameLayout) rootView.findViewById(R.id.pk_activity_layout);
		flashFrameLayout.setOnClickListener(this);
		badgeImage = (ImageView) rootView.findViewById(R.id.iv_pk_red_iv);

		liveCloseButton = (ImageView) rootView.findViewById(R.id.iv_live_close);
		liveCloseButton.setOnClickListener(this);
		bottomPanel = (RelativeLayout) rootView.findViewById(R.id.rel_gift_share_close);
		recordView = (RecordView) rootView.findViewById(R.id.recordView);
		recordView.setonRecordViewListener(recordListener);
		inputMessageText = (TextView) rootView.findViewById(R.id.tv_input_message);
		inputMessageText.setOnClickListener(this);
		bottomLayout2 = (RelativeLayout) rootView.findViewById(R.id.rel_input);
		inputEditText = (EditText) rootView.findViewById(R.id.et_input);
		inputEditText.addTextChangedListener(inputWatcher);
		divider = rootView.findViewById(R.id.view_vice_anchor);
		divider.setOnClickListener(this);
		bottomBarLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_vice_xingguang);
		hintTextView = (TextView) rootView.findViewById(R.id.tv_xingguang_vice);
		adBottomImage = (ImageView) rootView.findViewById(R.id.iv_flexible_img);
		adBottomImage.setOnClickListener(this);

		// smallVideoButton is looked up and shown only on API 21 and above, and only for
		// non-streamers. In all other cases the field stays null.
		if (Build.VERSION.SDK_INT >= 21 && !isStreamer()) {
			smallVideoButton = (ImageView) rootView.findViewById(R.id.iv_small_video_button);
			smallVideoButton.setOnClickListener(this);
			smallVideoButton.setVisibility(View.VISIBLE);
		}
		initDanmakuCheck();
		initAirDrop();
		initInputKeyListener();

		actionButton = (Button) rootView.findViewById(R.id.btn_send);
		actionButton.setOnClickListener(this);
		gradientLayout = (GradientRelativelayout) rootView.findViewById(R.id.fl_area_message);
		gradientLayout.setVisibility(View.INVISIBLE);
		bottomBar2 = (RelativeLayout) rootView.findViewById(R.id.fl_input_gift_share);
		customLayout = (CustomRelativeLayout) rootView.findViewById(R.id.rel_live_base_info);
		// The top padding equals the status bar height, so the base-info row sits below it. The
		// sides get 8dp each.
		customLayout.setPadding(DensityUtils.dp2px(getActivity(),8),DeviceInfoUtils.getStatusBarHeight(),DensityUtils.dp2px(getActivity(),8),0);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
		// The message area takes three quarters of the screen width and the side area one quarter.
		// For example, on a 1080px-wide screen these come to 810px and 270px.
		layoutParams.width = CommonUtils.getScreenWidth() * 3 / 4;
		layoutParams.height = DeviceInfoUtils.dip2px(getActivity(), 140.0F);
		gradientLayout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		layoutParams1.width = CommonUtils.getScreenWidth() * 1 / 4;
		// Anchor-side activities get a 110dp side area, and viewers get 140dp. The viewer height
		// matches the message area height set above.
		if (getActivity() instanceof CapStreamingActivity || getActivity() instanceof CapStreamingPKActivity||getActivity() instanceof LiveAnchorActivity) {
			layoutParams1.height = DeviceInfoUtils.dip2px(getActivity(), 110.0F);
		} else {
			layoutParams1.height = DeviceInfoUtils.dip2px(getActivity(), 140.0F);
		}
		divider.setLayoutParams(layoutParams1);
		msgCountText = (TextView) rootView.findViewById(R.id.tv_msg_count);
		msgCountText.setVisibility(View.GONE);
		msgCountText.setOnClickListener(this);

		//列表初始化 设置滚动监听
		chatListView = (ListView) rootView.findViewById(R.id.lv_message);
		chatListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTouched = true;
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// On each move, the user counts as scrolled up when the last visible row sits
					// before the final message position. Reaching the last position clears the
					// flag. The check is skipped on other touch actions, but isTouched is set on
					// any touch.
					if (chatMessages != null && chatListView.getLastVisiblePosition() < chatMessages.size() - 1) {
						isUserScrolledUp = true;
					} else {
						isUserScrolledUp = false;
					}
				}
				// Returning false lets the ListView still handle the touch and scroll normally.
				// This listener only records state.
				return false;
			}
		});
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		chatListView.setLayoutParams(layoutParams2);
		final View headerView = View.inflate(getActivity(), R.layout.item_live_message_header, null);
		headerMessageText = (TextView) headerView.findViewById(R.id.tv_message);
		headerMessageText.setTextColor(getResources().getColor(R.color.tips_blue));
		SpannableStringBuilder builder = new SpannableStringBuilder("陌生：请勿发布低俗涉黄言论，封面和直播内容含低俗、暴露等都将被封停账号！");
		// The bold span covers characters 0 to 36 of the notice. It must stay within the builder's
		// length, or setSpan throws.
		builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		headerMessageText.setText(builder);
		// The notice is added as a header row, so ListView positions run one ahead of adapter
		// positions.
		chatListView.addHeaderView(headerView);
		chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// When the last row is visible, the unread counter is reset to 0 and its badge is
				// hidden. The reset happens only while the badge is showing.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (msgCountText.getVisibility() == View.VISIBLE) {
						danmakuCount = 0;
						msgCountText.setVisibility(View.GONE);
					}
				}
			}
		});
		messageAdapter = new LiveMessageAdapter(getActivity(), chatMessages, messageListener);
		chatListView.setAdapter(messageAdapter);
		giftContainer2 = (FrameLayout) rootView.findViewById(R.id.fl_live_gift_container);
		pkCreateContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_pk_create);
		applyMicContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_applymic_container);
		conferenceContainer = (FrameLayout) rootView.findViewById(R.id.fl_conference);
		userContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_user_container);
		userInfoContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_userinfo_container);
		userInfoContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps on any of these panel containers call openPanel(0, true).
				openPanel(0, true);
			}
		});
		userManagerContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_usermanager_container);
		userManagerContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPanel(0, true);
			}
		});
		managerListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_managerlist_container);
		managerListContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPanel(0, true);
			}
		});
		visitorContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_vistant);
		visitorContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPanel(0, true);
			}
		});
		bannerRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_red_info);
		countTextView2 = (TextView) rootView.findViewById(R.id.tv_live_red_info_nickname);
		arrowImage = (ImageView) rootView.findViewById(R.id.iv_live_red_info_avatar);
		redPacketSendContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_send);
		redPacketShowContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_show);
		redPacketDetailContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_detail);
		redPacketRecordContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_record);
		noticeRewardContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_reward);
		giftContainerB = (FrameLayout) rootView.findViewById(R.id.fl_live_screen_show);
		giftContainerB.setOnClickListener(this);
		lowerLinearLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
		lowerLinearLayout.setOnClickListener(this);

		headerShowImgContainer = (FrameLayout) rootView.findViewById(R.id.layout_header_show_img);
		headerShowImgContainer.setOnClickListener(this);

		followButtonText = (TextView) rootView.findViewById(R.id.tv_follow_name);
		followButton = (TextView) rootView.findViewById(R.id.tv_follow_button);
		avatarImage = (ImageView) rootView.findViewById(R.id.img_header_show_img);
		maskWhiteImage = (MaskImageView) rootView.findViewById(R.id.mask_white);
		concernImageRight = (MaskImageView) rootView.findViewById(R.id.mask_white2);
		lowerLinearLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
		chatLayout = (RelativeLayout) rootView.findViewById(R.id.layout_follow);
		chatLayout.setOnClickListener(this);
		lowerLinearLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		followButton.setOnClickListener(this);
		bannerLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_rewarding);
		giftLongPressView = (GiftLongPressView) rootView.findViewById(R.id.fl_live_gift_right_down);
		giftSendButton = (Button) rootView.findViewById(R.id.btn_gift_right_down);
		giftImage = (ImageView) rootView.findViewById(R.id.img_gift);
		giftCountText = (TextView) rootView.findViewById(R.id.tv_x);
		countdownProgress = (CircleTextProgressbar) rootView.findViewById(R.id.layout_gift_intouch);
		// The progress ring's countdown length comes from the live gift setting, and its events go
		// to messageListener.
		countdownProgress.setVisiableType(1);
		countdownProgress.setCallBack(messageListener);
		countdownProgress.setTimeMillis(GiftFragmentFactory.getInstance().getTimeMillis("live"));

		countdownProgress.setProgressLineWidth(8);
		countdownProgress.setOutLineWidth(8);
		countdownProgress.setOutLineColor(ApplicationUtils.getColor(R.color.translucent_white_40));
		countdownProgress.setProgressColor(ApplicationUtils.getColor(R.color.live_right_gift_process));

		if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().live != null) {

			// The server-side gift config replaces the batch size and repeat delay only when both
			// the config object and its live section are present. Otherwise the earlier values
			// stay in effect.
			sendGiftNumber = ApplicationBase.getAfterBean().getSend_gift_conf().live.getNum();
			sendGiftDelay = ApplicationBase.getAfterBean().getSend_gift_conf().live.getTime();
			Logger2.debug("ContentFragment", "sendGiftNumber:" + sendGiftNumber + ",sendGiftDelay:" + sendGiftDelay);
		}

		// 长按期间按间隔重复送礼物
		pendingRunnable = new Runnable() {
			@Override
			public void run() {
				Logger2.debugTagged("ContentFragment", "直播送礼物", "run 长按触发" + sendGiftDelay + "毫秒之后发送礼物一次，一次发礼物" + sendGiftNumber + "个");
				if (isLongPressing) {
					sendGift(true);
					uiHandler.postDelayed(pendingRunnable, sendGiftDelay);
				}
			}
		};

		// 礼物区域
		giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
			@Override
			public void onLongPressEnd() {
				Logger2.debugTagged("ContentFragment", "直播送礼物", "长按结束");
				isLongPressing = false;
				// Pending repeats are removed before the count is restored. This stops any queued
				// run from sending more gifts after the finger lifts.
				uiHandler.removeCallbacks(pendingRunnable);
				// Restores the count saved when the press began, so a later single tap sends the
				// usual number again. The "x" label is refreshed to match.
				multiClickNum = savedClickNum;
				Logger2.debug("ContentFragment", "单击送的礼物个数:" + multiClickNum);

				if (giftCountText != null)
					giftCountText.setText("x" + multiClickNum);
			}

			@Override
			public void onLongPress() {
				Logger2.debugTagged("ContentFragment", "直播送礼物", "长按开始");
				isLongPressing = true;
				// The single-click count is saved before it is replaced by the batch size, so that
				// onLongPressEnd can put it back.
				savedClickNum = multiClickNum;
				// Long-press repeat runs only when both the batch size and the delay are non-zero.
				// If either is 0, the press is treated as not long-pressing and nothing is
				// scheduled. This also keeps a zero delay from reposting the runnable with no
				// pause.
				if (sendGiftNumber != 0 && sendGiftDelay != 0) {
					multiClickNum = String.valueOf(sendGiftNumber);
					uiHandler.postDelayed(pendingRunnable, sendGiftDelay);
				} else
					isLongPressing = false;

			}

			@Override
			public void onClick() {
				Logger2.debugTagged("ContentFragment", "直播送礼物", "点击");
				sendGift(false);
			}
		});

		giftSendButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the button's own touch handling in place. The action is
				// read but not used.
				event.getAction();
				return false;
			}
		});
		orderListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_orderlist_container);
		bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_live_xingguang);
		bottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A room whose xingguang arrow is "0" disables this panel. Streamers and mic
				// guests can never open it. For everyone else, the keyboard is hidden first and
				// then panel 2 opens.
				if (roomInfo != null && "0".equals(roomInfo.getXingguang_arrow())) {
					return;
				}
				if (isStreamer() || isMicGuest()) {
					return;
				}

				hideKeyboard();
				openPanel(2, true);
			}
		});
		xingguangArrowView = rootView.findViewById(R.id.iv_xinguang_arrow);
		hotArrowView = rootView.findViewById(R.id.iv_hot_arrow);
		crownImage = (ImageView) rootView.findViewById(R.id.iv_live_switch_camera);
		crownImage.setOnClickListener(this);

		horizontalList = (HorizontalListView) rootView.findViewById(R.id.hlv_live);

		img_srceen_logo = (ImageView) rootView.findViewById(R.id.img_srceen_logo);
		chatAdapter = new LiveUserListAdapter(getContext(), liveUserList, messageListener);
		horizontalList.setAdapter(chatAdapter);
		//昵称展示，头像展示
		liveNicknameText = (TextView) rootView.findViewById(R.id.tv_live_nickname);
		// An empty nickname is shown as an empty string. The avatar loads only when its URL is
		// non-empty.
		liveNicknameText.setText(StringUtils2.isEmpty(anchorNickname) ? "" : anchorNickname);
		liveAvatarImage = (ImageView) rootView.findViewById(R.id.iv_live_avatar);
		liveAvatarImage.setOnClickListener(this);

		if (!StringUtils2.isEmpty(avatarUrl)) {
			ImageLoader.getInstance().displayImage(avatarUrl, liveAvatarImage, DisplayOptions.ROUNDED_CIRCLE_OPTIONS);
		}
		anchorAvatarView = (ImageView) rootView.findViewById(R.id.iv_lvie_xingguang);
		coinTextView = (TextView) rootView.findViewById(R.id.tv_live_xingguang_value);
		countDescView = (TextView) rootView.findViewById(R.id.tv_live_users);
		liveUsernameText = (TextView) rootView.findViewById(R.id.tv_live_username);

		liveUsernameText.setText(StringUtils2.isEmpty(anchorUsername) ? "" : anchorUsername);

		msIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_ms_id);
		msIdLayout.setVisibility(View.GONE);
		diamondTextView = (TextView) rootView.findViewById(R.id.tv_ms_id);
		countView = (TextView) rootView.findViewById(R.id.tv_live_time);
		giftContainer = (RelativeLayout) rootView.findViewById(R.id.rel_giftframelayout);
		giftFrameLayoutA = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout1);
		giftFrameLayoutA.setCallback(messageListener);
		// Each gift layout is drawn in a software layer rather than through hardware acceleration.
		giftFrameLayoutA.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		giftFrameLayoutB = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout2);
		giftFrameLayoutB.setCallback(messageListener);
		giftFrameLayoutB.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		giftFrameLayoutC = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout3);
		giftFrameLayoutC.setCallback(messageListener);
		giftFrameLayoutC.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		bigGiftLayout = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout4);
		bigGiftLayout.setCallback(messageListener);
		bigGiftLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		enterFrame = (EnterFrameLayout) rootView.findViewById(R.id.live_enter_layout);
		enterFrame.setCallBack(messageListener);
		enterEffectLayout = (EnterFrameLayout3) rootView.findViewById(R.id.live_enter_layout2);
		chatFrame = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout1);
		bottomDanmakuContainer = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout2);
		shipGift = (ShipGiftFrameLayout) rootView.findViewById(R.id.live_ship_gift);
		shipGift.setCallback(messageListener);
		bikeGift = (BikeGiftFrameLayout) rootView.findViewById(R.id.live_bike_gift);
		bikeGift.setCallback(messageListener);
		castleGiftLayout = (CastleGiftFrameLayout) rootView.findViewById(R.id.live_castle_gift);
		castleGiftLayout.setCallback(messageListener);
		carGiftView = (CarGiftFrameLayout) rootView.findViewById(R.id.live_car_gift);
		carGiftView.setCallback(messageListener);
		rocketGiftView = (RocketGiftFrameLayout) rootView.findViewById(R.id.live_rocket_gift);
		rocketGiftView.setCallback(messageListener);
		commonGift = (CommonGiftFrameLayout) rootView.findViewById(R.id.live_common_gift);
		commonGift.setCallback(messageListener);
		fireworksFrame = (Fireworks2017GiftFrameLayout) rootView.findViewById(R.id.live_fireworks_2017_gift);
		fireworksFrame.setCallback(messageListener);
		fenghuangGiftView = (FenghuangGiftFrameLayout) rootView.findViewById(R.id.live_fenghuang_gift);
		fenghuangGiftView.setCallback(messageListener);
		airplaneGiftView = (AirplaneGiftFrameLayout) rootView.findViewById(R.id.live_airplane_gift);
		airplaneGiftView.setCallback(messageListener);
		fireCrackerGift = (FireCrackerGiftFrameLayout) rootView.findViewById(R.id.live_fireCracker_gift);
		fireCrackerGift.setCallback(messageListener);
		guardGift = (GuardGiftFrameLayout) rootView.findViewById(R.id.live_guard_gift);
		guardGift.setCallback(messageListener);
		bubbleFrameLayout2 = (FrameLayout) rootView.findViewById(R.id.giftAnimationPlayerLayout);
		fireBalloonGift = (FireBalloonSvgaGiftFrameLayout) rootView.findViewById(R.id.fireBalloonSvga);
		fireBalloonGift.setCallback(messageListener);
		luckyCameraGift = (LuckyCameraGiftFrameLayout) rootView.findViewById(R.id.luckyCamera);
		luckyCameraGift.setCallback(messageListener);
		airDropGift = (AirDropGiftFrameLayout) rootView.findViewById(R.id.airDropGiftFrameLayout);
		svgaGift = (SvgaGiftFrameLayout) rootView.findViewById(R.id.svgaGiftFrameLayout);
		svgaGift.setCallback(messageListener);
		// The airdrop retry listener is installed only when the stored reset flag equals "0". On
		// an error it claims the first airdrop in airDropList whose id matches. Null ids compare
		// as empty strings. An empty or null list returns without doing anything.
		if ("0".equals(PreferenceStore.getInstance().getString("common_KEY_AIRDROP_GIFT_RESET"))) {
			airDropGift.setAirDropClickListener(new AirDropErrorListener() {
				@Override
				public void onAirDropError(String airdrop_id, String error) {
					if (ObjectChecks.isEmpty(airDropList)) {
						return;
					}
					for (AirDropEntity entity : airDropList) {
						if (StringHelper.nullToEmpty(entity.getAirdrop_id()).equals(airdrop_id)) {
							claimAirDrop(entity);
							break;
						}
					}
				}
			});
		}

		meteorGift = (MeteorGiftFrameLayout) rootView.findViewById(R.id.live_meteor_gift);
		meteorGift.setCallback(messageListener);
		// fragmentManager has to be assigned before onCreateView runs. The looked-up fragment is
		// used at once, with no null check.
		libgdxGiftFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.live_libgdx_gift);
		libgdxGiftFragment.setCallback(messageListener);
		libgdxGiftFragment.setFragmentManager(fragmentManager);

		// A 3000ms timer with 1000ms ticks gives three ticks before it finishes. This fragment
		// receives them.
		countDownTimer = new ViewCountDownTimer(3000L, 1000L);
		countDownTimer.setListener(this);

		tv_live_focus = (TextView) rootView.findViewById(R.id.tv_live_focus);
		iv_water_mark_close = (ImageView) rootView.findViewById(R.id.iv_water_mark_close);
		// The watermark close icon and the follow prompt start hidden.
		iv_water_mark_close.setVisibility(View.GONE);
		tv_live_focus.setVisibility(View.GONE);
		tv_live_focus.setOnClickListener(this);
		marqueeContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_marquee);
		zanView = (ZanView) rootView.findViewById(R.id.divergeView);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_xingguang);

		applyMicCountDownLayout = (LinearLayout) rootView.findViewById(R.id.ll_applymic_count_down);
		applyMicCountDownText = (TextView) rootView.findViewById(R.id.tv_applymic_count_down);
		applyMicText = (TextView) rootView.findViewById(R.id.tv_apply_mic_count);
		pkRandomView = (PkRandomView) rootView.findViewById(R.id.pk_random_view);

		initLiveContent();
		registerKeyboardListener();
		initFloatBitmaps();
		// Bottom margins are computed from the message area's params after its width and height
		// were set above.
		updateBottomMargins(layoutParams);

		// When roomInfo is already set, it is bound directly. Otherwise the anchor-side activities
		// mark liveType as "10", and live info is fetched only when not in followed mode.
		if (roomInfo != null) {
			bindLiveRoomInfo();
		} else {
			if (getActivity() instanceof CapStreamingActivity || getActivity() instanceof CapStreamingPKActivity||getActivity() instanceof LiveAnchorActivity) {
				liveType = "10";
			}
			if (!followed) {
				loadLiveInfo();
			}
		}

		// These run after room info is bound or requested, so the controls reflect the role and
		// room type worked out above.
		updateAnchorControls();
		refreshGoldCoins();
		updateConnectVisibility();


		// When not in followed mode, plain viewers always send message type 13. Streamers and mic
		// guests send it only outside PK, meaning neither the PK activity nor the fromPK extra. In
		// PK, they start the ping timer instead. Room detail and the user-list refresh then start
		// in every non-followed case.
		if (!followed) {
			if (!isMicGuest() && !isStreamer()){
				sendCommMessage("", 13, "", 0L);
			} else if (!(getActivity() instanceof CapStreamingPKActivity) && !getActivity().getIntent().getBooleanExtra("fromPK", false)) {
				sendCommMessage("", 13, "", 0L);
			} else if (getActivity() instanceof CapStreamingPKActivity || getActivity().getIntent().getBooleanExtra("fromPK", false)) {
				startPingTimer();
			}
			requestRoomDetail();
			startLiveUsersRefresh();
		} else {
			customLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
		}
		// The new-item marker on the more menu stays hidden once that menu has been clicked.
		if (PrefsStore.getBoolean("clickedFl_live_more", false)) {
			medalImage.setVisibility(View.GONE);
		}
		countTextView = (TextView) rootView.findViewById(R.id.share_tip);
		// The tip forwards clicks to this fragment's onClick only while the share tip has not yet
		// been shown. After that, no listener is attached.
		if (!PrefsStore.getBoolean("popedLiveShareTip", false))
			countTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ContentFragment.this.onClick(v);
				}
			});
		// After 2 seconds, delayedScrollDone is set whether or not any messages exist. The list
		// scrolls to the end only if the adapter holds at least one message. Passing getCount() as
		// the position targets the last row because the header shifts positions by one.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				delayedScrollDone = true;
				if (chatListView != null && messageAdapter != null && messageAdapter.getCount() > 0) {
					chatListView.smoothScrollToPosition(messageAdapter.getCount());
				}
			}
		}, 2000L);


		updateMicButtons();

		// When a viewer joins while the room's state is "pking", layer 1 is made visible straight
		// away.
		if(getActivity()instanceof LivePlayActivity && "pking".equals(((LivePlayActivity) getActivity()).fettle)){
			setLayersVisible(1,true);
		}
		return rootView;
	}

}
