package com.obdario.chatroom.activity;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import d.k.a.VoiceMessageManager;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.chatroom.callback.ChatCallbackHolder;
import com.obdario.contract.Contract;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FamilyUpGradeFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView, View.OnClickListener,
        AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener,
        ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback,
        AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener,
        EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {

    public static final int REQUEST_CODE = 3004;
    public static int itemMarginPx;

    public EditText inputEditText;
    private GiftFrameLayout chatGiftLayout4;
    private ChatReplyView replyLayout;
    private FrameLayout containerView;
    private TextView tvVisitorTipsGo;
    private TextView tvVisitorTips;
    private ImageButton voiceButton;
    private ImageButton emojiButton;
    private ConstraintLayout constraintLayout;
    private TextView waveTipText;
    private ImageView familyIconIv;
    private XListView listView;
    private String cachedText;
    private ImageView topLevelIv;
    private TextView topLevelTv;
    private TextView titleView;
    private CheckBox topMsgCheckBox;//置顶消息 按钮
    private TextView familyNumTv;
    private TextView atMeCountTv;
    private TextView discardHintTextView;
    private TextView numUnitTv;
    private FrameLayout giftLinear1;
    private TextView atMeArrow;
    private LinearLayout familyNumLayout;
    private FrameLayout discountImage1;
    private FrameLayout discountImage2;
    ChatMessageDao chatDao;
    private FrameLayout leftGiftBtn;
    private HorizontalGlideView glideView;
    private RelativeLayout rightConstraintLayout1;
    private ImageView backIv;
    private LinearLayout headerLayout;
    private ImageView hostAvatarIcon;
    private AbsListView.LayoutParams gridLayoutParams;
    private RelativeLayout haoqiBangBox;//好期榜排行榜盒子
    private LinearLayout leftMask;
    public SendBean sendBean;
    private TextView timeTv;
    private TextView timeTagTv;
    private TextView tvDescription;
    private LinearLayout giftPanelLinear;
    private Button juBao;
    private FrameLayout redPacketSendLayout;//红包发送礼物栏
    public ImageView redDotIv;
    private FrameLayout redPacketShowLayout;//红包展示礼物栏
    private RelativeLayout giftSenderLayout;
    private TextView giftSenderName;
    private ImageView tagIv;
    private ImageView giftSenderAvatar;
    private LinearLayout bottomBox;
    private MessageKeywordAnimView keywordAnimView;
    private ChatRoomHelper chatRoomHelper;
    private CustomObdarioListDialogs listDialog;
    private View anchorView;
    private int pendingCount;
    private ShowIcon showIcon;
    private ImageView sendButtonView;
    private FrameLayout giftLinear;
    private LinearLayout rightInputBox;
    private TextView leftDescTv;
    private FrameLayout containerLayout;
    private TextView leftCountTv;
    private FamilyUpGradeFrameLayout familyUpGradeFrame;
    private FrameLayout container;
    private RelativeLayout sendGiftTipLayout;
    private FrameLayout leftContentContainer;
    private View draftEditPanel;
    private FrameLayout bottomLayout;
    private ChatBottomInputView bottomInputView;
    private Button actionButton2;
    private ShareEntity shareEntity;
    private AutoHeightLayout autoHeightLayout;
    private EnterFrameLayout enterFrameLayout;
    private EnterFrameLayout3 enterFrameLayout2;
    private GiftFrameLayout chatGiftLayout1;
    private ChatCallbackHolder chatCallbackHolder;
    List<String> highlightKeywords;
    private GiftFrameLayout chatGiftLayout2;
    List<String> emojiUrls;
    private GiftFrameLayout chatGiftLayout3;
    private VoiceMessageManager audioPlayer = new VoiceMessageManager();

    private DisplayImageOptions avatarOptions = null;

    private String draftText = "";

    public String extraText = "";

    private String cameraImagePath = null;
    private String cropOutputPath = null;

    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();

    private boolean expressionShown = false;
    private boolean isLoggedIn = false;
    private String lastSendTime = "";
    public String roomId = null;
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<String, String>();

    private int lastKeyCode = -1;

    private List<CustomTabItem> rankTabs = new ArrayList<>();

    private boolean emojiPanelShown = false;
    private boolean expressPanelShown = false;

    private int anchorWidth = 0;
    private int anchorHeight = 0;

    List<LiveGift> liveGifts = new ArrayList<>();

    /**
     * Colors the span text blue. Its click handler does nothing, so the span only changes the
     * color.
     */
    private class BlueClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {
        }
    }


    private void initView() {
        // `chatDao` stays null when there is no user id.
        if (!StringUtils2.isEmptyValue(userId)) {
            chatDao = ChatMessageDao.getInstance(userId);
        }
        initAirDrop();
        initAudioView();
        initGiftView();
        initQuickMsgView();

        //第三方SVGA
        keywordAnimView = (MessageKeywordAnimView) findViewById(R.id.message_keyword_anim_view);
        containerLayout = (FrameLayout) findViewById(R.id.svgaLayout);
        anchorView = findViewById(R.id.layout_ll_new);
        // The size is read in a posted runnable because before layout `getWidth`/`getHeight`
        // return 0. Until this runs, both fields stay 0.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                // 获取组件的大小
                anchorWidth = anchorView.getWidth();
                anchorHeight = anchorView.getHeight();
            }
        });
        //游客提醒按钮布局
        constraintLayout = (ConstraintLayout) findViewById(R.id.ll_visitor_tips);
        familyIconIv = (ImageView) findViewById(R.id.family_icon_iv);
        topLevelIv = (ImageView) findViewById(R.id.top_level_iv);
        topLevelTv = (TextView) findViewById(R.id.top_level_tv);
        familyNumTv = (TextView) findViewById(R.id.family_num_tv);
        numUnitTv = (TextView) findViewById(R.id.num_unit_tv);
        familyNumLayout = (LinearLayout) findViewById(R.id.family_num_layout);
        tvVisitorTips = (TextView) findViewById(R.id.tv_visitor_tips);
        tvVisitorTipsGo = (TextView) findViewById(R.id.tv_visitor_tips_go);
        replyLayout = (ChatReplyView) findViewById(R.id.layout_reply);
        replyLayout.setClickCloseListener(this);

        initBottomInput();
        hostAvatarIcon = (ImageView) findViewById(R.id.shadow);
        //横幅消息
        discountImage1 = (FrameLayout) findViewById(R.id.live_danmaku_layout1);
        discountImage2 = (FrameLayout) findViewById(R.id.live_danmaku_layout2);
        //红包发送礼物栏
        redPacketSendLayout = (FrameLayout) findViewById(R.id.fl_live_redpacket_send);
        redPacketShowLayout = (FrameLayout) findViewById(R.id.fl_live_redpacket_show);
        giftSenderLayout = (RelativeLayout) findViewById(R.id.rl_live_red_info);
        giftSenderName = (TextView) findViewById(R.id.tv_live_red_info_nickname);
        giftSenderAvatar = (ImageView) findViewById(R.id.iv_live_red_info_avatar);

        giftPanelLinear = (LinearLayout) findViewById(R.id.ll_title_layout);
        giftLinear = (FrameLayout) findViewById(R.id.fl_live_orderlist_container);
        backIv = (ImageView) findViewById(R.id.iv_back);
        sendGiftTipLayout = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this);
        redDotIv = (ImageView) findViewById(R.id.iv_red_dot);
        rightInputBox = (LinearLayout) findViewById(R.id.ll_apply);
        glideView = (HorizontalGlideView) findViewById(R.id.hsv_top_msg);
        glideView.setmChatRoomMembersAddMap(memberCache.membersByUserId);
        glideView.setShowIcon(showIcon);
        setFamilyPanelVisibility(View.GONE);
        setGlideVisibility(View.GONE);
        giftLinear1 = (FrameLayout) findViewById(R.id.fl_at_me);
        //点击跳转到排行榜页面
        haoqiBangBox = (RelativeLayout) findViewById(R.id.haoqibang_box);
        haoqiBangBox.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The ranking page opens only after gift ranking
                                                // data has arrived. The current tab list and room id
                                                // are passed along.
                                                if (sendBean != null && sendBean.gift_send_top != null) {
                                                    ARouter.getInstance()
                                                            .build("/app/RankRoomActivity")
                                                            .withSerializable("KEY_TABS", (Serializable) rankTabs)
                                                            .withString("KEY_ROOM_ID", roomId)
                                                            .navigation();
                                                }
                                            }
                                        }
        );
        giftLinear1.setOnClickListener(this);
        atMeCountTv = (TextView) findViewById(R.id.tv_at_me_count);
        atMeArrow = (TextView) findViewById(R.id.tv_at_me);
        atMeArrow.setText("@我");
        // Copies the checkbox's initial state into the shared flag before any listener is
        // attached. Later changes reach the flag only through the listener below.
        ChatMessageManager.topEnabled = topMsgCheckBox.isChecked();

        //---------礼物-----begin
        chatGiftLayout1 = (GiftFrameLayout) findViewById(R.id.live_gift_layout1);
        sendButtonView = (ImageView) findViewById(R.id.send_gift_btn);
        sendButtonView.setOnClickListener(this);
        chatGiftLayout1.setCallback(giftEventListener);
        // All four gift layouts are drawn with a software layer, and each one shares the same
        // `giftEventListener`.
        chatGiftLayout1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chatGiftLayout2 = (GiftFrameLayout) findViewById(R.id.live_gift_layout2);
        chatGiftLayout2.setCallback(giftEventListener);
        chatGiftLayout2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chatGiftLayout3 = (GiftFrameLayout) findViewById(R.id.live_gift_layout3);
        chatGiftLayout3.setCallback(giftEventListener);
        chatGiftLayout3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chatGiftLayout4 = (GiftFrameLayout) findViewById(R.id.live_gift_layout4);
        chatGiftLayout4.setCallback(giftEventListener);
        chatGiftLayout4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //---------礼物-------end

        enterFrameLayout = (EnterFrameLayout) findViewById(R.id.live_enter_layout);
        enterFrameLayout2 = (EnterFrameLayout3) findViewById(R.id.live_enter_layout2);
        enterFrameLayout.setEnterIndex(1);
        enterFrameLayout2.setmIndex(1);

        // The bottom margin is the screen height minus 70dp, minus 30dp, minus the status bar. For
        // example, on a 1920px screen at density 3 with a 72px status bar: 1920 - 210 - 90 - 72 =
        // 1548px. Both enter layouts use the same value.
        enterFrameLayout.setMarginBottom(ApplicationBase.screenHeight - DeviceInfoUtils.dpToPx(this, 70.0F) - DeviceInfoUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this));
        enterFrameLayout2.setMarginBottom(ApplicationBase.screenHeight - DeviceInfoUtils.dpToPx(this, 70.0F) - DeviceInfoUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this));
        containerView = (FrameLayout) findViewById(com.zq.ms.R.id.video_chat_gift_anim_layout);
        familyUpGradeFrame = (FamilyUpGradeFrameLayout) findViewById(R.id.family_up_framelayout);
        leftContentContainer = (FrameLayout) findViewById(R.id.fl_live_userinfo_container);
        container = (FrameLayout) findViewById(R.id.fl_container);
        container.setOnClickListener(this);
        leftDescTv = (TextView) findViewById(R.id.tv_apply_desc);
        leftCountTv = (TextView) findViewById(R.id.tv_apply_num);
        leftMask = (LinearLayout) findViewById(R.id.ll_mask);
        leftGiftBtn = (FrameLayout) findViewById(R.id.fl_add);
        rightConstraintLayout1 = (RelativeLayout) findViewById(R.id.rel_gift_add);
        timeTv = (TextView) findViewById(R.id.tv_time);

        timeTagTv = (TextView) findViewById(R.id.tv_time_tag);
        tagIv = (ImageView) findViewById(R.id.iv_tag);
        tagIv.setOnClickListener(this);

        juBao = (Button) findViewById(R.id.button_right);
        juBao.setVisibility(View.VISIBLE);
        juBao.setOnClickListener(this);
        juBao.setTextColor(getResources().getColor(R.color.white));

        // Family flags 1 and 2 show the tag icon and hide both the report button and the host
        // avatar. Every other value gets the more-options button style and an empty label.
        if (ChatMessageManager.familyFlag == 1 || ChatMessageManager.familyFlag == 2) {
            hostAvatarIcon.setVisibility(View.GONE);
            tagIv.setVisibility(View.VISIBLE);
            juBao.setVisibility(View.GONE);

            juBao.setText("(" + pendingCount + ")");

        } else {
            juBao.setText("");
            juBao.setBackgroundResource(R.drawable.detail_top_more_white);
            hostAvatarIcon.setVisibility(View.VISIBLE);
        }
        listView = (XListView) findViewById(R.id.lv_chatroom_chat);
        listView.setVisibility(View.INVISIBLE);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch on the list while a bottom panel is open returns the input area
                        // to its default state. Returning false keeps normal list scrolling and
                        // clicks working.
                        if (autoHeightLayout.isPanelShowing()) {
                            resetInputState();
                        }
                        break;
                }
                return false;
            }
        });

        // Puts the list into its refreshing state first and then disables pull-to-refresh. A
        // loading indicator shows, but the user cannot start another pull.
        listView.setmPullRefreshing(true);
        listView.startRefresh();
        listView.setOnScrollListener(scrollListener);
        listView.setPullRefreshEnable(false);

        if (gridLayoutParams == null) {
            // The blank header reserves 168dp at the top of the list. For example, at density 3
            // that is 504px.
            gridLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtils.dpToPx(this, 168.0F));
        }
        if (headerLayout == null) {
            headerLayout = new LinearLayout(this);
            headerLayout.setLayoutParams(gridLayoutParams);
        }
        listView.addHeaderView(headerLayout, null, true);
        // The 15dp item margin is stored in a static field, so every user of it sees the value
        // from the latest init. For example, 45px at density 3.
        itemMarginPx = DeviceInfoUtils.dpToPx(this, 15.0F);

        tvDescription = (TextView) findViewById(R.id.tv_description);

        initTipsCountdown();

        discardHintTextView = (TextView) findViewById(R.id.tv_record_hint);
        titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setTextColor(getResources().getColor(R.color.white));
        // `sendBean` and `sendBean.init` must already be set before this method runs. Only the
        // name is checked for emptiness.
        titleView.setText((!StringUtils2.isEmptyValue(sendBean.init.name) ? sendBean.init.name : ""));
        // The camera capture goes into the images directory and the crop result into the temp
        // directory. Both use the file name temp.jpg, so each new capture overwrites the previous
        // one.
        cameraImagePath = FileManager.imagesDir + "/temp.jpg";
        cropOutputPath = FileManager.tempDir + "/temp.jpg";
        bottomLayout = (FrameLayout) findViewById(R.id.toolPanel);
        autoHeightLayout.setAutoHeightLayoutView(bottomLayout);
        autoHeightLayout.setOnResizeListener2(new AutoHeightLayout.OnResizeListener() {
            @Override
            public void onResizeShow(int h) {
                Logger2.d("ChatRoomChatActivity", "弹出");
                super.onResizeShow(h);
                bottomInputView.setIconChecked(false, 3);
                bottomInputView.setIconChecked(false, 4);
                listView.setSelection(listView.getBottom());
            }

            @Override
            public void onResizeHide(int h) {
                super.onResizeHide(h);
                Logger2.d("ChatRoomChatActivity", "关闭");

                // When the panel closes, the input bar returns to its default state and the edit
                // text loses focus.
                updateInputState(true);
                inputEditText.clearFocus();
                if (chatCallbackHolder != null) {
                    chatCallbackHolder.hide();
                }
            }

        });
        ImageView headerView = (ImageView) findViewById(R.id.riv_header);
        if (ApplicationBase.getCurrentUser() != null && !StringUtils2.isEmptyValue(ApplicationBase.getCurrentUser().getAvatar())) {
            ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUser().getAvatar(), headerView, avatarOptions);
        }
        loadBackgroundImage();
        //获取输入栏
        bottomBox = (LinearLayout) findViewById(R.id.bottomBox);
        inputEditText.setFilters(new InputFilter[]{inputFilter});
        //监听变化
        inputEditText.addTextChangedListener(inputWatcher);

        //@功能监听：删除键位于@昵称末尾时整段删除
        inputEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLogs.debug("keyCode==" + keyCode + "==KeyEvent==" + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    lastKeyCode = keyCode;
                    String str = inputEditText.getText().toString();
                    String content = null;
                    // With empty text there is nothing to match, so the key is left to the default
                    // handling.
                    if (str.length() <= 0)
                        return false;
                    if (atUserMap != null && atUserMap.size() > 0) {
                        for (Map.Entry<String, String> entry : atUserMap.entrySet()) {
                            String key = entry.getKey().toString();
                            String value = entry.getValue().toString();
                            // Only the text before the cursor matters. The last "@" in that prefix
                            // starts the candidate mention. For example, "hi @Tom|" gives "@Tom".
                            // The prefix is the same on every pass, because the cursor does not
                            // move until a deletion happens.
                            str = str.substring(0, getCursorPosition(inputEditText));
                            int lastIndex = str.lastIndexOf("@");
                            if (lastIndex != -1) {
                                content = str.substring(lastIndex);
                                // The whole mention is removed only when the text from "@" to the
                                // cursor exactly equals a stored display value. A partly edited
                                // mention falls through to an ordinary one-character delete.
                                if (content.equals(value)) {
                                    // Deletes the range [cursor - length, cursor). For "@Tom" with
                                    // the cursor at 8, that is characters 4 to 8. The map entry is
                                    // dropped so the mention is not sent any more.
                                    inputEditText.getText().delete(getCursorPosition(inputEditText) - content.length(), getCursorPosition(inputEditText));
                                    atUserMap.remove(key);
                                    // Returning true consumes the key, so the default
                                    // single-character delete does not also run.
                                    return true;
                                }
                            }
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                    // Resets the remembered key on release. The value is -1 whenever no delete key
                    // is held down.
                    lastKeyCode = -1;
                    return false;
                }
                return false;
            }
        });

        topMsgCheckBox.setVisibility(View.VISIBLE);

        // When `show_switch` is "1", the checked-change listener is removed and every click forces
        // the box back to unchecked, so the top-message flag is not turned on from here. Each
        // branch clears the other branch's listener.
        if ("1".equals(ApplicationBase.getAppConfig().getShow_switch())) {
            //true 屏蔽选择置顶功能
            topMsgCheckBox.setOnCheckedChangeListener(null);
            topMsgCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topMsgCheckBox.setChecked(false);
                    ToastUtil.show("系统维护中，暂停使用该功能");
                }
            });
        } else {
            //false 正常流程
            topMsgCheckBox.setOnClickListener(null);
            topMsgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ChatMessageManager.topEnabled = isChecked;
                    if (isChecked) {
                        // A price hint is shown only when the price parses to more than 0.
                        // Otherwise the announcement is refreshed instead. When text is already
                        // present, the hint is cleared and the font is 16; an empty box shows the
                        // hint at 14.
                        if (sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.topmsg_price) && StringUtils2.parseInt(sendBean.init.topmsg_price) > 0) {
                            if (StringUtil.isNotEmpty(inputEditText.getText().toString())) {
                                inputEditText.setHint("");
                                setInputTextSize(16);
                            } else {
                                inputEditText.setHint("置顶消息：" + sendBean.init.topmsg_price + "金币/条");
                                setInputTextSize(14);
                            }
                        } else {
                            refreshAnnouncement();
                        }
                    } else {
                        // Same rule as above, using the ordinary message price for unchecked mode.
                        if (sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.ordinary_price) && StringUtils2.parseInt(sendBean.init.ordinary_price) > 0) {
                            if (StringUtil.isNotEmpty(inputEditText.getText().toString())) {
                                inputEditText.setHint("");
                                setInputTextSize(16);
                            } else {
                                inputEditText.setHint("消息：" + sendBean.init.ordinary_price + "金币/条");
                                setInputTextSize(14);
                            }
                        } else {
                            refreshAnnouncement();
                        }
                    }
                }
            });
        }

        draftEditPanel = findViewById(R.id.editTextPanel);
        //语音按钮
        voiceButton = (ImageButton) findViewById(R.id.btn_record);
        voiceButton.setOnClickListener(null);
        waveTipText = (TextView) findViewById(R.id.waveCircleBall_tip);
        actionButton2 = (Button) findViewById(R.id.btn_record_move);
        emojiButton = (ImageButton) findViewById(R.id.btn_function);

        audioPlayer.listener = recordCallback;
        registerActionReceiver();
        onEmptyEventHook();

        applyInputMode();
        if (shareEntity != null && !StringUtils2.isEmptyValue(shareEntity.getBody())) {
            String shareText = shareEntity.getBody();
            // 取出<tag>中的显示文字，再用它替换整段标签，并标成可点击的蓝色
            highlightKeywords = new ArrayList<>();
            // Captures the text between the closing `">` of a tag and `</tag>`. For example, `<tag
            // url="x">Room</tag>` yields "Room". The match is lazy, so adjacent tags on one line
            // are matched one at a time instead of as one long run.
            String regex = "\">(.*?)</tag>";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(shareText);
            while (matcher.find()) {
                String match = matcher.group(1);
                highlightKeywords.add(match);
            }
            emojiUrls = new ArrayList<>();
            String emojiStr = "<tag url=\"(.*?)</tag>";
            Pattern emojiPat = Pattern.compile(emojiStr);
            Matcher emojiMat = emojiPat.matcher(shareText);
            while (emojiMat.find()) {
                // Each rebuilt tag string is the whole `<tag url="...</tag>` run, so the replace
                // below swaps the complete tag for its display text.
                String match = "<tag url=\"" + emojiMat.group(1) + "</tag>";
                emojiUrls.add(match);
            }
            // The two lists are paired by index: `emojiUrls.get(i)` is replaced with
            // `highlightKeywords.get(i)`. Both lists come from scanning the same text for the same
            // `</tag>` endings in order, so the i-th tag and the i-th display text are meant to
            // belong together.
            for (int i = 0; i < emojiUrls.size(); i++) {
                shareText = shareText.replace(emojiUrls.get(i), highlightKeywords.get(i));
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(shareText);
            for (int i = 0; i < highlightKeywords.size(); i++) {
                String highlightKeyword = highlightKeywords.get(i);
                // The span covers the first occurrence of the keyword in the rewritten text. If
                // the same keyword appears twice, both loop passes mark that same first range.
                spannable.setSpan(new ChatRoomChatActivity.BlueClickableSpan(), shareText.indexOf(highlightKeyword), shareText.indexOf(highlightKeyword) + highlightKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            inputEditText.setText(spannable);
            // Places the cursor after the shared text so typing continues at the end.
            inputEditText.setSelection(inputEditText.getText().toString().length());
            AppLogs.log("ChatRoomChatActivity", shareEntity.toString());
        }
    }

}
