package com.obdario.live.streaming.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.util.text.TextEncodeUtil;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.airdrop.listener.AirDropViewCallback;
import com.obdario.airdrop.countdown.AirDropCountdownThread;
import com.obdario.find.adapter.ChatMessageAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.LiveListAdapter;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.model.entity.UserSet;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.state.LivePkState;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {


    private int currentTab;
    public TextView liveNicknameText;
    private RedShowCountDownView countDownView;
    private LinearLayout applyMicCountDownLayout;
    public int totalMultiGiftNum = 0;
    private long lastClickTime2;

    private boolean hasAvatar;
    //======================Danmaku=======================
    private boolean isDanmakuOn = false;
    List<ChatMessage> barrageQueue = new ArrayList<>();
    List<ChatMessage> overflowBarrageQueue = new ArrayList<>();

    public boolean giftToRoom;

    public RecordView recordView;

    private LinearLayout bottomBarLayout;

    private long airDropTime;


    private void updateStarValue() {
        int diff = nextXingguangValue - xingguangValue;
        if ("0".equals(listDiffValue)) {
            // The upgrade tip appears only when a next level exists (diff > 0) and the star value
            // is above lastClickTime. This unboxes a Long, so lastClickTime must be set before
            // this runs when listDiffValue is "0".
            if (diff > 0 && xingguangValue > lastClickTime) {
                updateUpgradeTip(diff, 1);
            } else {
                // Otherwise the anchor avatar follows hasAvatar, and the bar shows the plain star
                // value with the audience background.
                if (anchorAvatarView != null) {
                    if (hasAvatar) {
                        anchorAvatarView.setVisibility(View.VISIBLE);
                    } else {
                        anchorAvatarView.setVisibility(View.GONE);
                    }
                }
                countView2.setText("星光值 " + xingguangValue);
                bottomBar.setBackgroundResource(R.drawable.live_audience_bg_selector);
            }
        } else if (diff > 0) {
            updateUpgradeTip(diff, 1);
        }
    }

    private void updateRoomInfoVisibility() {
        if (roomInfo != null && "0".equals(roomInfo.getShow_top_global())) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        SoftInputUtils.hideSoftInput(getActivity(), inputEditText);
    }

    private void restoreInputState() {
        //之前可见时恢复显示
        if (nameTextView.getTag() != null && nameTextView.getTag() instanceof Integer && ((Integer) nameTextView.getTag()) == 1) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setTag(0);
        }
        //隐藏漫屏输入框
        bottomBarLayout.setVisibility(View.GONE);

        //显示热门话题
        showCmdBar(cmdBean);

        recordView.stopRecording();
        recordView.setVisibility(View.GONE);
        // The count text stays hidden until the share tip has been shown once.
        if (!PrefsStore.getBoolean("popedLiveShareTip", false)) {
            countTextView.setVisibility(View.GONE);
        }
    }

    //===================== 空投 =====================
    private AirDropSuspendView airDropSuspendView;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private AirDropCountdownThread airDropManager;

    private void initAirDrop() {

        airDropSuspendView = rootView.findViewById(R.id.airdrop_suspend);

        // Once the suspend animation reports state 1, the view moves on to state 2.
        airDropSuspendView.setSuspendAnimationListener(statu -> {
            if (statu == 1) {
                airDropSuspendView.playStateAnimation(2);
            }
        });

        airDropSuspendView.setOnClickListener(this);

        // A missing preference gives 0.
        airDropTime = PrefsStore.getLong("time_d_value", 0L);

        airDropManager = new AirDropCountdownThread();
        // The manager gets this same list instance, so entries added or removed here are what the
        // countdown sees, and what the empty check in onCountdownTick reads.
        airDropManager.setEntities(airDropList);
        airDropManager.setListener(new AirDropViewCallback() {
            @Override
            public void onCountdownTick(String time) {
                // Callbacks come from the countdown thread. Every view update is posted to
                // uiHandler2 so views are only touched on its thread.
                uiHandler2.post(() -> {
                    if (ObjectChecks.isNotEmpty(airDropList)) {
                        airDropSuspendView.showTime(time);
                    } else {
                        // If the list has emptied by the time a tick is handled, the view is
                        // hidden instead of showing a stale time.
                        onListEmpty();
                    }
                });
            }

            @Override
            public void onEntityReady(AirDropEntity entity) {
                // The played flag is read on the callback thread before posting, so the UI gets
                // the value as it was at callback time even if the entity changes before the post
                // runs.
                boolean isPlay = entity.isPlayed();
                uiHandler2.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAirDropEntity(entity, true, isPlay);
                    }
                });
            }

            @Override
            public void onListEmpty() {
                uiHandler2.post(new Runnable() {
                    @Override
                    public void run() {
                        airDropSuspendView.hide();
                    }
                });
            }

            @Override
            public void onEntityPlay(AirDropEntity entity) {
                // Same snapshot as onEntityReady. The second argument, false, separates a play
                // event from a ready event.
                boolean isPlay = entity.isPlayed();
                uiHandler2.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAirDropEntity(entity, false, isPlay);
                    }
                });
            }
        });
        // Start only after entities and listener are set, so the first tick already has both.
        airDropManager.start();

    }

    private String lastJoinNickname;

    /**
     * 加入直播间飘屏
     */
    private void sendJoinMessage() {
        try {
            UserInfo userInfo = ApplicationBase.getUserInfo();
            if (userInfo == null) {
                return;
            }
            UserSet userSet = com.obdario.cache.UserSettingsDao.getUserSet(userInfo.getUserid());
            // Nobility level 3 or above, together with live_invisible "1", suppresses the join
            // banner. A missing level or missing settings lets the banner through.
            if (userInfo.getNobility_info() != null && userInfo.getNobility_info().getNobility_level() != null && StringUtils2.parseInt(userInfo.getNobility_info().getNobility_level()) >= 3
                    && userSet != null && "1".equals(userSet.live_invisible)) {
                // 3级以上的贵族并且在隐身模式下进入直播间不飘屏
                return;
            }
            ChatMessage message = new ChatMessage();
            message.setFromUserid(UserSession.getInstance().getUserId());
            message.setCommType(8);
            message.setShowName(userInfo.getNickname());
            JSONObject bodyJson;
            bodyJson = new JSONObject();
            bodyJson.put("nickname", userInfo.getNickname());
            // Stored so later code can tell which nickname the last join banner used.
            lastJoinNickname = userInfo.getNickname();
            // A car with a name changes the text to an entry-by-car line and passes its gift type
            // along. Otherwise the generic join text is used.
            if (userInfo.getCar() != null && StringUtil.isNotEmpty(userInfo.getCar().getCarname())) {
                bodyJson.put("content", "开着" + userInfo.getCar().getCarname() + "进入直播间");
                bodyJson.put("gifttype", userInfo.getCar().getGifttype());
            } else {
                bodyJson.put("content", "加入了直播");
            }
            bodyJson.put("type", "join_live");
            message.setBody(bodyJson.toString());
            balanceTextView.setText("");
            // The message is kept on the view under R.id.tv_message so it can be read back from
            // the view later.
            balanceTextView.setTag(R.id.tv_message, message);
            messageAdapter.bindSystemMessage(balanceTextView, chatLayout2, message);
            // Records when the join banner was shown.
            lastClickTime2 = System.currentTimeMillis();
        } catch (Exception e) {
            // Any failure, including a JSON error, only skips the banner.
            e.printStackTrace();
        }
    }

    private void initFloatBitmaps() {
        // Frame indexes 0 to 9 map to icon_floats_1 to icon_floats_10. Every call decodes all ten
        // again.
        bitmapFrames = new HashMap<>();
        bitmapFrames.put(0, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_1));
        bitmapFrames.put(1, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_2));
        bitmapFrames.put(2, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_3));
        bitmapFrames.put(3, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_4));
        bitmapFrames.put(4, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_5));
        bitmapFrames.put(5, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_6));
        bitmapFrames.put(6, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_7));
        bitmapFrames.put(7, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_8));
        bitmapFrames.put(8, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_9));
        bitmapFrames.put(9, BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_10));
    }

    //判断私密推流
    public static boolean isPrivateCapStreaming() {
        // && binds tighter than ||, so this is true if either streaming activity's static liveType
        // is "private".
        return !StringUtils2.isEmptyValue(CapStreamingActivity.liveType) && CapStreamingActivity.liveType.equals("private")
                || !StringUtils2.isEmptyValue(CapStreamingPKActivity.liveType) && CapStreamingPKActivity.liveType.equals("private");
    }

    //判断私密直播
    public static boolean isPrivatePlayback() {
        // Checks the playback activity and the PK streaming activity, not CapStreamingActivity.
        return !StringUtils2.isEmptyValue(PlaybackActivity.liveType) && PlaybackActivity.liveType.equals("private")
                || !StringUtils2.isEmptyValue(CapStreamingPKActivity.liveType) && CapStreamingPKActivity.liveType.equals("private");
    }

    private void updateAnchorControls() {
        // Live type "10", or the logged-in user being the anchor, takes the anchor layout.
        if ("10".equals(liveType2) || (!StringUtils2.isEmptyValue(anchorUserId)
                && anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid()))) {
            crownImage.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) crownImage.getLayoutParams();
            // A width of 1 rather than 0 keeps the crown in layout while taking almost no space.
            // Views placed relative to it still resolve.
            params.width = 1;
            params.rightMargin = 0;
            glowFrameLayout.setVisibility(View.VISIBLE);
            anchorAvatarView2.setVisibility(View.GONE);
            applyMicCountDownLayout.setOnClickListener(this);
            // The PK button label follows the hosting activity's PK state. Any other host leaves
            // the tip unchanged.
            if (getActivity() instanceof CapStreamingPKActivity) {
                if (((CapStreamingPKActivity) getActivity()).isPkMic()) {
                    showTip(View.GONE, "终止PK");
                } else {
                    showTip(View.VISIBLE, "创建PK");
                }
            } else if (getActivity() instanceof LiveAnchorActivity) {
                if (((LiveAnchorActivity) getActivity()).isPkStarted) {
                    showTip(View.GONE, "终止PK");
                } else {
                    showTip(View.VISIBLE, "创建PK");
                }
            }
        } else if (currentTab == 1) {
            crownImage.setVisibility(View.VISIBLE);
            anchorAvatarView2.setVisibility(View.GONE);
        } else {
            // In the audience layout the mic countdown is not clickable.
            applyMicCountDownLayout.setOnClickListener(null);
            anchorAvatarView2.setVisibility(View.VISIBLE);
            crownImage.setVisibility(View.INVISIBLE);
            glowFrameLayout.setVisibility(View.INVISIBLE);
            // Only when the room hides the menu do the glow frame and gift frame margin collapse.
            if (roomInfo != null && !"1".equals(roomInfo.getShow_menu())) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) glowFrameLayout.getLayoutParams();
                params1.width = 1;
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) giftFrame.getLayoutParams();
                rParams.rightMargin = 0;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) crownImage.getLayoutParams();
            params.width = 1;
            params.rightMargin = 0;
            applyRoomInfoVisibility();
        }
    }


    private void startRefreshTimer() {
        // Only one timer is created. Later calls do nothing while countdownTask is set.
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    timerHandler.sendEmptyMessage(0);
                }
            };
            autoCloseTimer = new Timer();
            // Fires after 200 ms, then every 200 ms. Each tick only posts message 0 to
            // timerHandler, so handling happens on the handler's thread.
            autoCloseTimer.schedule(countdownTask, 200, 200);
        }
    }

    /**
     * 礼物点击
     */
    private void onGiftButtonClick() {
        hideKeyboard();
        // giftToRoom true sends gifts to the room. The mic path below sets it to false.
        giftToRoom = true;
        openPanel(4, true);
    }

    private void onGiftPanelClick() {
        hideKeyboard();
        // Each host activity can veto the mic gift panel. Without a mic user nothing opens.
        if (getActivity() instanceof CapStreamingPKActivity && ((CapStreamingPKActivity) getActivity()).isShowEndicClick()) {
            return;
        }
        if (getActivity() instanceof LiveAnchorActivity && ((LiveAnchorActivity) getActivity()).isPkAndMicOpen()) {
            return;
        }
        if (getActivity() instanceof LivePlayActivity && ((LivePlayActivity) getActivity()).isMicCloseHit()) {
            return;
        }
        if (micingUser == null) {
            return;
        }
        // With the new PK logic the target user is set instead of opening the panel here.
        if (LivePkState.getInstance().isNewPkLogic()) {
            setPkTargetUser();
        } else {
            giftToRoom = false;
            openPanel(4, true);
        }
    }

    private void resetViews() {
        restoreInputState();
        setLiveStyle(0);
        bottomLayout2.setVisibility(View.GONE);
    }

    /**
     * 扣除送礼金币
     */
    private void deductGold(){
        // Cost is unit price times the multi-click count, for example price 10 and count "3" give
        // 30. Both must be numeric strings, or parseInt throws.
        giftCount -= Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(multiClickNum);
        // The new balance is written both to preferences and to the in-memory user so both agree.
        PrefsStore.commitString("goldcoin", giftCount + "");
        ApplicationBase.getUserInfo().setGold("" + giftCount);
    }

    private void switchToRecordView() {
        if (nameTextView.getVisibility() == View.VISIBLE) {
            // Remember that the name was visible so restoreInputState can show it again.
            nameTextView.setTag(1);
        }
        hotListLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        nameTextView.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
        countTextView.setVisibility(View.GONE);
        setLiveStyle(1);
    }

    private void sendMessageWithPrice() {
        if (autoSendCheckBox.isChecked()) {
            // With paid danmaku on but no price, or a price of "0", nothing is sent, not even a
            // plain message.
            if (StringUtils2.isEmptyValue(danmakuPrice) || "0".equals(danmakuPrice)) {
                AppLogs.logWarningWithTag("Jordan","-msgPrice-"+danmakuPrice);
                return;
            }
            int tempMsgAfterMoney = giftCount - Integer.parseInt(danmakuPrice);
            // High nobility may go below zero. Others get the recharge dialog and keep their
            // balance.
            if (tempMsgAfterMoney < 0 && !isHighNobility()) {
                showAlertDialog("");
            } else {
                giftCount = tempMsgAfterMoney;
                PrefsStore.commitString("goldcoin", giftCount + "");
                ApplicationBase.getUserInfo().setGold("" + giftCount);
                sendTextMessage();
            }
        } else {
            sendTextMessage();
        }
    }

    private void sendTextMessage() {
        // Empty input sends nothing. The text is cleared only after a send.
        if (!StringUtils2.isEmptyValue(inputEditText.getText().toString())) {
            sendCommMessage(TextEncodeUtil.encode(inputEditText.getText()), 7, "", 0L);
            inputEditText.getText().clear();
        }
    }

    private void initDanmakuCheck() {
        autoSendCheckBox = rootView.findViewById(R.id.cb_danmaku);
        // Show_switch "1" disables the feature: any click unchecks the box and shows a maintenance
        // toast. The checked state is not restored in that case.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
            autoSendCheckBox.setOnCheckedChangeListener(null);
            autoSendCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoSendCheckBox.setChecked(false);
                    ToastUtil.showToast("系统维护中，暂停使用该功能");
                }
            });
        } else {
            // The checked state is kept per user and per room.
            boolean isChecked = PrefsStore.getBoolean(ApplicationBase.getUserLoginInfo().getUserid() + "_" + roomId + "_danmaku_check", false);
            autoSendCheckBox.setChecked(isChecked);
            if (autoSendCheckBox.isChecked()) {
                /* 输入字数限制 */
                inputWatcher.limitWidth = 40;
            } else {
                inputWatcher.limitWidth = inputWatcher.maxWidth;
            }
            autoSendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //持久化弹幕点击
                    PrefsStore.commitBoolean(ApplicationBase.getUserLoginInfo().getUserid() + "_" + roomId + "_danmaku_check", isChecked);
                    //输入字数限制
                    if (isHighNobility()) {
                        // High nobility always uses the 40 limit and the free hint, whichever way
                        // the box is checked.
                        inputWatcher.limitWidth = 40;
                        inputEditText.setHint("和大家说点什么吧");
                        if (inputWatcher.measureWidth(inputEditText.getText().toString()) > inputWatcher.limitWidth) {
                            ToastUtil.showShortToast("最多只能输入20个字");
                        }
                    } else {
                        if (isChecked) {
                            inputWatcher.limitWidth = 40;
                            inputEditText.setHint("直播间弹幕 " + danmakuPrice + "金币/条");
                            if (inputWatcher.measureWidth(inputEditText.getText().toString()) > inputWatcher.limitWidth) {
                                ToastUtil.showShortToast("最多只能输入20个字");
                            }
                        } else {
                            inputWatcher.limitWidth = inputWatcher.maxWidth;
                            inputEditText.setHint("和大家说点什么吧");
                            if (inputWatcher.measureWidth(inputEditText.getText().toString()) > inputWatcher.limitWidth) {
                                // The limit is shown as a character count by halving the width,
                                // for example a maxWidth of 100 gives 50.
                                ToastUtil.showShortToast("最多只能输入" + (inputWatcher.limitWidth / 2) + "个字");
                            }
                        }
                    }
                }
            });
        }
    }


    private void refreshGoldCoins() {
        if (ApplicationBase.getUserInfo() != null && !StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getGold())) {
            // The gold string must be numeric, or parseInt throws. A null user or empty gold keeps
            // the old count.
            giftCount = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        }
    }


    private void showLeftDanmaku() {
        // The queue is FIFO. The head is removed only after its view is added, so with no activity
        // the message stays queued.
        if (barrageQueue.size() > 0) {
            ChatMessage message = barrageQueue.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuLayout = new DanmakuFrameLayout(getActivity());
                danmakuLayout.setCallback(messageListener);
                danmakuLayout.setTag(1);
                chatFrame.addView(danmakuLayout);
                displayDanmaku(danmakuLayout, message);
                barrageQueue.remove(0);
            }
        }
    }

    private void initInputKeyListener() {
        inputEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    String content = inputEditText.getText().toString();
                    if (content.length() > 0) {
                        // On delete, the text from the last "@" up to the cursor is matched
                        // against each stored name. A match removes the whole mention and its
                        // entry.
                        for (int i = 0; i < atUserList.size(); i++) {
                            String atName = atUserList.get(i);
                            content = content.substring(0, getCursorPosition(inputEditText));
                            int atIndex = content.lastIndexOf("@");
                            if (atIndex != -1) {
                                String s = content.substring(atIndex);
                                if (StringUtils2.isNotEmptyValue(s) && s.equals(atName)) {
                                    //如果删除了@xxx,则把缓存中的删除
                                    inputEditText.getText().delete(getCursorPosition(inputEditText) - s.length(), getCursorPosition(inputEditText));
                                    atUserList.remove(i);
                                    // Returning true consumes the key, so the default
                                    // one-character delete does not also run.
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    private void showRightDanmaku() {
        // Same FIFO rule as showLeftDanmaku, using the overflow queue and the bottom container.
        if (overflowBarrageQueue.size() > 0) {
            ChatMessage message = overflowBarrageQueue.get(0);
            if (getActivity() != null) {
                final DanmakuFrameLayout layout = new DanmakuFrameLayout(getActivity());
                layout.setCallback(messageListener);
                layout.setTag(2);
                bottomDanmakuContainer.addView(layout);
                showDanmaku(layout, message);
                overflowBarrageQueue.remove(0);
            }
        }
    }

    private void updateCountDesc() {
        // With no room info the unit is "人". A null count_desc gives an empty unit.
        String countUnit = roomInfo != null ? StringUtils2.nullToEmpty(roomInfo.getCount_desc()) : "人";
        countDescView.setText(countPrefix + countUnit);
    }

    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private LinearLayout emptyLayout = null;
    private String anchorUserId = "", anchorNickname = "";
    private String anchorUserId2 = "";
    private String avatarUrl = "";
    public String multiClickNum = "1";
    public String anchorType = "1";
    private Gift selectedGift = null;
    private String giftNumber = "0";
    private String danmakuPrice = "0";
    private String giftCode = null;
    private String messageType;
    private String liveType2 = "";
    private Timer timer;
    private int danmakuCount = 0;
    private int giftCount = 0;
    private View rootView = null;
    public boolean isShowing = false;
    public LiveRoomInfo roomInfo;
    private List<String> atUserList = new ArrayList<>();
    Micinguser micingUser;
    private Long lastClickTime;
    private long lastActionTime;
    private String roomId;
    private Timer autoCloseTimer;
    private TimerTask countdownTask;
    private MaskImageView maskImageView;
    private CustomRelativeLayout customLayout;

    /**
     * 星光值
     */
    private int xingguangValue;
    private int nextXingguangValue = 0;
    private String listDiffValue = "0";
    private ImageView borderImage;
    private String countPrefix = "";
    private HashMap<Integer, Bitmap> bitmapFrames;

    private FrameLayout frameContainer;
    private TextView countTextView;
    private LinearLayout hotListLayout;
    private CheckBox autoSendCheckBox;
    private TextView infoTextView;
    private LiveListAdapter liveListAdapter;
    private CmdBean cmdBean;
    private RelativeLayout contentLayout;
    private FrameLayout effectFrameLayout;
    private LinearLayout bottomBar;
    private TimerTask timerTask;
    private FrameLayout giftFrame;
    private EditText inputEditText;
    private TextView nameTextView;
    private ImageView iconImageView;
    private TextView countDescView;
    private ImageView crownImage;
    private ImageView badgeImageView;
    private FrameLayout chatFrame;
    private RelativeLayout chatLayout2;
    private FrameLayout glowFrameLayout;
    private ImageView anchorAvatarView;
    private FrameLayout bottomDanmakuContainer;
    private TextView balanceTextView;
    private ImageView anchorAvatarView2;
    private ImageView actionImageView;
    private CastleGiftFrameLayout castleGiftLayout;
    private TextView countView2;
    private RelativeLayout bottomLayout2;
    private TextView tipTextView;
    private ChatMessageAdapter messageAdapter;
    private TextView hintTextView;
    private GuardGiftFrameLayout guardGiftLayout;
    private InputLengthWatcher inputWatcher = new InputLengthWatcher();
}
