package com.obdario.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.cache2.UserBehaviorDao;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.NewchatTopMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.chat.view.EnteringItemView;
import com.obdario.chat.view.MessageChatBottomInputView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.db.DBManager;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.registry.ChatCallbackRegistry;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.PermissionDialogUtils;
import com.obdario.common.util.PermissionRequestHelper;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.text.TextEncodeUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.match.task.MatchQuickMsgTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserBehavior;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.RecevierMessageInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Route(path = "/app/NewChatActivity")
@EventRegister
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback,
        FunctionPanelFragment.OnFunctionClickListener, ExpressPanelFragment.OnExpressClickListener, BigExpressPopWindow.OnBigExpressListener,
        AndroidFragmentApplication.Callbacks, ChatContract.View2,
        EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener,
        KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelListener {

    public static String           currentChatId     = "";
    public static String           chatUserId        = "";
    /**
     * 快速消息
     */
    public static List<MatchQuickMessageBean> quickMessageList;
    private       CallRightDao   chatDao;
    private       ChatTitleView  chatTitleView;            // 标题栏
    private       EnteringItemView enteringItemView;
    int                          listScrollState;
    private       UnReadMsgView  unReadMsgView;
    private       boolean        isFirstLoad;
    private       boolean        isPaused;
    public        ChatMessageDao messageDao;
    private       int            lastItemCount;
    private       boolean        isSending;
    private       AutoHeightLayout autoHeightLayout;
    private       boolean        isKeyboardShown;
    private       MessageChatBottomInputView bottomInputView;
    private       ChatReplyView  replyView;
    private       boolean        isReplying;
    private       int            replyType;
    public        MessageChatAdapter messageAdapter;
    private       EditText       inputEditText;
    private       int            pickerRequestCode;
    public        Map<String, String> extraParams;
    private       RelativeLayout bottomLayout;
    private       ImageView      imageView;
    private       Observable<EventMsg> eventObservable;
    private       ChatContract.Presenter chatPresenter;

    private       UserInfo       userInfo       = null;  // 个人信息
    private       int            chatType       = 0;
    private       Vibrator       vibrator       = null;  // 震动管理
    private       float          scrollOffset    = 0f;
    private       int            unreadCount         = 0;
    private       List           messageList    = new ArrayList();
    private       int            emojiPanelHeight = 226;

    private       int            firstVisiblePosition = 0;
    private       boolean        scrollToBottomOnLoad  = true;
    private boolean autoLoadEnabled = true;

    private String autoOpenVoiceFlag    = "0";
    private String autoOpenKeyboardFlag = "0";
    private int    maxInputLength       = 400;

    private boolean hasFetchedLatest = false;

    private long searchLongId = -1;
    private int pageSize = 15;

    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    private boolean isAutoScroll = true;

    private Runnable pendingRunnable;
    private int softInputHeight;
    public RecevierMessageInterface receiverMessageInterface;
    boolean isLoadingHistory;
    private boolean isFirstResume;

    private RxPermissions rxPermissions;

    private void openLocationSelect() {
        Intent intent = new Intent(this, SelectLocationActivity.class);
        startActivityForResult(intent, 7);
    }

    /**
     * 检测录音权限
     */
    private boolean checkRecordAudioPermission() {
        // Without RECORD_AUDIO the permission screen is opened for result code 9 and nothing
        // records now.
        if (!PermissionUtils.hasPermission(com.rensavio.android.sdk.base.config.GlobalConfig.appContext, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                    .navigation(this, 9);
            return false;
        }

        // Above API 22 runtime permission is asked through RxPermissions and recording starts only
        // in onNext when granted; older versions record straight away.
        if (Build.VERSION.SDK_INT > 22) {
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(NewChatActivity.this);
            }
            rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            AppLogs.logWarningWithTag("Jordan", "aBoolean==" + aBoolean);
                            if (aBoolean) {
                                startRecording();
                            } else {
                                PermissionDialogUtils.showPermissionDialog(NewChatActivity.this, 1,
                                        "示例应用需要获取麦克风权限，才能录音。\n\n请在设置-应用-示例应用-权限中开启相关权限",
                                        new String[]{Manifest.permission.RECORD_AUDIO});
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            startRecording();
        }

        // Always returns false, even when recording starts, so callers cannot use the result as a
        // grant signal.
        return false;
    }

    /**
     * 启动通话界面
     */
    private void startCall() {
        // Intercepted calls stop here before any other check.
        if (CommonUtils.isCallIntercepted("2")) {
            return;
        }
        // A call screen is opened only when none is running and no instance is held, so two calls
        // never stack.
        if (!RTCStreamingActivity.isRunning && RTCStreamingActivity.instance == null) {
            // While uploading, the user is sent to the upload screen instead of starting the call.
            if (!AuthStateManager.getInstance().isUploading()) {
                if (userInfo != null) {
                    final Intent mIntent = new Intent(NewChatActivity.this,
                            com.obdario.common.manager.ChatCallVideoManager.getCallActivityClass());
                    mIntent.putExtra("role", 2);
                    mIntent.putExtra("userinfo", userInfo);
                    mIntent.putExtra("call_out", true);
                    mIntent.putExtra("called_userid", userInfo.getUserid());
                    startActivity(mIntent);
                }
            } else {
                Intent mIntent = new Intent(NewChatActivity.this, UpLoadingActivity.class);
                mIntent.putExtra("userinfo", userInfo);
                mIntent.putExtra("call_out", true);
                mIntent.putExtra("index", 2);
                startActivity(mIntent);
            }
        }
    }

    private void refreshChatOnResume() {
        if (CommonUtils.checkCallInProgress("2")) {
            return;
        }
        resetInputState(true);
        // The session is set up again only when no chat key is held, and the call right is reset
        // to 0 unless chatType is 1.
        if (StringUtil.isEmptyValue(currentChatId)) {
            initChatSession();
            if (chatType != 1) {
                chatDao.updateRight(chatUserId, 0);
            }
        }
    }

    private void requestLocationPermission() {
        // Coarse location is requested first, then fine, each through the helper with code 9911.
        // The picker opens only once both are held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PermissionRequestHelper.getInstance().requestPermissionForResult(Manifest.permission.ACCESS_COARSE_LOCATION, "chat_location", this, 9911);
            } else if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionRequestHelper.getInstance().requestPermissionForResult(Manifest.permission.ACCESS_FINE_LOCATION, "chat_location", this, 9911);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        6);
            } else {
                openLocationSelect();
            }
        } else {
            openLocationSelect();
        }
    }

    private void openImagePicker() {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionRequestHelper.getInstance().requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "chat_storage");
        } else {
            // The picker opens only when the new-image-picker preference is "1"; otherwise
            // granting storage does nothing here.
            if ("1".equals(PreferenceStore.getInstance().getString("common_KEY_CHAT_NEW_IMAGE_PICKER"))) {
                VideoConfig videoConfig = NewChatMessageHelper.getInstance().getVideoConfig();
                if (userInfo != null) {
                    videoConfig.setSupport_video(userInfo.getSupport_video());
                    videoConfig.setTime_video(userInfo.getTime_video());
                }
                // The request code is kept so the result can be matched to this picker launch.
                pickerRequestCode = 188;
                ImagePickerUtils.openPicker(this, "3", true, videoConfig, true, 188,
                        "1".equals(PreferenceStore.getInstance().getString("common_KEY_CHAT_NEW_HALF_IMAGE_PICKER")));
            }
        }
    }

    private void startRecordIfPermitted() {
        // Only API 23+ checks RECORD_AUDIO here; on older versions the session starts directly.
        if (Build.VERSION.SDK_INT > 22) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                        .navigation();
                return;
            }
        }
        initChatSession();
    }

    private void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Loads the page older than searchLongId, topping it up from remote history when isHMEnabled()
     * is on.
     */
    private ChatMessageListData loadMessagesBefore() {
        isLoadingHistory = true;
        Logger2.logWithModule("NewChatActivity", "数据库", "前一页数据 handleMessageListBefore searchLongId:" + searchLongId);

        ChatMessageListData data = new ChatMessageListData();

        LinkedList<ChatMessage> tmpMessages1 = null;
        // Once hasFetchedLatest is set the database is not read, so tmpMessages1 stays null and
        // only the remote path below (if enabled) can fill the page.
        if (!hasFetchedLatest) {
            tmpMessages1 = messageDao.getMessagesBefore(chatUserId, searchLongId, pageSize, CommonUtils.isHMEnabled());
        }

        int originalSize = 0;
        // 检测数据库加载
        if (ObjectUtils.isNotEmpty(tmpMessages1)) {
            originalSize = tmpMessages1.size();
            ChatMessage tmpFirst = tmpMessages1.get(0);
            removeLastTipMessage(tmpMessages1);
            prepareMessages(tmpMessages1);
            applyUserExt(tmpMessages1);

            // Invalid messages are filtered only when isHMEnabled() is off; the count that remains
            // is passed on as netSize.
            if (!CommonUtils.isHMEnabled()) {
                int count = removeInvalidMessages(tmpMessages1);
                data.setNetSize(count);
            }
        }

        if (CommonUtils.isHMEnabled()) {
            // 数据库条数小于分页数量
            if (originalSize < pageSize && !isRefreshing) {

                // 消息列表数据
                if (tmpMessages1 == null) {
                    tmpMessages1 = new LinkedList<>();
                }
                // The third argument is the inverse of shouldRequestUser for the peer, so a remote
                // request for the peer follows the manager's rule.
                LinkedList<ChatMessage> service = loadHistoryMessages(data, tmpMessages1,
                        !RecentChatManager.getInstance().shouldRequestUser(getPeerUserId()), true);
                // A short or empty remote result while the peer still needs requests flags
                // isRefreshing, which blocks the next top-up at the check above. If isRefreshing
                // was already set, the batch is cleared.
                if (RecentChatManager.getInstance().shouldRequestUser(getPeerUserId())
                        && (ObjectUtils.isEmpty(service) || service.size() < 20)) {
                    if (isRefreshing) {
                        service.clear();
                    }
                    isRefreshing = true;
                }
                if (EmptyUtils.isNotEmpty(service)) {
                    // 头部倒叙
                    Collections.reverse(service);
                    for (ChatMessage message : service) {
                        if (!messageAdapter.getData().contains(message)) {
                            tmpMessages1.add(0, message);
                        }
                    }
                }
                // After merging, originalSize becomes the merged count, not the local count, so
                // the caller sees the size that includes remote rows.
                originalSize = tmpMessages1.size();

                // Tip removal, preparation and user ext run again because the merged list now
                // holds remote messages that have not been through them.
                if (tmpMessages1.size() > 0) {
                    removeLastTipMessage(tmpMessages1);
                    prepareMessages(tmpMessages1);
                    applyUserExt(tmpMessages1);
                }

                data.setService(true);
            }
        }

        // Never hands a null list to the caller: an empty page comes back as an empty LinkedList
        // with originalSize 0.
        if (tmpMessages1 == null) {
            tmpMessages1 = new LinkedList<>();
        }
        data.setMessages(tmpMessages1);
        data.setOriginalSize(originalSize);

        return data;
    }

    private void initInputState() {
        SoftInputUtils.hideSoftInput(this, inputEditText);
        showTextInput();
        imageView.setVisibility(View.GONE);
        reloadAfterVisibility(true);
    }

    private void loadMessagesIfKeyPresent() {
        if (StringUtil.isEmptyValue(currentChatId)) {
            requestNearbyPeer();
        }
    }

    /**
     * 恢复输入草稿
     */
    private void restoreDraft() {
        UserBehavior userBehavior = new UserBehaviorDao(DBManager.getInstance().getDatabase(loginUserid), NewChatActivity.this).getUserBehavior(chatUserId);
        if (userBehavior == null) {
            showInputPanel(false);
        } else {
            // Draft and reply state are restored only when there is a draft or a reply is pending.
            if (!TextUtils.isEmpty(userBehavior.getDraft()) || userBehavior.getIsReply() == 1) {
                if (userBehavior.getIsReply() == 1) {
                    isReplying = true;
                    replyType = userBehavior.getReplyType();
                    replyView.setReplyName(StringUtils2.nullToEmpty(userBehavior.getReplyName()));
                    replyView.setReplyContent(StringUtils2.nullToEmpty(userBehavior.getReplyContent()));
                    replyView.setReplyMsgId(StringUtils2.nullToEmpty(userBehavior.getReplyMsgId()));
                    replyView.setReplyIsMe(StringUtils2.nullToEmpty(userBehavior.getReplyIsMe()));
                    showReplyLayout();
                }
                if (!TextUtils.isEmpty(userBehavior.getDraft())) {
                    inputEditText.setText(TextEncodeUtil.decode(NewChatActivity.this, userBehavior.getDraft()));
                    // Cursor goes to the end of the restored draft.
                    inputEditText.setSelection(inputEditText.getText().length());
                }
                if (autoHeightLayout != null && !autoHeightLayout.isKeyboardShowing()) {
                    if (1 == userBehavior.getInputWay()) {
                        // Keyboard is shown 300 ms later, only for input way 1 and when it is not
                        // already up, giving the layout time to settle.
                        inputEditText.postDelayed(() -> SoftInputUtils.showSoftInput2(NewChatActivity.this, inputEditText), 300);
                    }
                }
            }
            // Input way 0 resets to the text input with the keyboard hidden; any other value shows
            // the input panel.
            if (userBehavior.getInputWay() == 0) {
                initInputState();
            } else {
                showInputPanel(false);
            }
        }
    }

    private LinkedList<ChatMessage> loadMessagesAfter() {
        LinkedList<ChatMessage> tmpMessages1;
        Logger2.logWithModule("NewChatActivity", "数据库", "后一页数据 handleMessageListAfter searchLongId:" + searchLongId);
        // Loads the page newer than searchLongId. It can return null when the query finds nothing,
        // so callers must check it.
        tmpMessages1 = messageDao.getMessagesAfter(chatUserId, searchLongId, pageSize, CommonUtils.isHMEnabled());
        if (ObjectUtils.isNotEmpty(tmpMessages1)) {
            prepareMessages(tmpMessages1);
            applyUserExt(tmpMessages1);

            if (!CommonUtils.isHMEnabled()) {
                removeInvalidMessages(tmpMessages1);
            }
            Logger2.log("NewChatActivity", "有效数据查询：" + tmpMessages1.size());
        } else {
            Logger2.log("NewChatActivity", "有效数据查询为空");
        }

        return tmpMessages1;
    }

    /**
     * 处理聊天用户信息
     */
    private void saveUserCache() {
        if (userInfo == null) {
            return;
        }
        boolean saveUserCacheFlag = false;
        GsonParser gsonParser = new GsonParser();
        UserCacheExtEntity userCacheExtEntity = getUserCacheExt();
        // 未收到消息配置信息
        String unReceiveConfig = gsonParser.toJson(userInfo.getUnreceived_config());
        // Each field is compared as JSON with the cache, with null treated as empty. The cache is
        // written only when one of them changed, once at the end.
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getUnReceiveData()).equals(unReceiveConfig)) {
            userCacheExtEntity.setUnReceiveData(unReceiveConfig);
            saveUserCacheFlag = true;
        }
        // 聊天设置配置信息
        String chatSetting = gsonParser.toJson(userInfo.getChat_setting());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getChatSetting()).equals(chatSetting)) {
            userCacheExtEntity.setChatSetting(chatSetting);
            saveUserCacheFlag = true;
        }
        String accostData = gsonParser.toJson(userInfo.getFirst_chat_message());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getFirst_chat_message()).equals(accostData)) {
            userCacheExtEntity.setFirst_chat_message(accostData);
            saveUserCacheFlag = true;
        }
        // 积分配置信息
        String userJifen = gsonParser.toJson(userInfo.getUser_jifen());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getUser_jifen()).equals(userJifen)) {
            userCacheExtEntity.setUser_jifen(userJifen);
            saveUserCacheFlag = true;
        }
        String applyData = gsonParser.toJson(userInfo.getApply_data());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getApply_data_json()).equals(applyData)) {
            userCacheExtEntity.setApply_data_json(applyData);
            saveUserCacheFlag = true;
        }

        // 保存缓存
        if (saveUserCacheFlag) {
            CacheManager.getInstance().saveUserCacheExt(userInfo.getUserid(), userCacheExtEntity);
        }
        // 更新通话按钮
        bottomInputView.setCallIcon(userInfo.getCall_button_icon());
    }

    /**
     * Builds the page of messages around searchLongId (e.g. jumping to a searched message).
     * originalSize counts rows before tip removal and filtering, so callers can compare it against
     * the page size.
     */
    private ChatMessageListData loadMessagesAround() {
        isLoadingHistory = true;
        ChatMessageListData data = new ChatMessageListData();
        LinkedList<ChatMessage> tmpMessages1 = new LinkedList<>();
        String serverIdStr = "";
        // The server id is looked up only when isHMEnabled() is on; otherwise serverIdStr stays
        // empty and the local-id branch runs.
        if (CommonUtils.isHMEnabled()) {
            ChatMessage chatMessageObj = messageDao.getMessageById(searchLongId);
            if (chatMessageObj != null && StringUtils2.isNotEmpty(chatMessageObj.getServerId())) {
                serverIdStr = chatMessageObj.getServerId();
            }
        }

        int originalSize = 0;

        if (StringUtils2.isNotEmpty(serverIdStr)) {
            // Asks for 21 rows around the server id so that a 21st row, if present, shows that
            // more messages lie beyond this page of 20.
            LinkedList<ChatMessage> messageList = messageDao.getMessagesByServerId(chatUserId, serverIdStr, 21);
            if (EmptyUtils.isNotEmpty(messageList)) {
                // Only a 21st row is taken off and used as searchMoreId; it is never shown in this
                // page.
                if (messageList.size() > 20) {
                    ChatMessage chatMessageItem = messageList.remove(messageList.size() - 1);
                    data.setSearchMoreId(chatMessageItem.getDbLongId());
                }

                originalSize += messageList.size();
                removeLastTipMessage(messageList);
                prepareMessages(messageList);
                applyUserExt(messageList);
                tmpMessages1.addAll(messageList);
            }

            //条数不足20条
            if (originalSize < 20) {
                // Tops the list up to 20 from the start of the conversation: needed = 20 -
                // collected + 1, the extra row only showing whether more remain. With 8 collected
                // it asks for 13, keeps 12 and sets searchMoreId from the 13th.
                int pageSize = 20 - tmpMessages1.size() + 1;
                LinkedList<ChatMessage> list = messageDao.getMessagesAround(chatUserId, 0, pageSize, CommonUtils.isHMEnabled());
                if (EmptyUtils.isNotEmpty(list)) {
                    // A full page means at least one more row exists; that probe row is removed
                    // and its id kept as searchMoreId for the next load.
                    if (list.size() == pageSize) {
                        ChatMessage chatMessageItem = list.remove(list.size() - 1);
                        data.setSearchMoreId(chatMessageItem.getDbLongId());
                    }

                    originalSize += list.size();
                    removeLastTipMessage(list);
                    prepareMessages(list);
                    applyUserExt(list);
                    tmpMessages1.addAll(list);
                }
            }
        } else {
            // Without a server id the page is read around searchLongId by local id, 21 rows so the
            // last can act as the "more remain" probe.
            LinkedList<ChatMessage> list = messageDao.getMessagesAround(chatUserId, searchLongId, 21, CommonUtils.isHMEnabled());
            if (EmptyUtils.isNotEmpty(list)) {
                // Exactly 21 rows back means more data exists past this page; the probe row is
                // removed and its id stored for paging.
                if (list.size() == 21) {
                    ChatMessage chatMessageItem = list.remove(list.size() - 1);
                    data.setSearchMoreId(chatMessageItem.getDbLongId());
                }
                originalSize += list.size();
                removeLastTipMessage(list);
                prepareMessages(list);
                applyUserExt(list);
                tmpMessages1.addAll(list);
            }
        }

        data.setMessages(tmpMessages1);
        data.setOriginalSize(originalSize);

        return data;
    }

    private boolean isChatHistoryEnabled() {
        return "1".equals(ApplicationBase.getAfterBean().getChat_history_enter());
    }

    /**
     * Variant of loadMessagesBefore used without the service flag: data.setService is never called
     * here.
     */
    private ChatMessageListData loadMessagesBeforeNoService() {
        isLoadingHistory = true;
        Logger2.logWithModule("NewChatActivity", "数据库", "前一页数据 handleMessageListBefore searchLongId:" + searchLongId);

        ChatMessageListData data = new ChatMessageListData();

        LinkedList<ChatMessage> tmpMessages1 = null;
        if (!hasFetchedLatest) {
            tmpMessages1 = messageDao.getMessagesBefore(chatUserId, searchLongId, pageSize, CommonUtils.isHMEnabled());
        }

        int originalSize = 0;
        // 检测数据库加载
        if (ObjectUtils.isNotEmpty(tmpMessages1)) {
            originalSize = tmpMessages1.size();
            ChatMessage tmpFirst = tmpMessages1.get(0);
            removeLastTipMessage(tmpMessages1);
            prepareMessages(tmpMessages1);
            applyUserExt(tmpMessages1);

            if (!CommonUtils.isHMEnabled()) {
                int count = removeInvalidMessages(tmpMessages1);
                data.setNetSize(count);
            }
        }

        if (CommonUtils.isHMEnabled()) {
            // 数据库条数小于分页数量
            if (originalSize < pageSize) {

                // 消息列表数据
                if (tmpMessages1 == null) {
                    tmpMessages1 = new LinkedList<>();
                }

                LinkedList<ChatMessage> service = loadHistoryMessages(data, tmpMessages1,
                        !RecentChatManager.getInstance().shouldRequestUser(getPeerUserId()), false);
                if (RecentChatManager.getInstance().shouldRequestUser(getPeerUserId())
                        && (ObjectUtils.isEmpty(service) || service.size() < 12)) {
                    if (isRefreshing) {
                        service.clear();
                    }
                    isRefreshing = true;
                }
                // The remote batch is put before the local rows without reversing and without the
                // adapter duplicate check done in loadMessagesBefore.
                tmpMessages1.addAll(0, service);
                originalSize = tmpMessages1.size();

                if (tmpMessages1.size() > 0) {
                    removeLastTipMessage(tmpMessages1);
                    prepareMessages(tmpMessages1);
                    applyUserExt(tmpMessages1);
                }
            }
        }

        if (tmpMessages1 == null) {
            tmpMessages1 = new LinkedList<>();
        }
        data.setMessages(tmpMessages1);
        data.setOriginalSize(originalSize);

        return data;
    }

    private String getShortNickname() {
        String nickname = "";
        if (userInfo != null && !StringUtils2.isBlank(userInfo.getNickname())) {
            nickname = userInfo.getNickname();

            try {
                // 取前6个中文字符
                if (nickname.getBytes("GB18030").length / 2 > 6) {//如果超出字数
                    // Cuts from the end one char at a time until the prefix fits in 6 units, then
                    // adds "...". A 10-character Chinese name becomes its first 6 plus "...".
                    for (int i = nickname.length() - 1; i >= 0; i--) {//循环去截取
                        String substring = nickname.substring(0, i);
                        if (substring.getBytes("GB18030").length / 2 <= 6) {
                            nickname = substring + "...";//到合适的字数之后，停止截取
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return nickname;
    }


    private void showNoticeMessage() {
        HashMap m = CommonUtils.getNoticeUserIdMap();
        // A notice top message is saved only while the number of noticed users stays under the
        // configured limit. A limit that fails to parse gives a negative number, so nothing is
        // added.
        if (m.size() < StringUtil.parseIntOrNegative(ApplicationBase.getAfterBean().getUser_open_notice_num()).intValue()) {
            if (!isTopMessageSaved()) {
                NewchatTopMessage topMessage = buildTopMessage();
                // The peer is recorded in the map before saving, so isTopMessageSaved checks and
                // the limit count include this user next time.
                m.put(topMessage.getFromUserid(), topMessage.getFromUserid());
                PreferenceStore.getInstance().putString("common_key_notice_userid_list_" + UserSession.getInstance().getUserId(), new GsonParser().toJson(m));
                NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(topMessage);
            }
            dismissNoticeBanner();
        }
    }

    /**
     * 显示快速消息
     */
    private void showQuickAccost() {
        // Quick accost shows only when enabled by config and not while loading more. An empty
        // cache triggers a fetch instead of showing.
        if ("1".equals(ApplicationBase.getAfterBean().getPrivate_chat_quickaccost_show()) && !isLoadingMore) {
            if (EmptyUtils.isEmpty(quickMessageList)) {
                chatPresenter.openChatWindow(chatUserId, MatchQuickMsgTask.qualityType);
            } else {
                showQuickMessageList(quickMessageList);
            }
        }
    }

    private void removeNoticeUser() {
        // Only a peer that has a registered callback is removed, and the mask list is saved again
        // only then.
        if (ChatCallbackRegistry.getInstance().callbackMap.get(StringUtil.nullToEmpty(chatUserId)) != null) {
            ChatCallbackRegistry.getInstance().callbackMap.remove(StringUtil.nullToEmpty(chatUserId));
            CommonUtils.saveMaskUserIds(ChatCallbackRegistry.getInstance().callbackMap);
        }
    }

}
