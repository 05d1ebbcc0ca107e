package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.chatroom.activity.TrackPage;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.listener.ItemClickListener;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AnimUtil;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.PageJumpUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.match.config.MatchConfig;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.room.contract.chat.RoomPresenter;
import com.obdario.contract.RoomView;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.dorrerel.tools.SharePreferenceHelp;
import media.voice.player.AudioPlayer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@TrackPage
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView,View.OnClickListener,AbsListView.OnScrollListener,
		DataCallback,FunctionPanelFragment.OnFunctionItemClickListener,
		BigExpressPopWindow.ExpressionSelectListener,ExpressPanelFragment.OnExpressImageListener,ResultListener2,
		AndroidFragmentApplication.Callbacks,KeyboardChangeListener.KeyboardListener,AscTaskCallback,
		EmojiFragment.OnExpressionSelectedListener,EmojiFragment.OnEmojiFunctionChangeListener,
		EmojiFragment.OnEmojiPanelActionListener,EmojiFragment.OnEventDataListener,EmojiFragment.OnSmallGameSelectedListener,
		GiftChatRoomFragment.ReleaseListener {


	public EditText inputEditText;
	private GiftFrameLayout giftFrameLayout2;
	private VideoChatGiftAnimView giftAnimView;
	private ChatReplyView replyView;
	private FrameLayout overlayFrame;
	private TextView bottomTipView;
	private ImageButton voiceButton;
	public int roomType;
	private XListView messageListView;
	private String pendingContent;
	private MedalAnimEntity medalAnimEntity;
	private RelativeLayout bottomLayout,bottomLayout2;
	private CheckBox topMsgCheckBox;
	private TextView atMeLabelView, atMeCountText;
	private FrameLayout bannerFrame;
	private WaveViewSquare2 waveView;
	private FrameLayout danmakuContainer;
	private Button actionButton;
	private BigExpressPopWindow bigExpressPopWindow;
	private GiftLongPressView giftLongPressView;
	public String currentFragmentTag;
	public List<MatchQuickMessageBean> quickMessages;
	private FrameLayout topFrame;
	private RoomPresenter chatPresenter;
	private HorizontalGlideView glideView;
	private boolean airDropHasMore;
	public boolean skipCommonDialog;
	public SendBean sendBean;
	private AudioView audioView;
	private Button joinButton;
	private FragmentManager fragmentManager;
	private int lastPlayedIndex;
	private TextView applyDescText;
	private FrameLayout container;
	private ChatRoomBannerView bannerView;
	private View bottomView;
	private ChatBottomInputView bottomInputView;
	private Button actionButton2;
	private AutoHeightLayout autoHeightLayout;
	private EnterFrameLayout enterFrameLayout;
	private EnterFrameLayout3 enterFrameLayout2;
	private GiftFrameLayout giftFrameLayout;
	private ImageView audioToggleView;

	private int pageIndex=0;
	private AudioPlayer audioPlayer = new AudioPlayer();
	public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
	public String roomId = null;
	LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
	private boolean familyApplyShown = false;
	private long firstMessageTime = 0L;
	public int maxPanelHeight = 400;
	private int lastKeyCode = -1;
	private boolean eventPending = false;
	private String randomGroupId = "";
	public boolean isVoicePlaying = false;
	private Animation inAnimation  = null;
	private int goldCostDeduction = 0;

	private ChatRoomAdapter.MessageActionListener messageActionListener = new ChatRoomAdapter.MessageActionListener() {
		@Override
		public void onMessageAction(ChatMessage message, int position, ChatRoomAdapter messageAdapter) {
			// With nothing playing, a tap on a voice message plays it only when its state is
			// non-zero. The earpiece hint is shown once per install, because the preference flag
			// is cleared right after the first showing.
			if (!isVoicePlaying) {
				if (message.getState() != 0) {
					messageAdapter.playingPosition = position;
					playVoiceMessage(message);

					boolean isFirst = SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).getBooleanValue("firstPlaySoundMessage", true);
					if (isFirst) {
						Toast toast = Toast.makeText(ChatRoomChatActivity.this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);

						showToastRepeatedly(toast, 5);
						SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).setBooleanValue("firstPlaySoundMessage", false);
					}
				}
			} else if (messageAdapter.playingPosition != position) {
				messageAdapter.playingPosition = position;
				playVoiceMessage(message);
			} else {
				ChatMessage prevMessage = (ChatMessage) messageAdapter.getMessages().get(messageAdapter.playingPosition);
				prevMessage.setPlayFlag(false);

				if (audioPlayer != null && isVoicePlaying) {
					message.setPlayFlag(false);
					stopAudio();
					messageAdapter.playingPosition = -1;
					messageAdapter.notifyDataSetChanged();
					isVoicePlaying = false;
				}
			}
		}
	};

	private int pageStart = 0;
	private int pageOffset = 0;
	private int pageSize = 20;
	List<LiveGift> liveGifts = new ArrayList<>();
	private Map<String, List<LiveGift>> liveGiftMap = new HashMap<>();
	List<ChatMessage> danmakuQueue = new ArrayList<>();
	List<ChatMessage> pendingMessages = new ArrayList<>();

	private EventCallback userActionCallback = new EventCallback() {
		@Override
		public void onEvent(int eventId, Object data, Object extra1, Object extra2) {
			// Callbacks can arrive after the activity starts closing; opening a chat or showing a
			// dialog then would act on a dead window.
			if (ChatRoomChatActivity.this.isFinishing() || ChatRoomChatActivity.this.isDestroyed()) {
				return;
			}
			if (eventId == 203) {
				// 打开私聊
				if (data instanceof String) {
					Intent intent = new Intent(ChatRoomChatActivity.this, NewChatActivity.class);
					// Every user id taken from a member entry goes through resolveUserId with mode
					// 2 before use, so ids for chats, @ mentions, gifts and moderation match one
					// another.
					intent.putExtra("userid", resolveUserId((String) data, 2));
					intent.putExtra("KEY_USERINFO_BASE", 1);
					startActivity(intent);
				}
			} else if (eventId == 113) {
				// @某人
				if (data instanceof LiveUsersEntity) {
					LiveUsersEntity entity = (LiveUsersEntity) data;
					toggleMemberList(false);
					String currentText = inputEditText.getText().toString();
					String atText = "@" + StringUtil.nullToEmpty(entity.getNickname());
					// atUserMap is keyed by user id, so @-mentioning the same user again replaces
					// the stored text instead of adding a second entry, even though the input
					// field gets the text again.
					atUserMap.put(resolveUserId(entity.getUserid(), 2), atText);
					String newText = currentText + atText + " ";
					inputEditText.setText(newText);
					inputEditText.setSelection(inputEditText.getText().toString().length());
				}
			} else if (eventId == 211) {
				// 送礼
				if (data instanceof LiveUsersEntity) {
					LiveUsersEntity entity = (LiveUsersEntity) data;
					GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
					params.setUserid(resolveUserId(entity.getUserid(), 2));
					params.setNickanme(StringUtil.nullToEmpty(entity.getNickname()));
					params.setAvatar(StringUtil.nullToEmpty(entity.getAvatar()));
					showGiftPanel(params);
				}
			} else if (eventId == 214 && data instanceof LiveUsersEntity) {
				// 管理菜单
				LiveUsersEntity entity = (LiveUsersEntity) data;
				final String userId = resolveUserId(entity.getUserid(), 2);
				final String nickname = StringUtils2.nullToEmpty(entity.getNickname());
				CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(ChatRoomChatActivity.this);
				List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
				// A room_forbidden_status of "1" means the member is muted, so item 0 unmutes them
				// with status "2"; otherwise it opens the mute dialog.
				final boolean forbidden = "1".equals(entity.getRoom_forbidden_status());
				list.add(new ListDialogBinder.ListDialogBean(0, forbidden ? "解禁" : "禁言"));
				// In room type 1, kicking (menu id 1) needs role "1" in sendBean.init; other room
				// types always offer it. Banning (menu id 2) needs role "1" in every room type.
				if (roomType == 1) {
					if (sendBean != null && sendBean.init != null && "1".equals(sendBean.init.role)) {
						list.add(new ListDialogBinder.ListDialogBean(1, "踢人"));
					}
				} else {
					list.add(new ListDialogBinder.ListDialogBean(1, "踢人"));
				}
				if (sendBean != null && sendBean.init != null && "1".equals(sendBean.init.role)) {
					list.add(new ListDialogBinder.ListDialogBean(2, "封号"));
				}
				dialog.setItems(list);
				dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
					@Override
					public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
						int menuId = bean.getMenuId();
						if (menuId != 0) {
							if (menuId != 1) {
								if (menuId == 2) {
									showBanDialog(userId, nickname);
								}
							} else {
								// The kick request reads sendBean.init.familyid with no null
								// check. In room types other than 1 the item is shown even when
								// sendBean is null.
								new FamilyRequestTask(ChatRoomChatActivity.this, 9, false)
										.start(new String[]{sendBean.init.familyid, "tick", userId, ""});
							}
						} else if (forbidden) {
							changeForbiddenStatus(userId, "2");
						} else {
							showForbiddenDialog(userId, nickname);
						}
					}
				});
				dialog.show();
			}
		}

		@Override
		public void onEvent(int eventId, Object data) {
		}
	};

	// 按 GB18030 字节数限制输入长度
	InputFilter lengthFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int byteCount;
			int maxBytes;
			try {
				// The text being replaced (dstart..dend) is not subtracted, so replacing a
				// selection is measured as if the new text were appended, and the whole source is
				// counted even when start..end covers only part of it.
				byteCount = dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length;
				maxBytes = maxPanelHeight;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			// The insertion is all or nothing: an over-limit paste is never trimmed to fit.
			if (byteCount > maxBytes) {
				return "";
			}
			return source;
		}
	};

	private void updateEnterFrameMargins() {
			if (glideView.getVisibility() == View.VISIBLE) {
				// Places the enter-effect layers just above the glide view: screen height minus
				// 70dp, minus 30dp, minus the status bar, minus the glide view height. This runs
				// only while the glide view is visible, so otherwise the old margins stay.
				enterFrameLayout.setMarginBottom(ApplicationBase.screenHeight - DeviceInfoUtils.dpToPx(this, 70.0F) -
						DeviceInfoUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this) - glideView.getVpHeight());
				enterFrameLayout2.setMarginBottom(ApplicationBase.screenHeight - DeviceInfoUtils.dpToPx(this, 70.0F) -
						DeviceInfoUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this) - glideView.getVpHeight());
			}
	}

	private void restoreGiftIconState() {
		if (bottomInputView != null) {
			// Gift icon URLs are stored per user and per room type, so each room type can show its
			// own pressed ("_H") and normal ("_N") icon. A missing key gives "".
			String KEY = "chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + UserSession.getInstance().getUserId() + "_" + roomType;
			String urlH = PreferenceStore.getInstance().getStringValue(KEY, "");
			String KEY2 = "chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + UserSession.getInstance().getUserId() + "_" + roomType;
			String urlN = PreferenceStore.getInstance().getStringValue(KEY2, "");
			bottomInputView.setGiftImage(urlH, urlN);
		}
	}

	private void countBoyGirlTotal() {
		int total = 0;
		// Adds up the boyGirl entries across all member groups. The total is stored in
		// lastPlayedIndex and shown on the join button only when familyFlag is 1.
		for (int i = 0; i < memberCache.memberGroups.size(); i++) {
			total += memberCache.memberGroups.get(i).boyGirl.size();
		}
		lastPlayedIndex = total;
		updateJoinButtonText();
	}

	private void updateJoinButtonText() {
		if (ChatMessageManager.familyFlag == 1){
			joinButton.setText("(" + lastPlayedIndex + ")");
		}
	}

	private void onAirDropIconClick() {
		// The dialog is blocked only when the network is down and no airdrop list is cached;
		// cached data lets it open offline.
		if (!NetworkUtils.isNetworkAvailable() && StringUtils2.isBlank(CacheManager.getInstance().getString("KEY_GET_AIRDROP_LIST_DATA"))) {
			ToastUtil.showToast("网络异常，请检查网络");
			return;
		}

		// Opening the airdrop dialog clears its red dot by saving "0", and then the bottom dots
		// are redrawn.
		if (bottomInputView.isAirDropPointEnabled()) {
			PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP", "0");
			showBottomRedPoints();
		}

		showAirDropDialog();
	}

	private void showBigExpressPanel() {
		// The popup is created once and reused. Its dismiss listener slides the bottom bar back in
		// and re-enables input only after the animation ends.
		if (bigExpressPopWindow == null) {
			bigExpressPopWindow = new BigExpressPopWindow(ChatRoomChatActivity.this);
			bigExpressPopWindow.setExpressionListener(ChatRoomChatActivity.this);
			bigExpressPopWindow.setDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					bottomView.setVisibility(View.VISIBLE);
					AnimUtil.startAnimation(ChatRoomChatActivity.this,bottomView,
							R.anim.slide_up_in,true, true, new AnimUtil.AnimationEndListener() {
								@Override
								public void onAnimationEnd(Animation animation) {
									bottomView.clearAnimation();
									updateInputState(true);
								}
							});
				}
			});
		}

		bigExpressPopWindow.show(autoHeightLayout);
	}

	private void showExpressMaxTips(){
		CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
		dialogs.setTitle("温馨提醒");
		dialogs.setMessageText(ApplicationUtils.getStringById(R.string.express_max_number_tips));
		dialogs.setCancelable(true);
		dialogs.setButtonTexts("确认", "取消", null);
		dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick action, CustomObdarioDialogs srcDialog, Object context,
			                           Object extraData) {

			}
		});
		dialogs.show();
	}

	private void updateInputHint() {
		if (inputEditText != null) {
			if (StringUtils2.isNotEmpty(inputEditText.getText().toString())) {
				setInputTextSize(16);
				inputEditText.setHint("");
			} else {
				int hintSize = 14;
				setInputTextSize(hintSize);
				inputEditText.setHint(StringUtils2.nullToEmpty(randomGroupId));
			}
		}
	}

	private void loadQuickMessages() {
		// Quick messages load only in room type 2 or when airDropHasMore is set, and are skipped
		// once this user has marked this room with "1". They are fetched only when none are
		// cached; otherwise a random pick is made from the cached list.
		if (roomType == 2 || airDropHasMore) {
			if ("1".equals(PreferenceStore.getInstance()
					.getStringValue("KEY_CHATROOM_FAST_MSG_" + UserSession.getInstance().getUserId() + "_" + roomId, ""))) {
				return;
			}
			if (ObjectChecks.isEmpty(quickMessages)) {
				chatPresenter.requestQuickMessages(MatchConfig.CHAT_ROOM_SCENE);
			} else {
				pickRandomQuickMessages(quickMessages);
			}
		}
	}

	private void openCommonDialog() {
		// When skipCommonDialog is set, openPage is called with an empty target instead of
		// starting the dialog activity.
		if (!skipCommonDialog) {
			startActivity(new Intent(this, CommonDialogActivity.class));
			return;
		}
		PageJumpUtil.openPage(this, "");
	}

	private void startTranslateLayout() {
		// The wave area is half the list height plus 108dp, and the bottom layout grows by the
		// same amount on top of its 48dp bar. hw is the share of the wave above the top 30dp, in
		// percent. Example: h = 400px and 30dp = 90px gives hw = 77.5.
		float h = messageListView.getHeight()/2.0f + DensityUtils.dp2px(this,108.0f);
		int waveHeight = (int) h;
		RelativeLayout.LayoutParams actionBottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		actionBottomParams.height = DensityUtils.dp2px(this,48.0f) + waveHeight;
		bottomLayout.setLayoutParams(actionBottomParams);
		RelativeLayout.LayoutParams waveViewParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
		waveViewParams.height = waveHeight;
		waveView.setLayoutParams(waveViewParams);

		float hw =  (h - DensityUtils.dp2px(this,30.0f)) * 100.0f/h;
		waveView.initWave(h, hw);

		int[] waveRect = new int[2];
		voiceButton.getLocationOnScreen(waveRect);
		int disX = waveRect[0], disY = waveRect[1];
		// Places the floating button at the voice button's screen position, shifted 10px left and
		// 40px up. -2 is WRAP_CONTENT.
		AbsoluteLayout.LayoutParams absoluteParams = new AbsoluteLayout.LayoutParams(-2, -2, disX - 10, disY - 40);
		actionButton2.setLayoutParams(absoluteParams);
		// inAnimation starts as null, so it must be assigned before recording starts or this line
		// throws.
		inAnimation.setDuration(300L);

		bottomLayout.setVisibility(View.GONE);
		audioView.setVisibility(View.VISIBLE);
		audioView.resetView();
		audioView.vibrate();
		// Room type 0 is tagged as family, 2 as my room, and any other type as room chat.
		String fromType = roomType == 0 ? "family_translate" : roomType == 2 ? "myroom_translate" : "roomchat_translate";
		audioView.setFromType(fromType);
		audioView.setRoomId(roomId);
		audioView.resetState();
		audioPlayer.startRecording();
	}

	private void showReplyView() {
		// The early return keeps the reply and list layouts from being moved a second time.
		if (replyView.getVisibility() == View.VISIBLE) {
			return;
		}
		replyView.setVisibility(View.VISIBLE);
		updateReplyLayout(0);
		updateListLayout(0);
	}

	private void openRedPacketSend(){
		resetInputState();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = new LiveRedPacketSendFragment();

		Bundle bundle = new Bundle();
		bundle.putString("liveRoomId", roomId);

		LiveRoomInfo liveRoomInfo  = new LiveRoomInfo();
		// Without sendBean, the red packet minimums default to "100". When sendBean exists, init
		// is read without a null check.
		liveRoomInfo.setMingold(sendBean == null?"100":sendBean.init.mingold);
		liveRoomInfo.setMinnum(sendBean == null?"100":sendBean.init.minnum);
		bundle.putSerializable("liveRoomInfo", liveRoomInfo);

		int userNum = 40;
		bundle.putInt("userNum", userNum);
		bundle.putString("KEY_SEND_RED_PACKET_STYLE", ChatRoomManager.getInstance().getChatRoomRedPacket());
		bundle.putString("putpackets_comefrom", isCurrentRoomOwner() || airDropHasMore ? "family" : "room");

		fragment.setArguments(bundle);
		currentFragmentTag = "LiveSendRedPacketFragment";
		// Added to the back stack under its tag, so a back press pops it. commitAllowingStateLoss
		// allows the commit after state has been saved, at the cost of losing it if state is
		// restored. pageIndex 1 marks the overlay as open.
		transaction.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
		transaction.commitAllowingStateLoss();
		container.setVisibility(View.VISIBLE);
		pageIndex=1;

	}

	private void switchToVoiceInput() {
		bottomTipView.setVisibility(View.VISIBLE);
		inputEditText.setVisibility(View.GONE);
		topMsgCheckBox.setVisibility(View.GONE);
		audioToggleView.setImageResource(R.drawable.selector_keyboard_open);
		// The null check comes after inputEditText has already been used above, so it never
		// protects the earlier calls.
		if (inputEditText != null) {
			inputEditText.setText("");
		}
	}

	private void tryShowDanmaku() {
		// Only one danmaku view is kept. The first queued message creates it and is removed from
		// the queue. Later messages stay queued until the view reports it can take another item;
		// the flag is cleared first so the next item is started only once.
		if (danmakuQueue.size() > 0) {
			ChatMessage chatMessage = danmakuQueue.get(0);
			if (danmakuContainer.getChildCount() <= 0) {
				DanmakuFrameLayout itemView = new DanmakuFrameLayout(this);
				itemView.setCallback(giftEventListener);
				itemView.setTag(1);
				danmakuContainer.addView(itemView);
				playDanmaku(itemView, chatMessage);
				danmakuQueue.remove(0);
			} else if (danmakuContainer.getChildCount() > 0) {
				DanmakuFrameLayout v = (DanmakuFrameLayout) danmakuContainer.getChildAt(danmakuContainer.getChildCount() - 1);
				if(v.getCanAddDanmakuItem()){
					v.setCanAddDanmakuItem(false);
					showNextDanmaku();
				}
			}
		}
	}
}
