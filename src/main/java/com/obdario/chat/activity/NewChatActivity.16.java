package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.ChatFunctionMenus;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NumberUtil;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragmentNew;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 会话页 Activity。
 */
@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks,
        ChatContract.View2, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {
    /**
     * Shared by every instance and guarded by tapLock. Case 7 of onData only moves it forward when
     * more than 1500 ms have passed since the last stored value.
     */
    public static long lastTapTime = 0;
    /** 当前聊天对象 ID。 */
    public static String chatUserId = "";
    /**
     * Monitor for lastTapTime. The read-compare-write in case 7 runs inside it, so two callers
     * can't both pass the 1500 ms check on the same old value.
     */
    public static Object tapLock = new Object();
    private TextView bottomTipView;
    private UnReadMsgView unReadMsgView;
    private boolean hasUnread;
    private boolean isFirstLoad;
    public ChatMessageDao messageDao;
    private RecyclerView messageList2;
    private AutoHeightLayout autoHeightLayout;
    private View bottomContainerView;
    private ChatReplyView replyView;
    private boolean isReplying;
    private int replyType;
    public MessageChatAdapter messageAdapter;
    private EditText inputEditText;
    private Fragment currentPanelFragment;
    public Map<String, String> extraParams;
    private RxPermissions rxPermissions;
    private ImageView imageView;
    private Observable<EventMsg> eventObservable;
    private String currentFragmentTag;
    private ChatContract.Presenter chatPresenter;
    private UserInfo userInfo = null;
    private org.xutils.common.Callback.Cancelable pendingRequest = null;
    UserConstants userConstants = new UserConstants();
    private int unreadCount2 = 0;
    private List<RedPacket> redPackets = new ArrayList<>();
    private int loadState = 0;
    String pendingText = "";
    private int pageSize = 15;
    private boolean isLoadingMore = false;

    /**
     * Dispatches adapter and panel callbacks by the "what" code. Most cases read fixed keys from
     * map, and several cast without checking. A missing "position" or "answer" key throws on
     * unboxing, and a wrong value type throws ClassCastException. Only cases 30 to 33 and 37 guard
     * against a null map.
     */
    @Override
    public void onData(int what, Map map) {
        switch (what) {
            case 1:
                handleGameModeClick(map);
                break;
            case 2:
                handleRedPacket(map);
                break;
            case 3:
                selectGameMode(38);
                break;
            case 6://重发
                // Retry path. Chat-box messages go back through the presenter with the current
                // chatUserId. All other types take the local resend path.
                if (map.get("chatMessage") instanceof ChatMessage) {
                    ChatMessage item = (ChatMessage) map.get("chatMessage");
                    if (MessageTypeUtils.isChatBoxMessage(item)) {
                        chatPresenter.sendChatMessage(chatUserId, item);
                    } else {
                        resendMessage(item);
                    }
                }
                break;
            case 7:
                synchronized (tapLock) {
                    // 距上次记录超过 1500 毫秒才更新时间
                    if (System.currentTimeMillis() - lastTapTime > 1500L) {
                        lastTapTime = System.currentTimeMillis();
                    }
                }
                break;
            case 8: {
                int position = (Integer) map.get("position");
                Object view = map.get("view");
                // Bounds check first, because position comes from the adapter callback and may be
                // stale after the list changed. For example, size 10 and position 10 is rejected,
                // and so is -1.
                if (view instanceof View && messageAdapter.getData().size() > position && position > -1) {
                    handleMessageItemClick((ChatMessage) messageAdapter.getData().get(position), (View) view);
                }
                break;
            }
            case 12: {
                ChatMessage message = (ChatMessage) map.get("item");
                int answerIndex = (Integer) map.get("answer");
                QuestionMessageEntity entity = new ServerInfoParser().parseQuestionMessage(message.getBody());
                // Rebuilds the message body by replacing the question text with
                // question-plus-answer text, then replaces the literal "answer" with "null". If
                // answerIndex is outside the answer list, get() throws before anything is sent or
                // saved.
                String content = message.getBody()
                        .replace(entity.getQuestion().getQcontent(),
                        "\u95ee\uff1a" + entity.getQuestion().getQcontent() + "\\n\u7b54\uff1a"
                        + ((AnswerEntity) entity.getAnswer().get(answerIndex)).getAcontent()).replace("answer", "null");
                // Order matters. The answer is submitted and marked answered in memory before the
                // text message goes out. The map is written to prefs last, so the persisted copy
                // includes this qaid.
                submitQuestionAnswer(entity.getQaid(), ((AnswerEntity) entity.getAnswer().get(answerIndex)).getAid());
                UserConstants.questionAsAnswer.put(entity.getQaid(), true);
                MessageExt ext;
                // A question whose user ext type is "4" keeps that type on the reply through a
                // fresh MessageExt with type 4. Otherwise the reply is sent with no ext.
                if (message.getUserExt() != null && "4".equals(message.getUserExt().getType())) {
                    ext = new MessageExt();
                    ext.setType(4);
                } else {
                    ext = null;
                }
                sendMessage(content, 11, "", 0L, null, ext);
                PrefsStore.commitString("questionAnswer", new Gson().toJson(UserConstants.questionAsAnswer));
                break;
            }
            case 13: {//消息回复
                ChatMessage replyMessage = (ChatMessage) map.get("chatMessage");
                // Only commType 7 messages can be quoted. The reply header is filled only when the
                // message carries a Reply entity, but the body is always copied into the input.
                if (replyMessage != null && replyMessage.getCommType() == 7) {
                    if (replyMessage.getUserExt() != null && replyMessage.getUserExt().getReply() != null) {
                        UserExt.Reply replyEntity = replyMessage.getUserExt().getReply();
                        isReplying = true;
                        replyType = ObdaRioMessageType.getCommonType(replyEntity.getBeReplyType());
                        replyView.setReplyName(replyEntity.getBeReplyName());
                        replyView.setReplyContent(replyEntity.getBeReplyContent());
                        replyView.setReplyMsgId(replyEntity.getBeReplyMsgId());
                        replyView.setReplyIsMe(replyEntity.getIsMe());
                        showReplyView();
                    }
                    inputEditText.setText(StringUtils2.nullToEmpty(replyMessage.getBody()));
                    // Puts the cursor after the copied text so typing appends to it.
                    inputEditText.setSelection(inputEditText.getText().length());
                    inputEditText.requestFocus();
                    // The keyboard is raised only when it is not already showing. If the bottom
                    // tip is visible, the voice input is switched as well after the soft input is
                    // requested.
                    if (!autoHeightLayout.isSoftInputShowing()) {
                        if (bottomContainerView.getVisibility() != View.VISIBLE) {
                            showInputPanel(false);
                        }
                        SoftInputUtils.showSoftInput2(this, inputEditText);
                        if (bottomTipView.getVisibility() == View.VISIBLE) {
                            showVoiceInput();
                        }
                    }
                }
                break;
            }
            case 14:
                handleKitsAnswer(map);
                break;
            case 15:
                handleKitsAnswer(map);
                break;
            case 16:
                stopVoiceRecorder();
                break;
            case 22:
                acceptChatBox(map);
                break;
            case 23:
                sendChatBoxCard(map);
                break;
            case 24:
                handleMessageAction(map);
                break;
            case 25:
                onMessageItemClick(map);
                break;
            case 26:
                handleInviteAction(map);
                break;
            case 28:
                if (map.containsKey("view")) {
                    View view = (View) map.get("view");
                }
                break;
            case 30:
                if (map != null && map.containsKey("summon_content")) {
                    sendMessage((String) map.get("summon_content"), 7, "", 0L, null, null);
                }
                break;
            case 31:
                if (map != null && map.containsKey("summon_again")) {
                    // The user id is added to the summon URL only once userInfo has loaded. Before
                    // that, the same URL is opened without it.
                    NavigationHelper.handleUrl(userInfo != null ? "obdario://summon_online?scene=chat_menu&is_check=1&userid=" + userInfo.getUserid() : "obdario://summon_online?scene=chat_menu&is_check=1", this);
                }
                break;
            case 32:
                if (map != null && map.containsKey("marriage_content")) {
                    sendMessage((String) map.get("marriage_content"), 7, "", 0L, null, null);
                }
                break;
            case 33:
                if (map != null) {
                    Object item = map.get("item");
                    if (item instanceof ChatMessage) {
                        handleSoundTranslateLongClick((ChatMessage) item);
                    }
                }
                break;
            case 35: {
                Object data = map.get("data");
                if (data instanceof ChatMessage) {
                    refreshChatMessage((ChatMessage) data, false);
                }
                break;
            }
            case 36:
                refreshMessages();
                break;
            case 37:
                if (map != null) {
                    Object item = map.get("item");
                    if (item instanceof ChatMessage) {
                        playVoiceMessage((ChatMessage) item);
                    }
                }
                break;
            case 38:
                openGiftPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onExpressionSelected(int type, ExpressionImageInfo expressionImageByPosition) {
        if (1 == type) {
            if ("-1".equals(expressionImageByPosition.faceId)) {
                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {
                sendExpressionImage(expressionImageByPosition.faceId, expressionImageByPosition.faceUrl, expressionImageByPosition.fileMd5);
            }
        }
    }

    /**
     * 展示红包 Fragment
     *
     * @param redPacket
     */
    private void showRedPacketFragment(RedPacket redPacket) {
        // Set to 2 every time a red packet is shown.
        unreadCount2 = 2;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.scale_in, 0);
        // Server config "1" selects the new red packet fragment. Any other value, null included,
        // uses the old one. Both get the same arguments and the same tag, so back stack handling
        // is identical.
        if ("1".equals(ChatModuleManager.getInstance().getChatRedPacket())) {
            Fragment fragment = new LiveRedPacketShowFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromNewchat", true);
            bundle.putSerializable("redPacket", toLiveRedPacket(redPacket));
            bundle.putSerializable("roomid", chatUserId);
            fragment.setArguments(bundle);
            this.currentFragmentTag = "LiveShowRedPacketFragment";
            fragmentTransaction.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
        } else {
            Fragment fragment = new LiveRedPacketShowFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromNewchat", true);
            bundle.putSerializable("redPacket", toLiveRedPacket(redPacket));
            bundle.putSerializable("roomid", chatUserId);
            fragment.setArguments(bundle);
            this.currentFragmentTag = "LiveShowRedPacketFragment";
            fragmentTransaction.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
        }
        // Allows state loss so a packet arriving after onSaveInstanceState does not throw. The
        // cost is that the fragment can be dropped if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
        // Marks only the first queued red packet as played, by its message id. An empty list skips
        // the update.
        if (EmptyUtils.isNotEmpty(redPackets)) {
            messageDao.updateLocalFileName(redPackets.get(0).getMsgId(), "played");
        }
        SoftInputUtils.hideSoftInput(this, inputEditText);
    }

    public void showAccostTips(final AccostInfo accost) {
        if (accost == null) {
            return;
        }
        // The tip dialog appears once per logged-in user, keyed by user id. After the user
        // confirms it, the gift is sent directly with no dialog.
        if (!PrefsStore.getBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), false)) {
            ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
            tipsDialog.setOutsideCancelable(false);
            tipsDialog.setHeaderBackground(0);
            // accost is already non-null here, but getDialog() is not checked and a null dialog
            // throws.
            tipsDialog.setMessage(accost == null ? "" : accost.getDialog().getContent());
            tipsDialog.setCallback(new ChatTipsFragmentDialog.DialogCallback() {
                @Override
                public void onConfirm(String content) {
                    tipsDialog.dismiss();
                    PrefsStore.commitBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), true);
                    sendAccostGift(accost);
                }

                @Override
                public void cancel() {
                }
            });
            tipsDialog.show(fragmentManager.beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            sendAccostGift(accost);
        }
    }

    /**
     * 根据 enabled 及底部提示是否显示，切换 imageView 的可见性
     */
    @Override
    public void setEnabledState(boolean enabled) {
        // imageView shows only when enabled and the bottom tip is hidden. The two can't be visible
        // together.
        if (enabled) {
            if (bottomTipView.getVisibility() == View.VISIBLE) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 发送自定义表情
     */
    private void sendExpressionImage(String faceId, String faceUrl, String fileMd5) {
        MessageExt ext = new MessageExt();
        ext.setImage_type(2);
        ext.setWebp(faceUrl);
        ext.setWebp_name(getResources().getString(R.string.common_expression_name));
        ext.setImage_id(faceId);
        ext.setImage_md5(fileMd5);
        // The face URL is used as the body, and message type 1 with image_type 2 in the ext marks
        // it as a custom sticker.
        sendMessage(faceUrl, 1, "", 0L, null, ext);
    }

    /**
     * 提示 notice，并在 margin 与缓存中的 differ 相符时重置 chatKit 时间
     *
     * @param notice 提示内容
     * @param margin 与缓存 differ 比较的值
     */
    @Override
    public void showNoticeText(final String notice, final String margin) {
        ToastUtil.showNotice(notice);

        UserCacheExtEntity userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(chatUserId);

        if (userCacheExtEntity != null) {
            // With a recorded differ, the chatKit time is reset only when margin matches it or
            // margin is null. With no differ, it is always reset. Nothing happens when there is no
            // cache entry for this user.
            if (StringUtils2.isNotEmpty(userCacheExtEntity.getDiffer())) {
                if (margin == null || margin.equals(userCacheExtEntity.getDiffer())) {//次数一致可以更新
                    userCacheExtEntity.setChatKitCtime(0);
                    CacheManager.getInstance().saveUserCacheExt(chatUserId, userCacheExtEntity);
                }
            } else {
                userCacheExtEntity.setChatKitCtime(0);
                CacheManager.getInstance().saveUserCacheExt(chatUserId, userCacheExtEntity);
            }
        }
    }

    /**
     * Accepts an incoming chat-box invite only when the status is "0". Sent messages and other
     * types are ignored. A position outside the adapter data throws.
     */
    private void acceptChatBox(Map<String, Object> map) {
        Object object = map.get("position");
        if (object instanceof Integer) {
            ChatMessage message = (ChatMessage) messageAdapter.getData().get((int)object);
            if(!MessageTypeUtils.isChatBoxMessage(message)){//不是群聊邀请弹窗消息
                return;
            }
            if (MessageTypeUtils.isSendMessage(message)) {//自己发出去的消息
                return;
            }
            if(!"0".equals(message.getUserExt().getChatBox().getBox_info().getStatus())){
                return;
            }
            chatPresenter.setTitle(message.getUserExt().getChatBox().getBox_info().getId(), message.getMsgID());
        }
    }

    /***
     * 发布群聊名片
     * @param map
     */
    private void sendChatBoxCard(Map<String, Object> map) {
        // Sends the card only when the card list is empty. Own messages without a serverId yet are
        // skipped, because the server has not acknowledged them.
        Object object = map.get("position");
        if (object instanceof Integer) {
            ChatMessage message = (ChatMessage) messageAdapter.getData().get((int)object);
            if(!MessageTypeUtils.isChatBoxMessage(message)){//不是群聊邀请弹窗消息
                return;
            }
            if (MessageTypeUtils.isSendMessage(message) && StringUtils2.isBlank(message.getServerId())) {//自己发出去且还没有 serverId 的消息
                return;
            }
            if (EmptyUtils.isNotEmpty(message.getUserExt().getChatBox().getCard_list())) {//名片列表不为空
                return;
            }
            chatPresenter.setStatus(message.getUserExt().getChatBox().getBox_info().getId(), message.getMsgID());
        }
    }

    @Override
    public void showJoinFamilyResult(JoinFamilyEntity entity) {
        if (entity == null) {
            return;
        }
        if (!TextUtils.isEmpty(entity.getTag())) {
            NavigationHelper.handleUrl(entity.getTag(), this);
        }
        if (entity.getPopo_info() != null) {
            CustomFamilyRecommendDialog customFamilyRecommendDialog = new CustomFamilyRecommendDialog(this);
            customFamilyRecommendDialog.setRecommendInfo(entity.getPopo_info());
            customFamilyRecommendDialog.show();
        } else if (!StringUtils2.isNullOrEmpty(entity.getContent())) {
            ToastUtil.showToast(entity.getContent());
        }
    }

    @Override
    public void onJoinFamilyFailed(JoinFamilyEntity entity) {
        if (entity == null) {
            return;
        }
        // On errno 0 the local family id is updated only when the user already has a family object
        // and the response holds an id. The toast and navigation still run for any errno.
        if (entity.errno == 0) {
            if (ApplicationBase.userInfo.getFamily() != null) {
                if (!TextUtils.isEmpty(entity.getFamilyId())) {
                    ApplicationBase.userInfo.getFamily().setId(entity.getFamilyId());
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getContent())) {
            ToastUtil.showToast(entity.getContent());
        }
        if (!TextUtils.isEmpty(entity.getTag())) {
            NavigationHelper.handleUrl(entity.getTag(), this);
        }
    }

    /**
     * 清除红点并刷新功能面板中的对应条目
     *
     * @param position
     * @param functionEntity
     */
    private void updateFunctionPanelItem(int position, FunctionEntity functionEntity) {
        // Clears the red point and the style red point separately, then refreshes the item only if
        // the function panel is the one showing.
        if (functionEntity.isNew || functionEntity.isNewStyle) {
            if (functionEntity.isNew) {
                ChatFunctionMenus.clearRedPoint(functionEntity.key, "0");
            }
            if (functionEntity.isNewStyle) {
                ChatFunctionMenus.clearRedPointStyle(functionEntity.key, "0");
            }
            if (currentPanelFragment instanceof FunctionPanelFragment) {
                ((FunctionPanelFragment) currentPanelFragment).updateItem(position, functionEntity);
            }
        }
    }

    /**
     * 根据最近会话列表更新未读提示
     */
    private void updateUnReadBadge(ArrayList<RecentMessage> recentMessages) {
        boolean isUnread = false;
        if (EmptyUtils.isNotEmpty(recentMessages)) {
            for (int i = 0; i < recentMessages.size(); i++) {
                RecentMessage recentMessage = recentMessages.get(i);
                if (recentMessage != null && recentMessage.getNewNum() > 0) {
                    // Only conversations with a user id above ten thousand count as unread.
                    if (CommonUtils.isAboveTenThousand(recentMessage.getUserid())) {
                        isUnread = true;
                        break;
                    }
                }
            }
        }

        if (!isUnread) {
            unReadMsgView.setVisibility(View.GONE);
            hasUnread = false;
        } else {
            unReadMsgView.setVisibility(View.VISIBLE);
            unReadMsgView.setOnClickListener(this);
            // First load shows the badge without a timeout. Later it shows for
            // manual_unread_show_time seconds when allowed, for example "5" gives 5000 ms.
            if (isFirstLoad) {
                unReadMsgView.show();
            } else {
                if (shouldShowUnreadButton()) {
                    int time = NumberUtil.parseInt(ApplicationBase.getAfterBean().getManual_unread_show_time());
                    unReadMsgView.showForDuration(time * 1000);
                } else {
                    unReadMsgView.show();
                }
            }
            hasUnread = true;
        }
    }

    /**
     * 延时播放列表中最后一条带动图地址的消息
     */
    private void scrollToPendingMessage(LinkedList<ChatMessage> chatMessages) {
        if (!EmptyUtils.isNotEmpty(chatMessages)) {
            return;
        }

        // Walks backward so only the newest sticker message is animated. The 500 ms delay gives
        // the list time to lay out first.
        for (int i = chatMessages.size() - 1; i >= 0; i--) {
            final ChatMessage chatMessage = chatMessages.get(i);
            if (!StringUtils2.isNotEmpty(MessageTypeUtils.getStickerUrl(chatMessage))) {
                continue;
            }
            messageList2.postDelayed(() -> {
                playWebpAnim(chatMessage);
            }, 500);
            break;
        }
    }

    private void handleMessageAction(Map<String, Object> map) {
        // Unboxing "type" throws when the key is missing. Unknown actions do nothing.
        int action = (int) map.get("type");
        switch (action) {
            case 0:
                Object object = map.get("position");
                if (object != null && object instanceof Integer) {
                    ChatMessage message = (ChatMessage) messageAdapter.getData().get((int)object);
                    chatPresenter.setCoupon(message.getMsgID(), chatUserId);
                }
                break;
            case 1:
                String markName = (String) map.get("classify");
                chatPresenter.setRemark(chatUserId, markName);
                break;
            case 2:
                if (userInfo != null) {
                    PhotoLauncher.openPhotos((UserPhotos) map.get("userPhotos"), (int) map.get("photo_position"), userInfo.getNickname(), 2);
                }
                break;
            case 3:
                UserProfileNavigator.open(this, chatUserId);
                break;
            case 4:
                NavigationHelper.handleUrl((String) map.get("tag_url"), this);
                break;
        }
    }

    @Override
    public void showGiftPanel(String msgID) {
        updateBoxInfoStatus(msgID, "1", true);
    }

    /**
     * 切换容器中显示的 Fragment，如表情面板、功能面板
     */
    private void switchPanelFragment(Class<? extends Fragment> fragmentClass) {
        // The function panel asks for tag info every time it opens, even when it is already
        // attached.
        if (fragmentClass == FunctionPanelFragment.class){
            chatPresenter.showTagInfo("chat", chatUserId);
        }
        if (fragmentClass == EmojiFragment.class && inputEditText != null && inputEditText.getText() != null){
            EmojiConfig.getInstance().setHintText(inputEditText.getText().toString());
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment currentFragment = currentPanelFragment;
        if (currentFragment != null) {
            // When the emoji panel is already showing, it is refreshed instead of being detached
            // and reattached.
            if (fragmentClass == EmojiFragment.class && currentFragment.getClass() == fragmentClass){
                refreshShanmengView();
                return;
            }
            fragmentTransaction.detach(currentPanelFragment);
        }else if (CommonDialogHelper.getInstance().isEnabled()
                && CommonDialogHelper.getInstance().isPending()){
            Fragment fragment = null;
            if (fragmentClass == EmojiFragment.class){
                fragment = fragmentManager.findFragmentByTag(FunctionPanelFragment.class.getName());
            }else if(fragmentClass == FunctionPanelFragment.class){
                fragment = fragmentManager.findFragmentByTag(EmojiFragment.class.getName());
            }
            if (fragment != null){
                fragmentTransaction.detach(fragment);
            }
        }
        // Fragments are tagged by class name, so each panel class exists at most once and is
        // reattached rather than recreated.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            if (fragmentClass == EmojiFragment.class){
                chatPresenter.hideKeyboard();
            }
            fragment = Fragment.instantiate(this, fragmentClass.getName());
            fragmentTransaction.add(R.id.toolPanel, fragment, fragmentClass.getName());
        } else {
            fragmentTransaction.attach(fragment);
        }
        // Every panel gets KEY_INDEX "0". The emoji panel also gets its chat-scene flags.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_INDEX", "0");
        if(EmojiFragment.class == fragmentClass){
            bundle.putBoolean("KEY_OPEN_EXPRESS", ExpressModuleManager.getInstance().isChatEnabled());
            bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
            bundle.putBoolean("KEY_OPEN_SMALL_GAME", true);
            bundle.putBoolean("KEY_OPEN_SHANMENG", true);
            bundle.putBoolean("KEY_OPEN_FROM_CHAT", true);
            fragment.setArguments(bundle);
        }
        fragment.setArguments(bundle);
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the transaction right away so currentPanelFragment and refreshShanmengView see the
        // attached fragment.
        fragmentManager.executePendingTransactions();
        currentPanelFragment = fragment;
        if (fragmentClass == EmojiFragment.class){
            refreshShanmengView();
        }
    }
}
