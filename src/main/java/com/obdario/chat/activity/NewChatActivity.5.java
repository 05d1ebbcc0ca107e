package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.PowerManager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.collection.ListUtils;
import com.rensavio.android.data.store.ConfigStore;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.cache2.MsgConfigDao;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.asynctask.BlogMessageAsyncTask;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.model.bean.FirstChatMessageBean;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBoxTipsDialog;
import com.obdario.chat.view.ChatMessageTipsView;
import com.obdario.chat.view.ChatRefreshHeader;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.chat.view.ChatWebpAnimView;
import com.obdario.chat.view.MessageChatBottomInputView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.common.db.DBManager;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.manager.ChatCallbackRegistry;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ParseUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.user.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import d.k.a.VoiceMessageManager;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener,
                                                                    BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.View2, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener{
    public static int topPanelHeight;
    public static int bottomPanelHeight;
    private PowerManager powerManager;
    //当前语音聊天的id
    public static String voiceCallMsgId="";
    private VoiceMessageManager audioRecorder = new VoiceMessageManager();


    public ChatItemPresenter messageAdapter2;
    public static String chatTag = "";

    private TextView bannerTextView;             // chat欢迎语
    private LinearLayout bottomLinearLayout;        // chat欢迎语容器
    private ImageView backgroundImage;

    public static String toUserId = ""; // 对方id，即ta
    public static int screenWidth;
    private String currentFragmentTag;

    //是否滑动
    private boolean isScrolling;
    private int lastFirstVisiblePosition = 0;
    private UnReadMsgView unReadMsgView;
    private FrameLayout fragmentContainer;
    public boolean historyLoaded = false;
    private UserInfo userInfo = null;
    private int tabHeightPx = 0;                // 底部布局的高度
    private AbsListView.LayoutParams topPanelParams;

    private LinearLayout topPanel;
    private AbsListView.LayoutParams bottomPanelParams;

    private LinearLayout bottomPanel;
    public CommonRoundFrameLayout roundFrameLayout;
    private int chatType2 = 0;


    public boolean isChatActive = false;

    private String photoPath = null;
    private String cropOutputPath = null;

    public MessageChatAdapter messageAdapter;
    private RecyclerView messageList2;
    private Observable<EventMsg> eventObservable;

    // 聊天室快捷留言
    private RecyclerView chatRecyclerView;
    private MultiTypeAdapter quickMsgAdapter;
    private CallRightDao chatDao;
    private ChatTitleView chatTitleView;
    private ChatReplyView replyView;
    private EditText inputEditText;
    private ChatWebpAnimView webpAnimView;

    public ChatRoomBannerView bannerView;

    private AudioView audioView;


    private int unreadCount2 = 0;
    private int unreadCount3 = 0;

    private String intimacyVoiceSetting = "";
    private List messageList = new ArrayList<>();
    private boolean hasFetchedLatest = false;
    String cachedText = "";
    private AutoHeightLayout autoHeightLayout;
    private View bottomContainerView;
    private ImageView imageView;

    private MessageChatBottomInputView bottomInputView;
    private RelativeLayout bottomLayout;

    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayoutManager layoutManager;

    private ChatMessageTipsView tipsView;
    private int lastMessageIndex = -1;
    private long searchLongId = -1;
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    private boolean isFirstLoad3 = true;
    private boolean isAutoScroll = true;
    private ChatContract.Presenter chatPresenter;
    public  ChatMessageDao messageDao;


    long lastJumpTime ;
    boolean isLoadingHistory ;
    private boolean isHandled;

    /**
     * Anchors paging on the oldest shown message: its database row id becomes searchLongId, the
     * cursor for fetching older history. Returns without loading when the list is empty or no row
     * id can be resolved.
     */
    private void loadEarlierMessages() {
        if (!ListUtils.isNotEmpty(messageAdapter.getData())){
            return;
        }
        //正在下拉
        if (CommonUtils.isServerSyncEnabled() && isRefreshing && RecentChatManager.getInstance().isSyncing(getCurrentChatId())){
            return;
        }
        ChatMessage chatMessage = messageAdapter.getData().get(0);
        // With chat history enabled, a special-type message at index 0 is not a usable anchor, so
        // the second message is taken instead. A one-item list keeps the special message as the
        // anchor.
        if (isChatHistoryEnabled() && MessageTypeUtils.isSpecialType((ChatMessage) chatMessage)) {
            if (messageAdapter.getData().size() >= 2) {
                chatMessage = messageAdapter.getData().get(1);
            }
        }

        if (CommonUtils.isServerSyncEnabled()){
            updateServerFlag(chatMessage);
        }


        // Messages added straight to the adapter may carry no row id (zero or below), so the row
        // is looked up again by message id. If that lookup finds nothing, the load is dropped
        // rather than paged from an unknown point.
        if (chatMessage.getDbLongId() <= 0){
            LogUtil.log("NewChatActivity", "消息排序", "数据库ID 没有");
            chatMessage = getMessageDao().findByMsgId(chatMessage.getMsgID());
            if (chatMessage == null) {
                return;
            }
            searchLongId = chatMessage.getDbLongId();
        } else {
            searchLongId = chatMessage.getDbLongId();

        }

        LogUtil.log("NewChatActivity","消息排序", "searchLongId："+searchLongId);
        loadRemoteMessages();
    }


    private void handleChatBoxClick() {
        // The tips dialog shows only once. The flag is stored right after show(), so later clicks
        // send straight away. The message is sent only when the dialog reports a selection.
        if ("1".equals(PreferenceStore.getInstance().getString("chat_KEY_CHAT_BOX_TIPS_SHOW"))){
            chatPresenter.sendChatMessage(toUserId, (ChatMessage) null);
        } else {
            ChatBoxTipsDialog dialog = new ChatBoxTipsDialog(this);
            dialog.setCallback(new BaseDialog.DialogCallback() {
                @Override
                public void onSelected(int requesstCode, Object object) {
                    chatPresenter.sendChatMessage(toUserId, (ChatMessage) null);
                }

                @Override
                public void onSelected(int requesstCode) {

                }
            });
            dialog.show();
            PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOX_TIPS_SHOW", "1");
        }
    }

    /**
     * 音译消息长按，复制、转发或隐藏
     */
    private void handleSoundTranslateLongClick(ChatMessage current) {
        // No menu appears for a message with no transcribed text.
        if (StringUtils2.isBlank(current.getSoundTranslateContent())) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(6);
        list.add(new ListDialogBinder.ListDialogBean(1, "复制"));
        list.add(new ListDialogBinder.ListDialogBean(2, "转发"));
        list.add(new ListDialogBinder.ListDialogBean(3, "隐藏"));
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(NewChatActivity.this);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setItems(list);
        dialogs.setOnItemClickListener((v, holder) -> {
            switch (holder.getMenuId()) {
                case 1:
                    DeviceInfoUtils.copyTextWithToast(NewChatActivity.this, current.getSoundTranslateContent());
                    break;
                case 2:
                    MessageForwarder.shareCardMessage(NewChatActivity.this, current.getSoundTranslateContent());
                    break;
                case 3:
                    // Hiding clears both the translate flag and the stored text, so the menu won't
                    // offer again until the message is translated once more.
                    current.setTranslate(false);
                    current.setSoundTranslateContent("");
                    notifyAdapter(messageAdapter);
                    break;
            }
        });
        dialogs.show();
    }



    /**
     * 如果用户当前停留在消息列表的底部附近，则自动滚动到底部。
     */
    private void scrollToBottomIfNear() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) messageList2.getLayoutManager();
        if (layoutManager == null) return;
        int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        int totalItem = layoutManager.getItemCount();
        // Counts as near the bottom when the last fully visible item is within three of the end.
        // For example, with 20 items, position 17 or higher qualifies.
        boolean isAtBottom = lastCompletelyVisible >= totalItem - 3;
        if (isAtBottom) {
            // The 200 ms delay lets the just-changed data lay out before scrolling, so the jump
            // targets the real last item.
            messageList2.postDelayed(() -> scrollToBottom(), 200);
        }
    }
    private void markConversationRead() {
        String chatIdString = getCurrentChatId();
        // Uses the profile's user id when a profile is loaded and the chat id is non-empty.
        // Otherwise the raw chat id is passed on.
        String realUserId = (userInfo != null && StringUtils2.isNotEmpty(chatIdString)) ? userInfo.getUserid() : chatIdString;
        CurrentUserManager.getInstance().setChatUserId(realUserId);
    }
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        webpAnimView = (ChatWebpAnimView) findViewById(com.obdario.R.id.chat_webp_anim_view);
         /*
        聊天室快捷留言回复
         */
        chatRecyclerView = (RecyclerView) this.findViewById(com.obdario.R.id.recyclerView_quick_msg);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        this.chatRecyclerView.setLayoutManager(manager);
        this.chatRecyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 8.0F)));

        quickMsgAdapter = new MultiTypeAdapter(messageList);
        QuickMsgBinder quickMsgBinder = new QuickMsgBinder();
        quickMsgBinder.setOnItemClickListener(new BaseItemBinder.OnItemClickListener<MatchQuickMessageBean>() {
            @Override
            public void OnItemClick(View v, MatchQuickMessageBean item) {
                // A disabled quick-reply list ignores taps. A tap sends the text, with null read
                // as empty, then hides the list.
                if (NewChatActivity.this.chatRecyclerView.isEnabled()) {
                    sendShareText(StringUtils2.nullToEmpty(item.getContent()));
                    setMessageListVisibility(View.GONE);
                }
            }
        });
        quickMsgAdapter.register(MatchQuickMessageBean.class, quickMsgBinder);
        this.chatRecyclerView.setAdapter(quickMsgAdapter);

        // One-time migration guarded by the doOldDataUnLock flag. Every recent conversation gets
        // its config value updated, then the flag is set so later launches skip the loop.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("doOldDataUnLock", false)) {
            List<RecentMessage> userList = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getRecentList( false);
            for (RecentMessage recentMsg : userList) {
                MsgConfigDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateValue(recentMsg.getUserid(), "true", "0");
            }
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("doOldDataUnLock", true);
        }

        // Resets callbacks left over from any earlier chat screen before this one registers its
        // own.
        ChatCallbackRegistry.getInstance().reset();

        this.chatTitleView = (ChatTitleView) findViewById(com.obdario.R.id.chatTitleView);
        unReadMsgView = (UnReadMsgView) findViewById(com.obdario.R.id.unread_msg_view);
        this.bannerView = (ChatRoomBannerView) findViewById(com.obdario.R.id.chatRoomBannerView);

        // 欢迎语
        bottomLinearLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_first_image);          // 欢迎语容器
        bannerTextView = (TextView) findViewById(com.obdario.R.id.tv_first_tips);            // 欢迎语
        backgroundImage = (ImageView) findViewById(com.obdario.R.id.iv_first_image);

        tipsView = (ChatMessageTipsView) findViewById(com.obdario.R.id.message_tips_view);

        onResumeRefresh();

        this.replyView = (ChatReplyView) this.findViewById(com.obdario.R.id.layout_reply);
        this.replyView.setClickCloseListener(this);

        initBottomInputView();

        this.roundFrameLayout = (CommonRoundFrameLayout) findViewById(com.obdario.R.id.top_message_box);
        this.roundFrameLayout.setRadius(DensityUtils.dp2px(this,10));
        // Other code reaches the open chat through this static. It is set during init, before data
        // loads.
        NewChatBaseActivity.activeInstance = this;
        this.chatDao = new CallRightDao(DBManager.getInstance().getDatabase(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")), ApplicationBase.instance);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(com.zq.ms.R.id.smartRefreshLayout);
        ChatRefreshHeader refreshHeader = new ChatRefreshHeader(this);
        // Installs the custom header and disables one refresh option. The listener below does the
        // history paging.
        smartRefreshLayout.a((com.scwang.smartrefresh.layout.b.g_2) refreshHeader);
        smartRefreshLayout.o(false);
        smartRefreshLayout.a((com.scwang.smartrefresh.layout.c.d_2) refreshLayout ->{
            // Pull-to-refresh and the scroll listener share lastJumpTime and isLoadingHistory.
            // Calls closer than 1000 ms apart, or made while history is loading, are dropped. For
            // example, a pull at t=5000 ms followed by reaching the top at t=5600 ms loads only
            // once.
            if (System.currentTimeMillis()-lastJumpTime>1000 && !isLoadingHistory){
                loadEarlierMessages();
                lastJumpTime = System.currentTimeMillis();
            }else {
                LogUtil.log("NewChatActivity","1秒内多次请求");
            }
            // Finishes the refresh header right away whether or not a load started, so the header
            // never stays stuck open while earlier messages arrive.
            smartRefreshLayout.c();
        } );

        messageList2 = (RecyclerView) findViewById(com.zq.ms.R.id.recyclerView);
        // A touch-down on the list while the tool panel is open closes the panel. Returning false
        // lets the list still scroll and take clicks.
        messageList2.setOnTouchListener((v, m) -> {
            if(m.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                if(autoHeightLayout.isToolPanelOpen()) {
                    resetInputState(true);
                }
            }
            return false;
        });
        messageList2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 正在拖动
                    case RecyclerView.SCROLL_STATE_SETTLING: // 正在自动滚动
                        isScrolling = true;
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager mLayoutManager = messageList2.getLayoutManager();
                if (mLayoutManager == null) return;
                if (mLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
                    int currentFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Loads only during a user drag or fling. Layout passes that land on position
                    // 0 without scrolling don't trigger paging.
                    if (isScrolling ) {
                        // 滑动到顶部时触发加载（避免重复触发）
                        if (currentFirstVisiblePosition == 0
                                && lastFirstVisiblePosition != currentFirstVisiblePosition) {
                            if (System.currentTimeMillis()-lastJumpTime>1000  && !isLoadingHistory ){
                                loadEarlierMessages();
                                lastJumpTime = System.currentTimeMillis();
                            }else {
                            LogUtil.log("NewChatActivity","1秒内多次请求");
                            }
                        }
                        // Updated only while scrolling, so the value is the position the last real
                        // scroll left.
                        lastFirstVisiblePosition = currentFirstVisiblePosition;
                    }

                }
            }
        });

        // 145 dp converted to pixels sizes both spacer panels. Layout params are created only
        // once, so calling init again keeps the existing panels.
        int bottomPadding = DensityUtils.dp2px(this, 145);

        if (this.topPanelParams == null) {
            this.topPanelParams = new AbsListView.LayoutParams(-1, bottomPadding);
        }
        if (this.bottomPanelParams == null) {
            this.bottomPanelParams = new AbsListView.LayoutParams(-1, bottomPadding);
        }

        if (this.topPanel == null) {
            this.topPanel = new LinearLayout(this);
            this.topPanel.setLayoutParams(this.topPanelParams);
        }

        if (this.bottomPanel == null) {
            this.bottomPanel = new LinearLayout(this);
            this.bottomPanel.setLayoutParams(this.bottomPanelParams);
        }


        tabHeightPx = DensityUtils.dp2px(this, 40);

        messageAdapter2 = new ChatItemPresenter(this);

        messageAdapter = new MessageChatAdapter(this,new ArrayList<>(),messageAdapter2);

        messageAdapter.bindToRecyclerView(messageList2);

        layoutManager = new LinearLayoutManager(this);
        // The layout manager must be set before loadChatData, which fills the list and scrolls it.
        messageList2.setLayoutManager(layoutManager);        //建立聊天者 用户id
        String chatId = getIntent().getStringExtra("userid");

        initAudioViews();

        topPanelHeight = DeviceInfoUtils.dpToPx(this, 145.0F);
        bottomPanelHeight = DeviceInfoUtils.dpToPx(this, 145.0F);

        // Must run after the adapter is bound, since loading writes into messageAdapter.
        loadChatData(chatId, true);


        onKeyboardHidden();

        // The callback is attached before any recording can start from the input view.
        audioRecorder.listener = recorderCallback;

        photoPath = FileManager.photoDir + "/temp.jpg";
        cropOutputPath = FileManager.tempDir + "/temp.jpg";

        initFromIntent(true);

        screenWidth = getResources().getDisplayMetrics().widthPixels;


        // 初始化发送消息框
        autoHeightLayout = (AutoHeightLayout) findViewById(com.obdario.R.id.rootView);
        this.bottomContainerView = findViewById(com.obdario.R.id.editTextPanel);

        autoHeightLayout.setAutoHeightLayoutView(findViewById(com.obdario.R.id.toolPanel));
        autoHeightLayout.setOnResizeListener2(new AutoHeightLayout.ResizeListener() {
            @Override
            public void onSoftKeyboardShown(int keybordH) {
                super.onSoftKeyboardShown(keybordH);
                // A shown keyboard closes the function panel, and isFirstLoad3 forces a fresh
                // visibility reload. The red-packet fragment keeps the input bar hidden while it
                // is shown.
                bottomInputView.setFunctionState(false, 3);
                isFirstLoad3 = true;
                reloadAfterVisibility(true);
                if ("ChatRedPacketSendFragment_TAG".equals(NewChatActivity.this.currentFragmentTag)) {
                    bottomInputView.hide();
                }else {
                    bottomInputView.show();
                }



            }

            @Override
            public void onSoftKeyboardHidden(int keybordH) {
                super.onSoftKeyboardHidden(keybordH);
                // When the keyboard hides, focus is cleared and the input bar is shown again if it
                // was hidden.
                inputEditText.clearFocus();
                if(!bottomInputView.isInputShown()) {
                    bottomInputView.show();
                }
            }
        });

        // Assumes inputEditText was set by initBottomInputView, which runs earlier in this method.
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setFilters(new InputFilter[]{inputFilter});

        restoreDraft();

        this.fragmentContainer = (FrameLayout) findViewById(com.zq.ms.R.id.fl_container_halfgift);
        this.fragmentContainer.setVisibility(View.GONE);

        // 点击欢迎语图片发送动图消息
        this.backgroundImage.setOnClickListener(view -> {
            // Sends only when the profile has a first-chat message with a non-empty webp name. The
            // preview image is attached unless play_on_chat is "0".
            if ( userInfo != null && userInfo.getFirst_chat_message() != null && StringUtils2.isNotEmpty(userInfo.getFirst_chat_message().getWebp_name())) {
                FirstChatMessageBean firstMsg = userInfo.getFirst_chat_message();
                MessageExt messageExt = new MessageExt();
                messageExt.setWebp(firstMsg.getWebp_url());
                messageExt.setImage_type(1);
                messageExt.setWebp_name(firstMsg.getWebp_name());
                if (!"0".equals(firstMsg.getPlay_on_chat())){
                    messageExt.setWebp_image(firstMsg.getWebp_image());
                }
                sendMessage("", 1, "", 0L, null, messageExt);
            }
        });

        intimacyVoiceSetting = ConfigStore.getInstance().getString("key_intimacy_voice", "-1");
        refreshChatTitle(false);

        // Blog messages are fetched only for a logged-in user once the interval for this peer has
        // passed. The last blog id is stored per user and peer pair.
        if (ApplicationBase.getUserInfo() != null && ChatModuleManager.getInstance().isIntervalPassed(NewChatActivity.toUserId)) {
            new BlogMessageAsyncTask(this).execute(NewChatActivity.toUserId, PrefsStore.getString("lastblogid_" + ApplicationBase.getUserInfo().getUserid() + "_" + NewChatActivity.toUserId, ""));
        }

        initBottomLayout();

        subscribeEvents();
        launchCallWhenScreenOff(chatId);
        loadUnreadMessages();
    }

    private void refreshFirstImageVisibility() {
        // The welcome area shows only while the chat is empty and the profile has welcome text.
        if (messageAdapter != null && messageAdapter.getData().size() > 0) {
            bottomLinearLayout.setVisibility(View.GONE);
        } else {
            if (userInfo != null && userInfo.getFirst_chat_message() != null
                    && StringUtils2.isNotEmpty(userInfo.getFirst_chat_message().getContent())) {
                bottomLinearLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    private void openGiftPanel() {
        // Gift display mode 0 opens the gift shop screen and mode 1 shows the in-page fragment.
        // Any other value does nothing.
        int giftListShowType = ParseUtils.toInt(PrefsStore.getString("gift_list_show_type", "0"));
        if (giftListShowType == 0) {
            Intent intent = new Intent(this, GiftShopActivity.class);
            intent.putExtra("userId", toUserId);
            intent.putExtra("giftScene", "new_chat");
            intent.putExtra("index", 1);
            startActivity(intent);
        } else if (giftListShowType == 1) {
            showGiftFragment();
        }
    }
    private void adjustRefreshTopMargin() {
        // When the top message box is visible, the refresh layout moves down 58 dp so the box
        // doesn't cover it.
        if (roundFrameLayout.getVisibility() == View.VISIBLE) {
            // 顶部消息框显示：刷新头部下移
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) smartRefreshLayout.getLayoutParams();
            params1.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 58);
            smartRefreshLayout.setLayoutParams(params1);
        } else {
            // 顶部消息框隐藏：刷新头部恢复原位
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) smartRefreshLayout.getLayoutParams();
            params1.topMargin = 0;
            smartRefreshLayout.setLayoutParams(params1);
        }
    }


    private void sendVoiceMessage(){
        // Nothing is created without audio record permission. The call message id is the login
        // user id followed by the current time in milliseconds. Unless chatType2 is 1, the flicked
        // state is saved as 0.
        isChatActive = false;
        if (checkRecordAudioPermission()) {
            voiceCallMsgId = loginUserid+System.currentTimeMillis();
            ChatMessage chatMessage2 = ChatMessageManager.createMessage(loginUserid, toUserId, ApplicationBase.getUserInfo().getNickname(), voiceCallMsgId, "一对一语音", 3, "", 0L, 13, "receiver");
            if (this.chatType2 != 1) {
                this.chatDao.saveFlicked(toUserId, 0);
            }

            // The message is written to the database and the recent list first, then to the
            // adapter, so paging can resolve its row id later.
            messageDao.insertMessage(chatMessage2);
            getRecentDao().saveOrUpdate(CommonUtils.toRecentMessage(chatMessage2,false));
            messageAdapter.getData().add(chatMessage2);
            notifyAdapter(messageAdapter);
            refreshFirstImageVisibility();
            reloadAfterVisibility(true);
        }
    }
}
