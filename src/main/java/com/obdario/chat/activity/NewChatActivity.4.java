package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.rensavio.android.data.db.dao.cache.UserCacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.NewchatTopMessageDao;
import com.obdario.chat.data.bean.ChatSettingPageBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FriendApplyDataBean;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.entity.ShowChatVideoPopupBean;
import com.obdario.chat.model.bean.FirstChatMessageBean;
import com.obdario.chat.model.bean.UnReceivedConfig;
import com.obdario.chat.model.bean.UserJifenBean;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatMessagePopupView;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.chat.view.ChatWebpAnimView;
import com.obdario.chat.view.EnteringItemView;
import com.obdario.chat.view.MessageChatBottomInputView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.common.asynctask.ChatInfoTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionCompat;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AscTaskCallback;
import com.obdario.event.callback.TaskResultListener;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.friend.dao.FriendlyDao;
import com.obdario.live.entity.AccostInfo;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Route(path = "/app/NewChatActivity")
@EventRegister
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, TaskResultListener, AscTaskCallback, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener,
        BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.ChatView,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiClickListener, EmojiFragment.OnEmojiDeleteListener,
        KeyboardChangeListener.KeyboardListener, EmojiFragment.OnEmojiTabSelectedListener {
    public static String chatUserId = "";
    private CallRightDao chatDao;
    private ChatTitleView chatTitleView;
    private TextView tv_bottom_tip;
    private EnteringItemView enteringItemView;
    int scrollState;
    private ImageView backButton;
    private UnReadMsgView unReadMsgView;
    private RelativeLayout editTextBox;
    private boolean isUnreadBtnShow;
    public ChatMessageDao messageDao;
    private AutoHeightLayout autoHeightLayout;
    private MessageChatBottomInputView bottomInputView;
    private ChatReplyView chatReplyView;
    private LinearLayoutManager layoutManager;
    private AudioView audio_view;
    private ImageView bottomGoldPopView;
    public MessageChatAdapter messageAdapter;
    public EditText inputEditText;
    private TextView sendButton;
    private Fragment currentPanelFragment;
    private UserCacheExtEntity userCacheExt;
    public Map<String, String> extraParams;
    private ChatMessagePopupView messagePopupView;
    private ChatWebpAnimView webpAnimView;
    private RxPermissions rxPermissions;
    private WaveViewSquare2 audio_record_waveview;
    public AccostInfo accostInfo;
    private RelativeLayout rl_bottom_layout;
    private ImageView quick_message_btn;
    private TextView audio_record_time;
    public RecentMessage recentMessage;
    public CommonRoundFrameLayout applyLayout;
    private TextView audio_record_hint;
    private ChatContract.Presenter chatPresenter;
    private long lastActiveTime;
    private UserInfo userInfo = null;
    private Animation fromBottomAnim = null;
    private boolean autoScroll = true;
    private int unreadCount = 0;
    private org.xutils.common.Callback.Cancelable requestCallback = null;
    private boolean isCameraReturned = false;
    private float scrollOffset = 0.0f;
    UserConstants userConstants = new UserConstants();
    private List<RedPacket> redPacketList = new ArrayList<>();
    private int redPacketIndex = 0;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private RetractHelper retractHelper = new RetractHelper(false);
    private int emojiPanelHeight = 226;
    private boolean isInitialized = false;
    private GsonParser jsonParser = new GsonParser();
    private boolean isOpenCamera = false;
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    private int maxInputLength = 400;
    private int pageSize = 15;
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    private boolean isPanelShowing = false;
    private Runnable delayRunnable;

    private void initUnreadButton() {
        if ("1".equals(ApplicationBase.getAppSetting().getNext_unread_button_show())) {
            NewChatActivity activity = this;
            Observable.<LinkedList<ChatMessage>>create(emitter -> emitter.onNext(RecentMsgManager.getInstance().getUnreadMessages(true)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> activity.handleUnreadMessages(list));
        } else {
            unReadMsgView.setVisibility(View.GONE);
            isUnreadBtnShow = false;
        }
    }

    private void hideAudioView() {
        if (audio_view != null && audio_view.getVisibility() == View.VISIBLE) {
            audio_view.setVisibility(View.GONE);
            resetBottomLayout();
        }
    }

    private void hideReplyView() {
        if (chatReplyView.getVisibility() == View.VISIBLE) {
            chatReplyView.setVisibility(View.GONE);
            setListAlpha(1.0F);
            setInputAlpha(1.0F);
        }
    }

    private void clearApplyData() {
        applyLayout.setTag(null);
        hideApplyBanner();
        if (userCacheExt != null) {
            userCacheExt.setApply_data_json("");
            UserCacheManager.getInstance().save(getChatUserId(), userCacheExt);
        }
    }

    private void clearEnteringState() {
        chatTitleView.setEntering(false);
        if (enteringItemView != null) {
            enteringItemView.setEntering(false);
        }
    }

    private void initAudioViews() {
        audio_record_time = (TextView) findViewById(com.obdario.R.id.tv_record_time);
        audio_record_hint = (TextView) findViewById(com.obdario.R.id.tv_record_hint);
        rl_bottom_layout = (RelativeLayout) findViewById(com.obdario.R.id.rl_bottom_layout);
        audio_record_waveview = (WaveViewSquare2) findViewById(com.obdario.R.id.waveViewSquare2);
        audio_view = (AudioView) findViewById(com.obdario.R.id.av_audio_view);
        fromBottomAnim = AnimationUtils.loadAnimation(this, com.obdario.R.anim.from_buttom_tomiddle);
        audio_view.setFromType("chat_translate");
        audio_view.setFastCallBack(new EventCallback() {
            @Override
            public void onEvent(int what, Object data) {
                if (what == 1) {
                    String msg = (String) data;
                    sendShareText(msg);
                    scrollToBottom();
                } else if (what == 2) {
                    autoScroll = true;
                    chatHandler.sendMessage(chatHandler.obtainMessage(12, data));
                }
            }

            @Override
            public void onEventWithArgs(int i, Object o, Object o1, Object o2) {

            }

        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBottomInputView() {
        bottomInputView = (MessageChatBottomInputView) findViewById(com.obdario.R.id.chatBottomInputView);
        bottomInputView.show();
        backButton = (ImageView)bottomInputView.findViewById(com.obdario.R.id.backButton);
        backButton.setOnClickListener(this);
        sendButton = (TextView)bottomInputView.findViewById(com.obdario.R.id.sendButton);
        inputEditText = (EditText)bottomInputView.findViewById(com.zq.ms.R.id.editText);
        quick_message_btn = (ImageView)bottomInputView.findViewById(com.obdario.R.id.quick_message_btn);
        quick_message_btn.setOnClickListener(this);
        tv_bottom_tip = (TextView)bottomInputView.findViewById(com.obdario.R.id.tv_speak);
        editTextBox = (RelativeLayout)bottomInputView.findViewById(com.obdario.R.id.editTextBox);
        tv_bottom_tip.setOnTouchListener(touchListener);
        bottomInputView.post(new Runnable() {
            public void run() {
                LogUtil.debug("NewChatActivity", "bottomHeight:" + bottomInputView.getHeight());
                emojiPanelHeight = (int) getResources().getDimension(com.obdario.R.dimen.common_emoji_pannel_height);

            }
        });

        bottomInputView.setOnClickFunctionListener((item, id, isActivated) -> {
            switch (id) {
                case 1:
                    refreshChatOnResume();
                    break;
                case 2: //图片
                    String config_picturedianshow = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId() + "_" + chatUserId, "0");
                    if ("0".equals(config_picturedianshow)) {
                        PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId() + "_" + chatUserId, "1");
                    }
                    resetInputState(true);
                    openImagePicker();
                    break;
                case 3: //表情
                    if(isActivated) {
                    String config_bottom_point_emoji = PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(), "0");
                    if ("0".equals(config_bottom_point_emoji)) {
                        PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(), "1");
                    }
                        autoHeightLayout.openPanel(emojiPanelHeight);
                    switchPanelFragment(EmojiFragment.class);
                    SoftInputUtils.hideSoftInput(this, inputEditText);
                        showVoiceInput();

                        this.quick_message_btn.setVisibility(View.VISIBLE);
                    ExpressModuleManager.getInstance().refreshExpressions();
                    }else {
                        SoftInputUtils.showSoftInput(this, inputEditText);
                    }

                    reloadAfterVisibility(true);
                    break;
                case 4:
                    requestLocationPermission();
                    break;
            }
        });
        clearInputDraft();
    }

    private void initWordLimit(){
        maxInputLength = 400;
        if (ApplicationBase.getAppSetting().getWord_limit() != null) {
            maxInputLength = StringUtil.parseInt(ApplicationBase.getAppSetting().getWord_limit().getOther()) * 2;
        }
        maxInputLength = maxInputLength > 0 ? maxInputLength : 400;
    }

    /**
     * 应用缓存的用户数据
     */
    private void applyCachedUserData() {
        if (userInfo == null) {
            return;
        }

        UserCacheExtEntity userCacheExt = getUserCacheExt();
        if(userCacheExt == null){
            return;
        }

        GsonParser parser = new GsonParser();
        if(StringUtils2.isNotEmpty(userCacheExt.getUnReceiveData()) && !"null".equals(userCacheExt.getUnReceiveData())){
            userInfo.setUnreceived_config(parser.fromJson(userCacheExt.getUnReceiveData(), UnReceivedConfig.class));
        }
        if(StringUtils2.isNotEmpty(userCacheExt.getChatSetting()) && !"null".equals(userCacheExt.getChatSetting())){
            userInfo.setChat_setting(parser.fromJson(userCacheExt.getChatSetting(), ChatSettingPageBean.class));
        }
        if(StringUtils2.isNotEmpty(userCacheExt.getFirst_chat_message()) && !"null".equals(userCacheExt.getFirst_chat_message())){
            userInfo.setFirst_chat_message(parser.fromJson(userCacheExt.getFirst_chat_message(), FirstChatMessageBean.class));
        }
        if(StringUtils2.isNotEmpty(userCacheExt.getUser_jifen()) && !"null".equals(userCacheExt.getUser_jifen())){
            userInfo.setUser_jifen(parser.fromJson(userCacheExt.getUser_jifen(), UserJifenBean.class));
        }
        if(StringUtils2.isNotEmpty(userCacheExt.getShowChatVideoPopup()) && !"null".equals(userCacheExt.getShowChatVideoPopup())){
            inputEditText.postDelayed(() -> {
                ShowChatVideoPopupBean chatVideoPopupBean = parser.fromJson(userCacheExt.getShowChatVideoPopup(), ShowChatVideoPopupBean.class);
                if(chatVideoPopupBean != null){
                    showVideoPopup(chatVideoPopupBean.getTips_content());
                }
            }, 200);
        }
        if(StringUtils2.isNotEmpty(userCacheExt.getApply_data_json()) && !"null".equals(userCacheExt.getApply_data_json())){
            FriendApplyDataBean applyDataBean = parser.fromJson(userCacheExt.getApply_data_json(), FriendApplyDataBean.class);
            userInfo.setApply_data(applyDataBean);
            if(applyDataBean != null){//显示申请界面
                updateApplyBanner();
            }
        }
    }

    private void refreshFunctionPanel(){
        if (currentPanelFragment != null && currentPanelFragment instanceof FunctionPanelFragment) {
            FunctionPanelFragment fragment = (FunctionPanelFragment) currentPanelFragment;
            fragment.refreshData();
        }
    }

    private String shareBody = "";
    private void handleShareBody() {
        shareBody = getIntent().getStringExtra("shareBody");
        if(!TextUtils.isEmpty(shareBody)){
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                if(!TextUtils.isEmpty(shareBody)){
                    shareBody = "";
                    if(chatPresenter != null && ApplicationBase.getCurrentUser().getFamily() != null){
                        chatPresenter.setLabel(ApplicationBase.getCurrentUser().getFamily().getId(), chatUserId);
                    }
                }
            }, 600);
        }
    }


    /**
     * 保存最近会话信息
     */
    private RecentMessage saveRecentMessage() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid()) && !TextUtils.isEmpty(userInfo.getFriendly())) {
            FriendlyDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).saveFriendly(chatUserId, userInfo.getFriendly());
        }
        RecentMessage recentChat = null;
        boolean isSuccess = false;
        if (null != messageAdapter && messageAdapter.getData() != null && messageAdapter.getData().size() > 0) {
            int lastIndex = messageAdapter.getData().size() - 1;
            for (int i = lastIndex; i >= 0; i--) {
                ChatMessage message = messageAdapter.getData().get(i);
                if (message != null && message.getCommType() != 8 && message.getCommType() != 19) {
                    if (message.getCommType() == 3 || message.getCommType() == 16) {
                        if(message.getMsgSendType() != null && !"send".equals(message.getMsgSendType()) && message.getState() == 5){
                            message.setState(6);
                        }
                    } else {
                        if (message.getMsgSendType() != null && !"send".equals(message.getMsgSendType()) && message.getCommType() != 2) {
                            message.setState(-1);
                        }
                        if (message.getAck() == 1 && message.getMsgSendType() != null && "send".equals(message.getMsgSendType())) {
                            message.setState(3);
                        }
                    }

                    recentChat = CommonUtils.toRecentMessage(message, false);

                    if((recentChat.getCommType() == 2
                            || recentChat.getCommType() == 9
                            || recentChat.getCommType() == 10) &&
                            UserSession.getInstance().getUserId().equals(recentChat.getFromUserid())) {
                        RecentMessage lastRecent = getChatDao().findRecentWithUserInfo(StringUtils2.nullToEmpty(chatUserId));
                        if (lastRecent!=null&&StringUtils2.nullToEmpty(lastRecent.getMsgID()).equals(recentChat.getMsgID())) {
                            recentChat.setState(lastRecent.getState());
                        }
                    }

                    //用户撤回了消息会话状态设置为撤回状态
                    if (recentChat.getUserExt()!=null&&recentChat.getState() == 22) {
                        if (recentChat.getUserExt().retract == 2) {
                            recentChat.setState(23);
                        }
                    }
                    if (recentMessage != null){
                        recentChat.setSystem_accost_tag(recentMessage.getSystem_accost_tag());
                        recentChat.setSaccost_girl_replay(recentMessage.getSaccost_girl_replay());
                        recentChat.setSaccost_boy_replay(recentMessage.getSaccost_boy_replay());
                    }
                    if("1".equals(ApplicationBase.getAppSetting().getClear_msg_mode())){
                        isSuccess = getChatDao().updateRecentMessage(recentChat);
                        if (!isSuccess)
                            recentChat = null;
                        break;
                    }else {
                        isSuccess = getChatDao().saveRecentMessage(recentChat);
                        break;
                    }

                }
            }
        }
        if (!isSuccess)
            getChatDao().removeUserMessages(chatUserId);
        return recentChat;
    }

    /**
     * 是否显示会话数据
     */
    private boolean hasVisibleMessages() {
        boolean flag = false;
        if (messageAdapter != null && messageAdapter.getData().size() > 0) {
            int lastIndex = messageAdapter.getData().size() - 1;
            for (int i = lastIndex; i >= 0; i--) {
                ChatMessage message = messageAdapter.getData().get(i);
                if (19 != message.getCommType()) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    private void initChatSession() {
        if (unreadCount == 0) {
            unreadCount = chatDao.getRight(chatUserId);
            if (unreadCount == -1) {
                unreadCount = messageDao.getCountByUserid(chatUserId);
                if (unreadCount > 0)
                    chatDao.saveRight(chatUserId, unreadCount);
            }
        }

        if (getIntent().getBooleanExtra("fromOut", false)) {
            handleCallEntry(0, "call");
            getIntent().putExtra("fromOut", false);
        }else if (userInfo != null) {
            String[] params = new String[]{ApplicationBase.getCurrentUser().getUserid(), userInfo.getUserid()};
            new ChatInfoTask(this, "chat", 16).startTask(params);
        }
    }

    private boolean isNoHeartBox() {
        return userInfo != null ? "1".equals(userInfo.getNo_heart_box()) : false;
    }

    private void requestRecordPermissions() {
        if(PermissionUtils.hasPermission(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")){
            rxPermissions
                    .request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                startCall();
                            } else {
                                if (PermissionCompat.checkPermission(NewChatActivity.this, "android.permission.CAMERA") != 0) {
                                    PermissionCompat.showPermissionDialog(NewChatActivity.this, 1,
                                            "\u964c\u751f\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                                            new String[]{"android.permission.RECORD_AUDIO"});
                                } else {
                                    PermissionCompat.showPermissionDialog(NewChatActivity.this, 1,
                                            "\u964c\u751f\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u5f55\u97f3\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                                            new String[]{"android.permission.RECORD_AUDIO"});
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation(this,8);
        }
    }

    /**
     * 当前置顶消息是否已保存
     * @return
     */
    private boolean isTopMessageSaved() {
        NewchatTopMessage topMessage = buildTopMessage();
        boolean flag = false;
        List<NewchatTopMessage> list = NewchatTopMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid()).getTopMessages(chatUserId);
        for (NewchatTopMessage msg : list) {
            if (msg != null && StringUtils2.nullToEmpty(topMessage.getBody()).equals(msg.getBody())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private boolean shouldShowUnreadButton() {
        int unReadMsgShowCount = PreferenceStore.getInstance().getInt("chat_KEY_UNREAD_MSG_SHOW_NUMBER");
        int unReadMsgShowCountConfig = StringUtil.parseInt(ApplicationBase.getAppSetting().getNext_unread_button_show_count());
        if (unReadMsgShowCount >= unReadMsgShowCountConfig)
            return false;
        PreferenceStore.getInstance().putInt("chat_KEY_UNREAD_MSG_SHOW_NUMBER", unReadMsgShowCount + 1);
        return true;
    }

    private boolean isRedHeartIconEnabled() {
        String isHongIconOpen = PreferenceStore.getInstance().getStringValue("common_key_redheart_icon_" + UserSession.getInstance().getUserId(), "1");
        return "1".equals(isHongIconOpen) ? true : false;
    }

    private void resetEnteringHelper() {
        if (enteringHelper.isInputting()) {
            enteringHelper.setInputting(false);
            clearEnteringState();
        }
    }

}
