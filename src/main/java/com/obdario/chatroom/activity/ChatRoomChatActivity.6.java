package com.obdario.chatroom.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.airdrop.countdown.AirDropCountdownThread;
import com.obdario.airdrop.listener.AirDropViewCallback;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.utils.ChatFunctionMenus;
import com.obdario.chat.utils.ExpiryMessageTracker;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringParseUtil;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.RoomView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView,View.OnClickListener, AbsListView.OnScrollListener, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener,
        BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener,
        ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback
        , AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener
        , EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener
{
    public static final int REQUEST_CODE_CHAT = 3004; // 定义请求码常量
    public int            roomType;
    public SendBean sendBean;

    private  GiftFrameLayout giftFrameLayout, giftFrameLayout2, giftFrame, giftFrameRight; // 礼物框架布局

    private boolean isReplying;

    private TextView             countTextView;
    private ImageView closeImageView,                    // 关闭图标
                      backIcon;            // 返回图标
    private HorizontalGlideView  glideView;
    private FrameLayout          danmakuContainer;



    private EnterFrameLayout  enterFrameLayout;
    private EnterFrameLayout3 enterFrameLayout2;     // 进场框架布局

    private RelativeLayout giftSenderLayout;


    private RecyclerView           memberListView;

    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();


    private ChatRoomAdapter messageAdapter;

    private VideoChatGiftAnimView giftAnimView;

    private CircleTextProgressbar circleProgressbar;

    private ChatRoomBannerView bannerView;



    ////音频相关
    private TextView hintText;
    private WaveViewSquare2 waveView;
    private Animation inAnimation = null;
    private RelativeLayout bottomLayout;
    private AudioView audioView;
    private boolean enabled = true;

    ////底部键盘相关
    private ImageView audioToggleView;          //音频开关
    private ChatBottomInputView bottomInputView;

    private TextView bottomTipView;		// 说话按钮
    public EditText inputEditText;		//文本输入框
    private CheckBox topMsgCheckBox;


    private RelativeLayout bottomLayout2;		// 包含editMessage的Layout,其孩子就是输入框
    private boolean isForeground;
    private TextView atTipView;
    private TextView countText;
    private TextView atMeLabelView;


    private int lastKeyCode = -1;
    private boolean isLoggedIn = false;
    private boolean isSending = false;
    private String lastSendTime = "";                           // 上次发送消息的时间
    private String chatText = "";
    private ChatMessage lastMessage = null;	  		 // 上次发送的消息


    private int goldCostDeduction = 0;                      // 置顶消息价格

    private ExpiryMessageTracker chatUtils;
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    private List<ChatRoomMember> roomMembers = new ArrayList<>();

    private int selectedIndex = -1;


    private AirDropSuspendView airDropSuspendView;          // 空投悬浮窗
    private long airDropTime;
    private AirDropCountdownThread airDropAdapter;           // 空投倒计时
    private long lastActionTime = 0L;
    private Fragment currentFragment2; // Track the current fragment
    private boolean emojiPanelShown = false; // 表情面板是否显示
    private int columnCount = 11;

    private int emojiPanelHeight = 226;
    private int audioPanelHeight = 195;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    List<LiveGift> giftQueue = new ArrayList<>();


    private void showNextDanmaku2() {
        if (danmakuQueue2.size()>0){
            ChatMessage chatMessage = danmakuQueue2.get(0);

            if (danmakuContainer.getChildCount()<=0) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(this);
                danmakuFrameLayout.setCallback(giftEventListener);
                danmakuFrameLayout.setTag(2);
                // The tag 2 marks a layout created here; when a layout is already on screen it
                // plays nothing and only flags it closed to new items, leaving the queued message
                // for a later call.
                danmakuContainer.addView(danmakuFrameLayout);
                playDanmaku(danmakuFrameLayout, chatMessage);
                // The head of the queue is removed only after it is handed to a fresh layout, so a
                // busy container never drops a message.
                danmakuQueue2.remove(0);
            }else if (danmakuContainer.getChildCount()>0) {
                DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) danmakuContainer.getChildAt(danmakuContainer.getChildCount() - 1);
                // The flag is cleared before showNextBottomDanmaku runs, so the same layout is
                // handed on at most once until it sets the flag again.
                if (danmakuFrameLayout.getCanAddDanmakuItem()){
                    danmakuFrameLayout.setCanAddDanmakuItem(false);
                    showNextBottomDanmaku();
                }
            }

        }
    }

    List<ChatMessage> danmakuQueue2 = new ArrayList<>();

    // 进场
    private void showNextMemberEnter() {
        if (roomMembers.size() > 0) {
            ChatRoomMember member = roomMembers.get(0);

            // While the normal entry layout is animating, the head member stays queued and a later
            // call plays it; this check watches only enterFrameLayout, not enterFrameLayout2.
            if (!enterFrameLayout.isAnimating()) {
                // 根据 nobility_level 做判断：>=3 用 enterFrameLayout2，否则用 enterFrameLayout
                if (StringParseUtil.parseInt(member.getNobility_level())>=3) {
                    // Only one of the two entry layouts is visible at a time, so switching shows
                    // the new one and hides the other.
                    enterFrameLayout.setVisibility(View.GONE);
                    enterFrameLayout2.setVisibility(View.VISIBLE);
                    playEnterAnimation(enterFrameLayout2, member);
                }else { // 普通用户
                    enterFrameLayout.setVisibility(View.VISIBLE);
                    enterFrameLayout2.setVisibility(View.GONE);
                    playEnterAnimation(enterFrameLayout, member);
                }

                // The member leaves the queue only after its animation has begun, so each call
                // plays at most one entry.
                roomMembers.remove(0);
            }
        }
    }

    // 开始播放礼物动画
    private void startGiftAnimations() {
        Logger2.log("ChatRoomChatActivity", "送礼物", "startGiftAnimation");

        // Every gift frame gets a turn on each call, so several queued gifts can play side by side
        // in different frames.
        playNextGift(giftFrameLayout2);
        playNextGift(giftFrame);
        playNextGift(giftFrameRight);
        playNextGift(giftFrameLayout);
    }

    ////////底部操作相关方法////////
    /**
     * 打开相机
     */
    private void openCameraActivity() {
        Intent intent = new Intent(this, MyCameraQiniuActivity.class);
        startActivity(intent);
    }

    /**
     * 处理底部「功能」点击
     */
    private void handleFunctionClick() {
        // For room types 1 and 2 the image-permission dialog is never shown; every other type
        // checks the server status first.
        if (1 == roomType || 2 == roomType) {
            showPictureTipIfNeeded();
        } else {
            // Status "502" blocks the panel: the server's text goes into a dialog and the method
            // returns before the gallery flag below is touched.
            if (null != sendBean && sendBean.send_image != null && "502".equals(sendBean.send_image.status)) {
                Intent dialogIntent = new Intent(this, AlertDialogActivity.class);
                dialogIntent.putExtra("from", "ChatRoomChat");
                dialogIntent.putExtra("title", "温馨提示");
                dialogIntent.putExtra("content", sendBean.send_image.content);
                dialogIntent.putExtra("ok_text", "确定");
                dialogIntent.putExtra("cancel_text", "取消");
                startActivity(dialogIntent);
                return;
            } else {
                refreshRoom();
            }
        }

        // The gallery red-point flag moves from "0" to "1" only once, and only while the function
        // panel is the current fragment.
        if (("0").equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "0"))) {
            if (currentFragment2 instanceof FunctionPanelFragment) {
                PreferenceStore.getInstance().putString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "1");
            }
        }

    }

    /**
     * 显示底部按钮小红点：相册、红包、表情、功能，并刷新礼物图标
     */
    private void showBottomRedPoints() {
        // Nothing is refreshed when the server sent no icon status list, and that includes the
        // gift icon and the function red point.
        final AfterBean.PrivateChatIconStatusList iconStatus = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (iconStatus != null) {
            // The update is posted to the input view, so it runs on the UI thread once the view
            // can accept it.
            bottomInputView.post(new Runnable() {
                @Override
                public void run() {

                    if (iconStatus.getPic() != null) {
                        // A red point shows only when the server marks the icon and the user has
                        // not yet opened it, which is when the per-user local flag is not "1".
                        boolean is_redpoint = "1".equals(iconStatus.getPic().getIs_redpoint());
                        if (is_redpoint) {
                            String picSp = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId(), "0");
                            // The index passed to updateRedPoint matches the type code that the
                            // bottom click listener uses for the same button (2, 3, 4, 5).
                            bottomInputView.updateRedPoint(2, !"1".equals(picSp));
                        }
                    }
                    bottomInputView.updateAirDropPoint();
                    if (iconStatus.getRedbag() != null) {
                        boolean is_redpoint = "1".equals(iconStatus.getRedbag().getIs_redpoint());
                        if (is_redpoint) {
                            String localvalue = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserSession.getInstance().getUserId(), "0");
                            bottomInputView.updateRedPoint(5, !"1".equals(localvalue));
                        }
                    }
                    if (iconStatus.getExpression() != null) {
                        boolean is_redpoint = "1".equals(iconStatus.getExpression().getIs_redpoint());
                        if (is_redpoint) {
                            String localvalue = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(), "0");
                            bottomInputView.updateRedPoint(3, !"1".equals(localvalue));
                        }
                    }

                    // The gift icon key joins the user id and the room type, so each room type
                    // keeps its own cached icon; an empty value clears the icon.
                    String url = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_GIFT_ICON" + UserSession.getInstance().getUserId() + "_" + roomType, "");
                    if (StringUtils2.isNotEmpty(url)) {
                        bottomInputView.updateGiftIcon(url, 0, true);
                    } else {
                        bottomInputView.updateGiftIcon("", 0, false);
                    }
                    updateBottomIcons(); // 刷新底部图标

                    // Room type 0 asks for menu group "2" and every other type asks for "1".
                    boolean bottomfunRedPoint = ChatFunctionMenus.hasRedPoint(roomType == 0 ? "2" : "1", "");
                    bottomInputView.updateRedPoint(4, bottomfunRedPoint);
                }
            });
        }
    }

    /**
     * If tag is given, the nickname comes from the message; otherwise name2 and id2 must both be
     * non-empty, or nothing happens.
     */
    private void atSomebodyByLongClick(ChatMessage tag, String name2, String id2) {
        if (tag != null) {
            // 切换到文字输入模式
            switchToTextInput(false);

            String lastValue = inputEditText.getText().toString();
            String atNickname = "@" + StringUtils2.nullToEmpty(tag.getShowName());
            // The map key is built from the sender id, while the second branch keys on the raw
            // id2; a repeated @ to the same user replaces the stored entry but adds the text
            // again.
            atUserMap.put(buildAtKey(tag.getFromUserid(), 2), atNickname);
            lastValue = lastValue + atNickname + " ";

            //解析表情数据
            String aftevalue = RensaVioEmojiManager.getInstance().convertToEmoji(lastValue);
            // The whole text is run through emoji conversion again, because setText replaces what
            // the field held before.
            inputEditText.setText(aftevalue);
            CommonUtils.setEmojiTextSize(inputEditText, getResources().getDimension(R.dimen.emoji_size_edittext));
            // The cursor goes to the end, so typing continues after the inserted "@name ".
            inputEditText.setSelection(inputEditText.getText().toString().length());
        } else if (!TextUtils.isEmpty(name2) && !TextUtils.isEmpty(id2)) {
            // 切换到文字输入模式
            switchToTextInput(false);

            String lastValue = inputEditText.getText().toString();
            String atNickname = "@" + name2;
            atUserMap.put(id2, atNickname);
            lastValue = lastValue + atNickname + " ";

            //解析表情数据
            String aftevalue = RensaVioEmojiManager.getInstance().convertToEmoji(lastValue);
            inputEditText.setText(aftevalue);
            CommonUtils.setEmojiTextSize(inputEditText, getResources().getDimension(R.dimen.emoji_size_edittext));
            inputEditText.setSelection(inputEditText.getText().toString().length());
        }
    }


    ////////底部操作相关方法////////


    private void hideUserList() {
        // 隐藏用户列表
        if (memberListView.getVisibility() == View.VISIBLE) {
            memberListView.setVisibility(View.GONE);
        }
    }

    private void showVoiceInput() {
        // 隐藏说话按钮，显示文本输入框
        bottomTipView.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
        topMsgCheckBox.setVisibility(View.VISIBLE);

        audioToggleView.setImageResource(R.drawable.selector_voice_open);
    }

    /**
     * 初始化空投悬浮窗和倒计时线程
     */
    private void initAirDrop() {
        airDropSuspendView = (AirDropSuspendView) findViewById(R.id.airdrop_suspend);
        // State 1 finishing chains straight into state 2, so the two animations play back to back.
        airDropSuspendView.setSuspendAnimationListener(state -> {
            if (state == 1) {
                airDropSuspendView.playStateAnimation(2);
            }
        });
        airDropSuspendView.setOnClickListener(this);
        // The stored time offset is read once at set-up, with 0 when none has been saved.
        airDropTime = PrefsStore.getLong("time_d_value", 0L);

        airDropAdapter = new AirDropCountdownThread();
        // The thread shares this same list object, so changes to airDropList here are seen by the
        // countdown.
        airDropAdapter.setEntities(airDropList);
        airDropAdapter.setListener(new AirDropViewCallback() {
            @Override
            public void onCountdownTick(String formattedTime) {
                // Callbacks come from the countdown thread, so each view change is posted to the
                // UI thread.
                runOnUiThread(() -> {
                    // If the list has emptied by the time a tick arrives, the view is hidden
                    // instead of showing a time.
                    if (ObjectChecks.isNotEmpty(airDropList)) {
                        airDropSuspendView.showTime(formattedTime);
                    } else {
                        onListEmpty();
                    }
                });
            }

            @Override
            public void onEntityReady(AirDropEntity entity) {
                // isPlayed is read on the countdown thread before posting, so the UI gets the
                // value as it was when the callback fired.
                boolean played = entity.isPlayed();
                runOnUiThread(() -> showAirDropGift(entity, true, played));
            }

            @Override
            public void onEntityPlay(AirDropEntity entity) {
                boolean played = entity.isPlayed();
                runOnUiThread(() -> showAirDropGift(entity, false, played));
            }

            @Override
            public void onListEmpty() {
                runOnUiThread(() -> airDropSuspendView.hide());
            }
        });
        airDropAdapter.start();
    }
    /**
     * 初始化音频视图相关控件（波形、录音提示）及音频回调
     */
    private void initAudioView() {
        hintText = (TextView) findViewById(R.id.tv_record_time);                                   // 录音时长提示文本控件
        countText = (TextView) findViewById(R.id.tv_record_hint);                                 // 录音状态提示文本控件
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);                      // 录音时显示的底部布局
        waveView = (WaveViewSquare2) findViewById(R.id.waveViewSquare2);                          // 波形动画视图控件
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);            // 从底部到中间的动画效果
        audioView = (AudioView) findViewById(R.id.av_audio_view);                                 // 自定义音频视图控件
        audioView.setFromType("chat_translate");

        // 设置音频回调监听器
        audioView.setFastCallBack(new EventCallback() {
            /**
             * 录音事件回调处理
             * @param type 事件类型：1-发送文字, 2-交给 voiceHandler 发送
             * @param arg 事件数据对象
             */
            @Override
            public void onEvent(int type, Object arg) {
                // Type 1 brings recognised text that is sent like typed text; type 2 hands the
                // recording to voiceHandler as message 12 and re-enables input.
                if (type == 1) {
                    String audioText = (String) arg;
                    sendTextMessage(audioText,false);
                    scrollToBottom(true);
                } else if (type == 2) {
                    enabled = true;
                    voiceHandler.sendMessage(voiceHandler.obtainMessage(12, arg));
                }
            }

            @Override
            public void onEventWithArgs(int arg0, Object arg1, Object obj, Object arg11) {
                //do noting
            }
        });
    }

    /**
     * 初始化底部输入框及其聊天工具栏控件
     */
    private void initBottomInput() {
        bottomInputView = (ChatBottomInputView) findViewById(R.id.chatBottomInputView);
        bottomInputView.setModel(1);

        audioToggleView = (ImageView) bottomInputView.findViewById(R.id.backButton);
        audioToggleView.setOnClickListener(this);

        atTipView = (TextView) bottomInputView.findViewById(R.id.sendButton);
        inputEditText = (EditText) bottomInputView.findViewById(com.zq.ms.R.id.editText);

        topMsgCheckBox=bottomInputView.getCbTop();


        bottomTipView  = (TextView) bottomInputView.findViewById(R.id.tv_speak);   // 说话按钮
        bottomTipView.setOnTouchListener(speakTouchListener);              // 说话的触摸事件

        bottomLayout2 = bottomInputView.getEditTextBox();    // 包含editMessage的Layout,其孩子就是输入框

        // These resource heights replace the default values the fields start with.
        emojiPanelHeight = (int) getResources().getDimension(R.dimen.common_emoji_pannel_height); // 表情面板高度
        audioPanelHeight = (int) getResources().getDimension(R.dimen.plus_panel_height);

        bottomInputView.setOnClickFuctionListener(new ChatBottomInputView.FunctionClickListener() {
            @Override
            public void onClick(View view, int type, boolean checked) {
                switch (type) {
                    case 0:
                        // 礼物：收起键盘，延迟打开礼物面板
                        SoftInputUtils.hideSoftInput(ChatRoomChatActivity.this, inputEditText);
                        // The 100 ms delay gives the keyboard time to close before the gift panel
                        // opens.
                        inputEditText.postDelayed(new Runnable() {@Override public void run() {showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams()); }}, 100L);
                        break;
                    case 3:
                        emojiPanelShown = checked;
                        // The first time the emoji panel opens, its per-user red-point flag is set
                        // to "1" and the points are redrawn.
                        if (checked && "0".equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(), "0"))) {
                            PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(), "1");
                            showBottomRedPoints();
                        }
                        // 切换表情面板显示/隐藏
                        toggleExpressPanel(checked);
                        break;
                    case 4:
                        // 语音/文字切换
                        switchInputMode(checked);
                        break;
                    case 2:
                        // 功能
                        handleFunctionClick();
                        break;
                    case 6:
                        openPlusPanel();
                        break;
                    case 5:
                        // 红包
                        if ("0".equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserSession.getInstance().getUserId(), "0"))) {
                            PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserSession.getInstance().getUserId(), "1");
                            showBottomRedPoints();
                        }
                        refreshRedPacketState();
                        break;
                }
            }

        });

        // 初始化底部图标
        updateBottomIcons();
    }

    private void initGameTimer() {
        chatUtils = new ExpiryMessageTracker();
        chatUtils.setListener(new ExpiryMessageTracker.ExpiryListener() {
            @Override
            public void onRemaining(final ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatMessage == null) {
                            return;
                        }
                        // 显示游戏剩余秒数
                        TextView questTime = chatMessage.getGameTimeView();
                        if (questTime == null) {
                            return;
                        }
                        // The remaining time is shown only while it is above zero; at zero the
                        // text is left as it was.
                        if (null != chatUtils && (0 < chatUtils.getRemainingSeconds(chatMessage))) {
                            questTime.setText(chatUtils.getRemainingSeconds(chatMessage) + "s");
                        }

                    }

                });
            }

            @Override
            public void onExpired(final ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageAdapter == null) {
                            return;
                        }
                        if (chatMessage == null) {
                            return;
                        }
                        if (chatMessage.getUserExt() == null) {
                            return;
                        }
                        if (chatMessage.getUserExt().getH5Game() == null) {
                            return;
                        }
                        GameEntity.Game game = chatMessage.getUserExt().getH5Game();
                        // Only a game in status "1" is switched to "4" and redrawn; any other
                        // status stays as it is and the list is not refreshed.
                        if ("1".equals(game.getGamestatus())) {
                            game.setGamestatus("4");
                        } else {
                            return;
                        }
                        refreshMessageList();
                    }
                });
            }
        });
    }


    /**
     * 检查金币余额是否足够发送普通消息，并记录置顶消息价格
     */
    private void checkGoldCoinLow() {
        // A missing balance counts as "0"; the price fields are read only when the server init
        // data exists.
        String goldcoin = PrefsStore.getString("goldcoin", "0");
        if (StringParseUtil.isNotEmptyValue(goldcoin)) {
            int owngoldcoin = StringParseUtil.parseInt(goldcoin); //用户余额
            if (null != sendBean && null != sendBean.init) {
                // The top-message price is saved for later use even when the balance is enough.
                goldCostDeduction = StringParseUtil.parseInt(sendBean.init.topmsg_price);//置顶消息价格
                int ordinary_price = StringParseUtil.parseInt(sendBean.init.ordinary_price);//普通消息价格
                // 余额不足以发送普通消息
                if (owngoldcoin >= 0 && owngoldcoin < ordinary_price) {
                    isForeground = true;
                }
            }
        }
    }


    private void handleSoundTranslateLongClick(ChatMessage tag) {
        // Messages with no translated text get no menu.
        if (StringUtils2.isBlank(tag.getSoundTranslateContent())){
            return;
        }

        // 弹出操作对话框
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(5 + 1);
        list.add(new ListDialogBinder.ListDialogBean(1, "复制"));
        list.add(new ListDialogBinder.ListDialogBean(2, "转发"));
        list.add(new ListDialogBinder.ListDialogBean(3, "隐藏"));
        CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(list);
        dialog.setOnItemClickListener((view, tag2) -> {
            switch (tag2.getMenuId()) {
                case 1:
                    DeviceInfoUtils.copyTextWithToast(this, tag.getSoundTranslateContent());
                    break;
                case 2:
                    MessageForwarder.shareCardMessage(this, tag.getSoundTranslateContent());
                    break;
                case 3:
                    // Hiding turns translation off and clears the text, so a later long press
                    // returns early at the blank check above.
                    tag.setTranslate(false);
                    tag.setSoundTranslateContent("");
                    refreshMessageList();
                    break;
            }
        });

        dialog.show();
    }
}
