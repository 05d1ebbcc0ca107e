package com.obdario.live.streaming.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.asynctask.LiveTwoArgRequestTask;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.view.gift.GlobalMessageManager;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.init.PrefsStore;
import com.obdario.chat.dao.GiftJsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener,
		ResultListener2, ViewCountDownTimer.TickListener, AscTaskCallback,
		RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {

	private DisplayImageOptions giftImageOptions = null;
	private AirDropGiftFrameLayout airDropGift;

	private RelativeLayout bottomLayout2;

	private FrameLayout bubbleFrameLayout2;

	private FrameLayout bottomFrame;

	private FrameLayout marqueeContainer;

	private FrameLayout leftRedPacketContainer;

	private ImageView anchorAvatarView2;

	private ImageView audienceIcon;

	private ImageView liveIcon;

	private TextView onlineCountText;

	private TextView coinTextView;

	private TextView cmdContentText;

	private TextView followButton;

	private FrameLayout bannerLayout;

	private EnterFrameLayout enterFrame;

	private EnterFrameLayout3 enterEffectLayout;

	public RecordView recordView;

	private String anchorUserId = "";

	private String roomId;

	private String targetNickname;

	private String anchorName;

	private String giftNumber = "0";

	private boolean isChatEnabled = false;

	private RelativeLayout rootLayout;

	private int followState;

	private int liveMode;

	private int roomState;

	private String controlCommand;

	private String currentGift = null;

	private int giftSequence = 0;

	private String liveType2 = "";

	private int currentTab = 0;

	private int liveStyle = 0;

	private long lastActionTime;

	private long lastClickTime;

	private Timer timer;

	private TimerTask heartbeatTask;

	private CarGiftFrameLayout carGiftView;

	private RocketGiftFrameLayout rocketGiftView;

	private AirplaneGiftFrameLayout airplaneGiftView;

	private BikeGiftFrameLayout bikeGift;

	private MeteorGiftFrameLayout meteorGift;

	private RelativeLayout giftContainer;

	private CastleGiftFrameLayout castleGiftLayout;

	private GiftFrameLayout firstGiftLayout;

	private GiftFrameLayout secondGiftLayout;

	private GiftFrameLayout thirdGiftLayout;

	private GiftFrameLayout fourthGiftLayout;

	private boolean isPaused;

	private Fireworks2017GiftFrameLayout fireworksFrame;

	private FireCrackerGiftFrameLayout fireCrackerGift;

	private LuckyCameraGiftFrameLayout luckyCameraGift;

	private FireBalloonSvgaGiftFrameLayout fireBalloonGift;

	private GradientRelativelayout gradientLayout;

	private ViewCountDownTimer countDownTimer;

	private ViewCountDownTimer followTipTimer;

	private ViewCountDownTimer guideTimer;

	private ViewCountDownTimer linkTimer;

	private ViewCountDownTimer countDownHelper;

	private ViewCountDownTimer pkCountDownTimer;

	private RedShowCountDownView countDownView;

	private FrameLayout chatFrame;

	private FrameLayout bottomDanmakuContainer;

	private FenghuangGiftFrameLayout fenghuangGiftView;

	private FrameLayout orderListContainer;

	public LivePkView pkView;

	private int xingguangValue;

	List<LiveGift> giftQueue = new ArrayList<>();

	List<ChatMessage> barrageQueue = new ArrayList<>();

	List<ChatMessage> overflowBarrageQueue = new ArrayList<>();

	List<ChatRoomMember> memberList = new ArrayList<>();

	List<LiveGift> animGiftQueue = new ArrayList<>();

	public LiveRoomInfo roomInfo;

	private boolean animating = false;

	private FireBalloonGiftFrameLayout fireBalloonGiftFrameLayout;

	private GuardGiftFrameLayout guardGift;

	private SvgaGiftFrameLayout svgaGift;

	private CommonGiftFrameLayout commonGift;

	private ShipGiftFrameLayout shipGift;

	private LibgdxGiftFragment libgdxGiftFragment;

	public boolean isLinkMic = false;

	private int retryCount = 0;

	private String applyCount = "0";

	private String applyUserId = "";

	private String applyCountText = "0人申请连麦";

	private int applyState = 0;

	private Float lastTouchX;

	/**
	 * This chained assignment sets lastTouchX and then lastTouchY to 0.0F, so neither boxed Float
	 * starts out null.
	 */
	private Float lastTouchY = lastTouchX = 0.0F;

	private List<String> loadedGiftIds = new ArrayList<>();

	private Map<String, List<LiveGift>> giftCache = new HashMap<>();

	private int giftComboCount = 0;

	public RecevierMessageInterface sendMessageCallback = new RecevierMessageInterface() {
		@Override
		public void getMessgeContact(String receive, String toContact, String msg, int state, int errorCode, String info) {
			// The payload is Base64-decoded first. A literal "error" or an empty result means
			// there is nothing to parse, so the callback returns quietly.
			String Msg = Base64.decodeStr(msg, 2);
			try {
				if ("error".equals(Msg)) {
					return;
				}
				if (StringUtils2.isEmptyValue(Msg)) {
					return;
				}

				AppLogs.logWarningWithTag("devtag", "发出消息的返回码:" + state);

				AppLogs.logWarningWithTag("devtag", "发出消息的回调信息:" + Msg);

				JSONObject jsonObject = new JSONObject(Msg);
				String cmd = jsonObject.getString("cmd");
				if ("ClientMsg".equals(cmd)) {
					jsonObject.getString("MsgID");
					String msgType = jsonObject.getString("MsgType");
					if ("gift".equals(msgType)) {
						if (jsonObject.has("Message")) {
							String giftMsg = jsonObject.getString("Message");
							final JSONObject json = new JSONObject(giftMsg);
							if (json.has("gift")) {
								Gift gift = GiftJsonParser.parseGift(json.getJSONObject("gift").toString());
								// Only gifts with a price count toward the star value. The rest of
								// the work is posted to the UI thread because it changes
								// xingguangValue and the on-screen value, and this callback is not
								// assumed to run there.
								if (!StringUtils2.isEmptyValue(gift.getPrice()) && getActivity()!=null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											String forward = "";
											String giftNum = "";
											try {
												// Forward is read as an array and only its first
												// entry is used. If the array is missing or empty,
												// forward stays "" and nothing is added below.
												if (json.has("Forward")) {
													String forwardStr = json.getJSONArray("Forward").toString();
													JSONArray jsonArray = new JSONArray(forwardStr);
													if (jsonArray.length() > 0) {
														forward = jsonArray.getString(0);
													}
												}
												// A missing giftNum counts as one gift. A
												// JSONException also falls back to "1", and in that
												// case forward keeps whatever was read before the
												// exception.
												if (json.has("giftNum")) {
													giftNum = json.getString("giftNum");
												} else {
													giftNum = "1";
												}
											} catch (JSONException e) {
												giftNum = "1";
											}
											// The value only grows when the first forward target
											// is this room's anchor. For example, a price of "10"
											// with giftNum "3" adds 30, and an empty giftNum
											// counts as 1.
											if (!StringUtils2.isEmptyValue(forward) && forward.equals(anchorUserId)) {
												int a = StringUtils2.parseInt(gift.getPrice()) * Integer.parseInt(StringUtils2.isEmptyValue(giftNum) ? "1" : giftNum);
												xingguangValue += a;
											}
											// This runs even when nothing was added, so the
											// displayed value is refreshed from xingguangValue on
											// every priced gift.
											updateStarValue();
										}
									});
								}

							}
						}
					}
				} else if ("kick_out".equals(cmd)) {

				}
			} catch (JSONException e) {
				// A malformed message is logged and dropped. No field read before the failure is
				// rolled back.
				AppLogs.logWarningWithTag("ContentFragment", "error " + e.getLocalizedMessage());
			}
		}
	};

	private boolean hasLoadedRoom = false;

	private boolean hasJoinedRoom = false;

	private int keyboardHeight = 0;

	private InputLengthWatcher inputWatcher = new InputLengthWatcher();

	private RecordView.RecordCallback recordListener = new RecordView.RecordCallback() {
		@Override
		public void onRecordStart() {
			requestRecordPermission();
		}

		@Override
		public void onRecordCancel() {
			AppLogs.logWarningWithTag("recdev", "recordCancel");
			resetViews();
			deleteRecordFile();
			AnalyticsHelper.report(90);
		}

		@Override
		public void onRecordStateChanged(boolean visible) {
			if (visible) {
				// 0 and 8 are View.VISIBLE and View.GONE.
				setGiftLayerVisible(0);
			} else {
				setGiftLayerVisible(8);
			}
		}
	};

	private void requestAnchorInfo() {
		// When no user is logged in, an empty user id is sent with the room id.
		new LiveTwoArgRequestTask(this, 112).executeTask(new String[]{roomId,
				ApplicationBase.getUserLoginInfo() != null ? ApplicationBase.getUserLoginInfo().getUserid() : ""});
	}

	/**
	 * Every play*Gift method peeks at the head of animGiftQueue without removing it, so a call
	 * with an empty queue does nothing. An animation only starts when its view is not already
	 * showing, which keeps one animation per view at a time.
	 */
	private void playAirDropGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			if (!airDropGift.isShowing()) {
				startGiftAnim(airDropGift, values);
			}
		}
	}

	private void playAirplaneGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!airplaneGiftView.isShowing()) {
				startGiftAnim(airplaneGiftView, values);
			}
		}
	}

	private void playBikeGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!bikeGift.isShowing()) {
				startGiftAnim(bikeGift, values);
			}
		}
	}

	private void requestScreenCapture() {
		// The capture request waits 700 ms. The intent is only built on Lollipop and later, where
		// the projection manager exists. loadingPending is cleared and global messages are
		// dismissed before the system capture screen opens.
		uiHandler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
						((CapStreamingActivity) getActivity()).loadingPending = false;
					}
					try {
						GlobalMessageManager.getInstance().dismiss();
						Intent captureIntent = recordView.projectionManager.createScreenCaptureIntent();
						// The result comes back through onActivityResult with request code 2000.
						// If no activity can handle the intent, nothing is started and no result
						// arrives.
						startActivityForResult(captureIntent, 2000);
					} catch (ActivityNotFoundException e) {
					}
				}
			}
		}, 700);
	}

	private void playCarGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!carGiftView.isShowing())
				startGiftAnim(carGiftView, values);
		}
	}

	private void playCastleGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!castleGiftLayout.isShowing())
				startGiftAnim(castleGiftLayout, values);
		}
	}

	private void playCommonGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!commonGift.isShowing()) {
				startGiftAnim(commonGift, values);
			}
		}
	}

	/**
	 * The first message creates the top danmaku layout (tag 1) and is consumed from barrageQueue.
	 * After that, messages are not taken here: the newest layout is marked unable to take more,
	 * and showLeftDanmaku continues the flow.
	 */
	private void showTopDanmaku() {
		if (barrageQueue.size() > 0) {
			ChatMessage message = barrageQueue.get(0);
			if (chatFrame.getChildCount() <= 0 && getActivity() != null) {
				DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
				danmakuFrameLayout.setCallback(messageListener);
				danmakuFrameLayout.setTag(1);
				chatFrame.addView(danmakuFrameLayout);
				showTopDanmakuItem(danmakuFrameLayout, message);
				barrageQueue.remove(0);
			} else if (chatFrame.getChildCount() > 0) {
				DanmakuFrameLayout danmaku = (DanmakuFrameLayout) chatFrame.getChildAt(chatFrame.getChildCount() - 1);
				if (danmaku.getCanAddDanmakuItem()) {
					danmaku.setCanAddDanmakuItem(false);
					showLeftDanmaku();
				}
			}
		}
	}

	private void showBottomDanmaku() {
		if (overflowBarrageQueue.size() > 0) {
			ChatMessage message = overflowBarrageQueue.get(0);
			if (bottomDanmakuContainer.getChildCount() <= 0) {
				// This path mirrors showTopDanmaku for overflowBarrageQueue, using tag 2 and
				// showRightDanmaku. Unlike the top path, getActivity() is not checked here.
				DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
				danmakuFrameLayout.setCallback(messageListener);
				danmakuFrameLayout.setTag(2);
				bottomDanmakuContainer.addView(danmakuFrameLayout);
				showBottomDanmakuItem(danmakuFrameLayout, message);
				overflowBarrageQueue.remove(0);
			} else if (bottomDanmakuContainer.getChildCount() > 0) {
				DanmakuFrameLayout danmaku = (DanmakuFrameLayout) bottomDanmakuContainer.getChildAt(bottomDanmakuContainer.getChildCount() - 1);
				if (danmaku.getCanAddDanmakuItem()) {
					danmaku.setCanAddDanmakuItem(false);
					showRightDanmaku();
				}
			}
		}
	}

	private void showEnterMember() {
		if (memberList.size() > 0) {
			ChatRoomMember member = memberList.get(0);
			if (!enterFrame.isAnimating()) {
				if (liveStyle == 0) {
					// Members with nobility level 3 or higher use the effect layout, and everyone
					// else uses the plain enter frame. Only one of the two is visible at a time.
					if (StringUtils2.parseInt(member.getNobility_level()) >= 3) {
						enterFrame.setVisibility(View.GONE);
						enterEffectLayout.setVisibility(View.VISIBLE);
						showEnterAnim(enterEffectLayout, member);
					} else {
						enterFrame.setVisibility(View.VISIBLE);
						enterEffectLayout.setVisibility(View.GONE);
						showEnterAnim(enterFrame, member);
					}
				}
				// The head member is removed once the frame is idle, even when liveStyle is not 0.
				// In that case the entry is dropped without being shown.
				memberList.remove(0);
			}
		}
	}

	private void playFenghuangGift() {
		// A released view is never restarted. The check comes before the queue is read, so the
		// gift stays queued.
		if (fenghuangGiftView.released) {
			return;
		}
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!fenghuangGiftView.isShowing()) {
				startGiftAnim(fenghuangGiftView, values);
			}
		}
	}

	private void playFireBalloonGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			// The balloon layout is created lazily on first use. It is then re-attached to
			// bubbleFrameLayout2 on every call, after that frame's other children are removed.
			if (fireBalloonGiftFrameLayout == null) {
				fireBalloonGiftFrameLayout = new FireBalloonGiftFrameLayout(getContext());
				fireBalloonGiftFrameLayout.setCallback(messageListener);
			}
			bubbleFrameLayout2.removeAllViews();
			bubbleFrameLayout2.addView(fireBalloonGiftFrameLayout);

			if (!fireBalloonGiftFrameLayout.isShowing()){
				startGiftAnim(fireBalloonGiftFrameLayout, values);
			}
		}
	}

	private void playFireBalloonSvgaGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			if (!fireBalloonGift.isShowing()) {
				startGiftAnim(fireBalloonGift, values);
			}
		}
	}

	private void playFireCrackerGift() {
		if (fireCrackerGift.released) {
			return;
		}
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!fireCrackerGift.isShowing()) {
				startGiftAnim(fireCrackerGift, values);
			}
		}
	}

	private void playFireworksGift() {
		if (fireworksFrame.released) {
			return;
		}
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!fireworksFrame.isShowing()) {
				startGiftAnim(fireworksFrame, values);
			}
		}
	}

	private void hideGiftFrames() {
		hideGiftFrame(firstGiftLayout);
		hideGiftFrame(secondGiftLayout);
		hideGiftFrame(thirdGiftLayout);
		hideGiftFrame(fourthGiftLayout);
	}

	private void playGuardGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!guardGift.isShowing()) {
				startGiftAnim(guardGift, values);
			}
		}
	}

	private void playLibgdxGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!libgdxGiftFragment.getGiftView().isShowing()) {
				startGiftAnim(libgdxGiftFragment, values);
			}
		}
	}

	private void playLuckyCameraGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			if (!luckyCameraGift.isShowing()) {
				startGiftAnim(luckyCameraGift, values);
			}
		}
	}

	private void playMeteorGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!meteorGift.isShowing()) {
				startGiftAnim(meteorGift, values);
			}
		}
	}

	private void startPkTimer() {
		// This is a 10 s countdown with 1 s ticks. Ticks are ignored, and on finish the panel
		// state is set to 0.
		countDownHelper = new ViewCountDownTimer(10000L, 1000L);
		if (countDownHelper != null) {
			countDownHelper.setListener(new ViewCountDownTimer.TickListener() {
				@Override
				public void onTick2(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					onPanelStateChanged(0);
				}
			});
			countDownHelper.start();
		}
	}

	private void playRocketGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!rocketGiftView.isShowing()) {
				startGiftAnim(rocketGiftView, values);
			}
		}
	}

	private void playShipGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			prepareGiftAnim(values);
			if (!shipGift.isShowing()) {
				startGiftAnim(shipGift, values);
			}
		}
	}

	/**
	 * 播放礼物动画
	 */
	private void playGiftAnimation() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			if (getActivity() != null) {
				if (getActivity() instanceof CapStreamingPKActivity) {
					((CapStreamingPKActivity) getActivity()).setStatusText(FileManager.giftSrcGiftsDir + "anim_gift_" + values.getId());
					startStickerFollowTimer();
				} else if (getActivity() instanceof CapStreamingActivity) {
					((CapStreamingActivity) getActivity()).onLiveNotice(FileManager.giftSrcGiftsDir + "anim_gift_" + values.getId());
					startStickerFollowTimer();
				} else if (getActivity() instanceof LiveAnchorActivity) {
					startStickerFollowTimer();
				}
			}
		}
	}

	private void playSvgaGift() {
		if (animGiftQueue.size() > 0) {
			LiveGift values = animGiftQueue.get(0);
			if (!svgaGift.isShowing()) {
				startGiftAnim(svgaGift, values);
			}
		}
	}

	/**
	 * For live types "0" and "20", shows the follow tip once more than 30 seconds
	 * have passed since lastActionTime.
	 */
	private boolean checkIdleTimeout() {
		// The tip only appears when followState is 0 and the live type is "0" or "20". A
		// lastActionTime of 0 means no start time is set yet, and that case never triggers the
		// tip.
		if (followState == 0) {
			if (liveType2 != null) {
				if (("0".equals(liveType2) || "20".equals(liveType2))) {
					if (lastActionTime != 0
							&& System.currentTimeMillis() - lastActionTime > 30000) {
						showFollowTipDialog();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Starts the periodic refresh; the interval in seconds comes from "getliveusers_refresh".
	 */
	private void startLiveUsersRefresh() {
		// The timer fires its first run immediately (delay 0) and then repeats at the preference
		// value in seconds times 1000. The default of 6 gives one run every 6000 ms.
		timer = new Timer();
		heartbeatTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer thread, not the UI thread. UI work is handed off by
				// sending message 5 to uiHandler2, which happens on every tick whether or not the
				// gift list was loaded.
				if (!isChatEnabled && StringUtils2.isNotEmptyValue(roomId)) {
					loadGiftList();
				}
				uiHandler2.sendEmptyMessage(5);
			}
		};
		timer.schedule(heartbeatTask, 0, PrefsStore.getInt("getliveusers_refresh", 6) * 1000);
	}

	private void handleADLive382Click(AdLiveEntity adLiveEntity, int ad_type) {
		if (adLiveEntity != null) {
			// Ad types 1 through 7 all lead to onAdClick. Any other type, or a null entity, does
			// nothing.
			switch (ad_type) {
				case 1:
					onAdClick(adLiveEntity);
					break;
				case 2:
					onAdClick(adLiveEntity);
					break;
				case 3:
					onAdClick(adLiveEntity);
					break;
				case 4:
					onAdClick(adLiveEntity);
					break;
				case 5:
					onAdClick(adLiveEntity);
					break;
				case 6:
					onAdClick(adLiveEntity);
					break;
				case 7:
					onAdClick(adLiveEntity);
					break;
			}
		}
	}

	private void initPKView(View mRootView) {
		pkView.updatePkClickHeight();
	}

	@Override
	public void doAfterAscTask(BaseBean result) {
		if (result instanceof GetRedPacketBean) {
			if (result.getErrno() == 0) {
				GetRedPacketBean mGetRedPackInfo = (GetRedPacketBean) result;
				// Position "left_3" shows the countdown in the left container and hides the bottom
				// frame. "right_5" does the reverse.
				if ("left_3".equals(mGetRedPackInfo.getData().getPosition())){
					// A view can have only one parent, so countDownView is detached before being
					// moved. Otherwise addView would throw IllegalStateException.
					if (countDownView.getParent() != null)
						((ViewGroup) countDownView.getParent()).removeView(countDownView);
					leftRedPacketContainer.addView(countDownView);
					leftRedPacketContainer.setVisibility(View.VISIBLE);
					bottomFrame.setVisibility(View.GONE);
					countDownView.setData(mGetRedPackInfo);
				} else if ("right_5".equals(mGetRedPackInfo.getData().getPosition())) {
					if (countDownView.getParent() != null)
						((ViewGroup) countDownView.getParent()).removeView(countDownView);
					bottomFrame.addView(countDownView);
					bottomFrame.setVisibility(View.VISIBLE);
					leftRedPacketContainer.setVisibility(View.GONE);
					countDownView.setData(mGetRedPackInfo);
				} else {
					// Any other position empties both containers but leaves their visibility as it
					// was. Results with a non-zero errno are ignored entirely.
					leftRedPacketContainer.removeAllViews();
					bottomFrame.removeAllViews();
				}
			}
		}
	}

}
