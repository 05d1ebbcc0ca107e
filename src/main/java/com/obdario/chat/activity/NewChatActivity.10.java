package com.obdario.chat.activity;

import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.message.ReplyMessageCache;
import com.obdario.chat.data.bean.AddFriendlyResult;
import com.obdario.chat.data.bean.DisturbUserBean;
import com.obdario.chat.data.bean.SystemAddFriendlyResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.entity.ShowChatVideoPopupBean;
import com.obdario.chat.model.bean.CallJifenNumData;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.model.bean.MsgUserData;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.chat.model.bean.TextCountBean;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.StringPair;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for one conversation partner, whose id is kept in the static chatUserId. It listens
 * for app-wide events on the main thread and applies those that concern the open chat to the
 * message list and the cached partner profile.
 */
@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener,
                                                                    ResultListener2, AscTaskCallback, DataCallback,
                                                                    FunctionPanelFragment.OnFunctionItemClickListener,
                                                                    ExpressPanelFragment.OnExpressImageListener,
                                                                    BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks,
                                                                    ChatContract.View2, EmojiFragment.OnExpressionSelectedListener,
                                                                    EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {
    public static final int REQUEST_CODE = 1888;
    public static String sourceTag = "";
    /**
     * Shared by every open instance. Most event handlers compare incoming user ids against this
     * value to drop events meant for other conversations. It starts as an empty string, so calling
     * equals on it does not throw before a chat is opened.
     */
    public static String chatUserId = "";
    public static final int TYPE_CODE = 9;
    public static final int SUB_TYPE_CODE = 7;
    private ChatTitleView chatTitleView;
    private RecyclerView messageList2;
    private View layoutView;
    private AudioView audioView;
    public MessageChatAdapter messageAdapter;
    private EditText inputEditText;
    private UserCacheExtEntity userCacheExt;
    private PowerManager powerManager;
    private RelativeLayout rootLayout;
    private List<String> textList;
    private ChatContract.Presenter chatPresenter;
    private String displayName = "";
    private UserInfo userInfo = null;
    private String extraValue = null;
    private float offset = 0.0F;
    private double friendlyTotal = 0.0;
    String tagValue = "";
    private boolean isMarked = false;
    private long lastTime = 0L;

    // Reacts to app-wide events that concern the open chat.
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        switch (event.getKey()) {
            case "chat_EVENT_CODE_003":
                if (event.getValue() instanceof LiveRedPacket) {
                    LiveRedPacket liveRedPacket = (LiveRedPacket) event.getValue();
                    if (EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                        GsonParser parser = new GsonParser();
                        // Walks from the newest message backwards, so the most recent message with
                        // the packet's id is the one updated.
                        for (int i = messageAdapter.getData().size() - 1; i >= 0; i--) {
                            ChatMessage message = messageAdapter.getData().get(i);
                            // nullToEmpty keeps a message with no id from throwing. Such a message
                            // can only match a packet whose id is also empty.
                            if (StringUtils.nullToEmpty(message.getMsgID()).equals(liveRedPacket.getMsgId())
                                    && !StringUtils.isEmptyValue(message.getBody())) {
                                // Only status, status text and gold amount are copied from the
                                // live packet. Every other field already stored in the body is
                                // kept.
                                RedPacket redPacket = parser.fromJson(message.getBody(), RedPacket.class);
                                if (redPacket != null) {
                                    redPacket.setStatus(liveRedPacket.getStatus());
                                    redPacket.setStatusDesc(liveRedPacket.getStatusDesc());
                                    redPacket.setGoldnum(liveRedPacket.getGoldnum());
                                    String body = parser.toJson(redPacket);
                                    message.setBody(body);
                                    // The new body is written to the database as well, so the
                                    // status survives reloading the chat.
                                    getMessageDao().updateBody(message.getMsgID(), body);
                                    messageAdapter.notifyDataSetChanged();
                                }
                                // Stops at the first message whose id matches, even when its body
                                // failed to parse. This break ends only the loop; the one at the
                                // end of the case ends the switch.
                                break;
                            }
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_005":
                showMessagePopup((ChatMessage) event.getValue(), (View) null);
                break;
            case "chat_EVENT_CODE_006":
                if (event.getValue() instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) event.getValue();
                    // A message belongs to this chat whether the partner sent it or received it.
                    if (NewChatActivity.chatUserId.equals(chatMessage.getFromUserid()) || NewChatActivity.chatUserId.equals(chatMessage.getToUserid())) {
                        messageAdapter.getData().add(chatMessage);
                        // Called after the add, so the list it receives already contains the new
                        // message.
                        ReplyMessageCache.getInstance().cacheReplyTarget(chatMessage, messageAdapter.getData());
                        messageAdapter.notifyDataSetChanged();
                        // A pat message is left out of the visibility reload while isRevokeBubble
                        // is set. The early return is safe because nothing else in this case runs
                        // after the reload.
                        if (MessageTypeUtils.isPatMessage(chatMessage) && PatManager.getInstance().isRevokeBubble()) {
                            return;
                        } else {
                            reloadAfterVisibility(false);
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_007":
                SystemAddFriendlyResult result = (SystemAddFriendlyResult) event.getValue();
                if (result == null) {
                    return;
                }
                if (StringUtil.isBlank(result.userid)) {
                    return;
                }
                if (!result.userid.equals(NewChatActivity.chatUserId)) {
                    return;
                }
                if (userInfo == null) {
                    return;
                }
                try {
                    // BigDecimal keeps the running total free of binary rounding drift. For
                    // example, 0.1 plus 0.2 gives 0.3 rather than 0.30000000000000004. If the
                    // addition throws, the old total is kept and is still written below.
                    friendlyTotal = BigDecimal.valueOf(friendlyTotal).add(BigDecimal.valueOf(result.friendly)).doubleValue();
                } catch (Exception ignore) {}
                userInfo.setFriendly(String.valueOf(friendlyTotal));
                userInfo.setFriendly_icon_show("1");
                // Posted to the edit text's queue so the keyboard is hidden after the current
                // layout pass rather than during event delivery.
                inputEditText.post(() -> SoftInputUtils.hideSoftInput(NewChatActivity.this, inputEditText));
                refreshFriendlyIcon();
                break;
            case "chat_EVENT_CODE_009":
                if (event.getValue() instanceof ShowChatVideoPopupBean) {
                    ShowChatVideoPopupBean videoPopupBean = (ShowChatVideoPopupBean) event.getValue();
                    if (StringUtil.nullToEmpty(videoPopupBean.getUserid()).equals(NewChatActivity.chatUserId)) {
                        showVideoPopup(videoPopupBean.getTips_content());
                    }
                }
                break;
            case "chat_EVENT_CODE_010":
                refreshChatMessages();
                break;
            case "chat_EVENT_CODE_011":
                finish();
                break;
            case "chat_EVENT_CODE_018":
                if (event.getValue() instanceof String && StringUtil.nullToEmpty((String) event.getValue()).equals(NewChatActivity.chatUserId)
                        && EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                    for (int i = 0; i < messageAdapter.getData().size(); i++) {
                        ChatMessage message = messageAdapter.getData().get(i);
                        // Only messages outside comm types 2, 9 and 10 and outside states 0, 1 and
                        // 4 are marked acknowledged. All others keep their current ack value.
                        if (message.getCommType() != 2 && message.getCommType() != 9 && message.getCommType() != 10
                                && message.getState() != 4 && message.getState() != 0 && message.getState() != 1) {
                            message.setAck(1);
                        }
                    }
                    notifyAdapter(messageAdapter);
                }
                break;
            case "chat_EVENT_CODE_016":
                if (event.getValue() instanceof AddFriendlyResult) {
                    AddFriendlyResult result1 = (AddFriendlyResult) event.getValue();
                    if (StringUtil.isNotEmpty(NewChatActivity.chatUserId) && NewChatActivity.chatUserId.equals(result1.getFriend_userid())) {
                        requestNearbyData();
                    }
                }
                break;
            case "EVENT_CODE_0208":
                requestNearbyData();
                break;
            case "chat_EVENT_CODE_021":
                if (event.getValue() instanceof ChatBoxResultBean) {
                    ChatBoxResultBean resultBean = (ChatBoxResultBean) event.getValue();
                    if (NewChatActivity.chatUserId.equals(resultBean.getUserid_to()) ||
                            NewChatActivity.chatUserId.equals(resultBean.getUserid_from())) {
                        updateBoxInfoStatus(resultBean.getMsg_id(), "1", false);
                    }
                }
                break;
            case "chat_EVENT_CODE_028":
                if (event.getValue() instanceof MsgUserData) {
                    MsgUserData userData = (MsgUserData) event.getValue();
                    if (userData.getUserId().equals(NewChatActivity.chatUserId)) {
                        if (messageAdapter == null) {
                            return;
                        }
                        // Only the first message with the given id is removed. If no message
                        // matches, the method returns without refreshing the adapter.
                        int index = -1;
                        for (int i = 0; i < messageAdapter.getData().size(); i++) {
                            if (userData.getMsgId().equals(messageAdapter.getData().get(i).getMsgID())) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            messageAdapter.getData().remove(index);
                        } else {
                            return;
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case "chat_EVENT_CODE_033":
                if (event.getValue() instanceof String) {
                    String content = (String) event.getValue();
                    if (StringUtil.isBlank(content)) {
                        return;
                    }
                    sendTextMessage(content, 0L);
                    refreshIfNeeded();
                }
                break;
            case "chat_EVENT_CODE_035":
                if (!(event.getValue() instanceof ChatMessage)) {
                    return;
                }
                ChatMessage chatMessage35 = (ChatMessage) event.getValue();
                // The static id is checked for null before equals is called on it.
                if (NewChatActivity.chatUserId == null) {
                    return;
                }
                if ((!NewChatActivity.chatUserId.equals(chatMessage35.getToUserid())
                        && !NewChatActivity.chatUserId.equals(chatMessage35.getFromUserid()))
                        || messageAdapter == null) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The update runs 500 ms later on this thread's looper, which is the main looper
                // because the subscriber uses ThreadMode.MAIN. The adapter is checked again inside
                // because the screen may have changed during the delay.
                new Handler().postDelayed(() -> {
                    if (messageAdapter == null) {
                        return;
                    }
                    boolean isUpdate = false;
                    for (int i = 0; i < messageAdapter.getData().size(); i++) {
                        ChatMessage msg = messageAdapter.getData().get(i);
                        // Assumes the event message carries an id. A null id here would throw
                        // inside the delayed task.
                        if (chatMessage35.getMsgID().equals(msg.getMsgID())) {
                            msg.setUserExt(chatMessage35.getUserExt());
                            isUpdate = true;
                            break;
                        }
                    }
                    if (isUpdate) {
                        messageAdapter.notifyDataSetChanged();
                    }
                }, 500);
                break;
            case "chat_EVENT_CODE_040":
                if (!(event.getValue() instanceof ChatMessage)) {
                    return;
                }
                ChatMessage chatMessage40 = (ChatMessage) event.getValue();
                if (NewChatActivity.chatUserId == null) {
                    return;
                }
                if ((!NewChatActivity.chatUserId.equals(chatMessage40.getToUserid())
                        && !NewChatActivity.chatUserId.equals(chatMessage40.getFromUserid()))
                        || messageAdapter == null) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Same 500 ms deferral as the user-ext update. Here the body is replaced, and the
                // chat-card flag is copied only when the event carries a non-empty one.
                new Handler().postDelayed(() -> {
                    if (messageAdapter == null) {
                        return;
                    }
                    boolean isUpdate = false;
                    int index = -1;
                    for (int i = 0; i < messageAdapter.getData().size(); i++) {
                        ChatMessage msg = messageAdapter.getData().get(i);
                        if (chatMessage40.getMsgID().equals(msg.getMsgID())) {
                            msg.setBody(chatMessage40.getBody());
                            if (chatMessage40.getUserExt() != null && StringUtil.isNotEmpty(chatMessage40.getUserExt().getUse_chat_card())) {
                                // Creates an empty user ext first so that setting the flag cannot
                                // throw on a message that had none.
                                if (msg.getUserExt() == null) {
                                    msg.setUserExt(new UserExt());
                                }
                                msg.getUserExt().setUse_chat_card(chatMessage40.getUserExt().getUse_chat_card());
                            }
                            index = i;
                            isUpdate = true;
                            break;
                        }
                    }
                    if (isUpdate) {
                        messageAdapter.notifyDataSetChanged();
                        // Scrolls only when the edited message is the last one, so a user reading
                        // older messages is not moved. The 100 ms delay lets the refreshed layout
                        // settle first.
                        if (index == messageAdapter.getData().size() - 1) {
                            messageList2.postDelayed(this::scrollToBottom, 100);
                        }
                    }
                }, 500);
                break;
            case "chat_EVENT_CODE_042":
                if (!(event.getValue() instanceof ChatMessage)) {
                    return;
                }
                ChatMessage chatMessage42 = (ChatMessage) event.getValue();
                if (NewChatActivity.chatUserId == null) {
                    return;
                }
                if ((!NewChatActivity.chatUserId.equals(chatMessage42.getToUserid())
                        && !NewChatActivity.chatUserId.equals(chatMessage42.getFromUserid()))
                        || messageAdapter == null) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // State changes are posted without a delay, unlike the body and user-ext updates
                // above.
                new Handler().post(() -> {
                    if (messageAdapter == null) {
                        return;
                    }
                    boolean isUpdate = false;
                    for (int i = 0; i < messageAdapter.getData().size(); i++) {
                        ChatMessage msg = messageAdapter.getData().get(i);
                        if (chatMessage42.getMsgID().equals(msg.getMsgID())) {
                            msg.setState(chatMessage42.getState());
                            isUpdate = true;
                            break;
                        }
                    }
                    if (isUpdate) {
                        messageAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case "chat_EVENT_CODE_043":
                // Refreshes only when the list holds at least one message that hasPendingMessages
                // reports.
                if (messageAdapter != null && EmptyUtils.isNotEmpty(messageAdapter.getData()) && hasPendingMessages(messageAdapter.getData())) {
                    notifyAdapter(messageAdapter);
                }
                break;
            case "chat_EVENT_CODE_044":
                if (event.getValue() instanceof String) {
                    try {
                        JSONObject json = new JSONObject((String) event.getValue());
                        String userid = json.optString("KEY_USERID");
                        String msgId = json.optString("KEY_CHAT_MESSAGE_ID");
                        // Compared against currentChatUserId rather than the static field. If the
                        // string is not valid JSON, the event is only logged.
                        if (StringUtil.nullToEmpty(userid).equals(currentChatUserId())) {
                            ChatMessage message = messageAdapter.findMessageById(msgId);
                            if (message != null) {
                                // Sets the state to 6 on the first message found by id and then
                                // redraws.
                                message.setState(6);
                                notifyAdapter(messageAdapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case "chat_EVENT_CODE_045":
                if (event.getValue() instanceof String) {
                    String userid = (String) event.getValue();
                    // Requests nearby data only when the chat has a non-empty partner id that
                    // equals the event value.
                    if (StringUtil.isNotEmpty(getChatUserId()) && getChatUserId().equals(userid)) {
                        requestNearbyData();
                    }
                }
                break;
            case "chat_EVENT_CODE_049":
                if (event.getValue() instanceof String) {
                    String msgId = (String) event.getValue();
                    // Retracts only the first message with the given id.
                    if (EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                        for (ChatMessage msg : messageAdapter.getData()) {
                            if (msgId.equals(msg.getMsgID())) {
                                retractMessage(msg);
                                break;
                            }
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_050":
                if (event.getValue() instanceof DisturbUserBean) {
                    DisturbUserBean disturbUser = (DisturbUserBean) event.getValue();
                    if (userInfo != null) {
                        if (StringUtil.nullToEmpty(disturbUser.getUserid()).equals(userInfo.getUserid())) {
                            boolean isEnable = disturbUser.isOpen();
                            // Stored as the strings "1" and "0", and the title is redrawn from the
                            // updated profile.
                            userInfo.setDisturb_status(isEnable ? "1" : "0");
                            chatTitleView.setData(userInfo);
                        }
                    }
                }
                break;

            // These two cases only change the cached friend status ("0" and "1"); nothing is
            // redrawn here.
            case "friend_EVENT_CODE_003":
                if (event.getValue() instanceof String) {
                    String userId = (String) event.getValue();
                    if (userInfo != null && StringUtil.nullToEmpty(userId).equals(userInfo.getUserid())) {
                        userInfo.setFriend_status("0");
                    }
                }
                break;

            case "friend_EVENT_CODE_002":
                if (event.getValue() instanceof String) {
                    String userId = (String) event.getValue();
                    if (userInfo != null && StringUtil.nullToEmpty(userId).equals(userInfo.getUserid())) {
                        userInfo.setFriend_status("1");
                    }
                }
                break;

            case "chat_EVENT_CODE_053":
                if (event.getValue() instanceof CallJifenNumData) {
                    CallJifenNumData callJifenNumData = (CallJifenNumData) event.getValue();
                    if (userInfo != null) {
                        if (StringUtil.nullToEmpty(callJifenNumData.getUserid()).equals(userInfo.getUserid())) {
                            updateJifen(callJifenNumData.getJifen_num());
                        }
                    }
                }
                break;

            case "EVENT_CODE_0016":
                if (event.getValue() instanceof FocusStatusData) {
                    if (userInfo == null) {
                        return;
                    }
                    FocusStatusData focusStatusData = (FocusStatusData) event.getValue();
                    if (!userInfo.getUserid().equals(focusStatusData.getUserId())) {
                        return;
                    }
                    boolean isFollowed = focusStatusData.isFollowed();
                    // Follow-state transitions: following turns 0 into 2 and 3 into 1, and
                    // unfollowing turns 2 into 0 and 1 into 3. Any other value is left as it is.
                    if (isFollowed) {
                        if ("0".equals(userInfo.getIsfollowed())) {
                            userInfo.setIsfollowed("2");
                        } else if ("3".equals(userInfo.getIsfollowed())) {
                            userInfo.setIsfollowed("1");
                        }
                    } else {
                        if ("2".equals(userInfo.getIsfollowed())) {
                            userInfo.setIsfollowed("0");
                        } else if ("1".equals(userInfo.getIsfollowed())) {
                            userInfo.setIsfollowed("3");
                        }
                    }
                    releaseAudioResources();
                }
                break;
            case "EVENT_CODE_0028":
                if (event.getValue() instanceof StringPair) {
                    StringPair pair = (StringPair) event.getValue();
                    if (userInfo == null) {
                        return;
                    }
                    String userId = StringUtils.nullToEmpty(userInfo.getUserid());
                    if (userId.equals(pair.getFirst())) {
                        userInfo.setRemark(StringUtils.nullToEmpty(pair.getSecond()));
                        // The display name is rebuilt from the new remark before the title is set,
                        // so the title shows the remark.
                        updateDisplayName();
                        setTitleNickname(StringUtils.nullToEmpty(displayName));
                    }
                }
                break;

            case "EVENT_CODE_0141":
                final ChatMessage message141 = (ChatMessage) event.getValue();
                if (message141 == null) {
                    return;
                }

                String currentChatId = NewChatActivity.chatUserId;
                if (currentChatId == null) {
                    return;
                }

                // Unlike the other message events, only the recipient side is checked here.
                if (!currentChatId.equals(message141.getToUserid())) {
                    return;
                }
                if (messageAdapter == null) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (messageAdapter == null) {
                    return;
                }
                // After the first message with a matching id, the method returns whether or not
                // that message had a summon to mark.
                for (int i = 0; i < messageAdapter.getData().size(); i++) {
                    ChatMessage msg = messageAdapter.getData().get(i);
                    if (message141.getMsgID().equals(msg.getMsgID())) {
                        UserExt userExt = msg.getUserExt();
                        if (userExt != null && userExt.getSummon() != null) {
                            userExt.getSummon().setSuccessType("1");
                        }
                        return;
                    }
                }
                break;

            case "EVENT_CODE_0140":
                if (event.getValue() instanceof String) {
                    String userId = (String) event.getValue();
                    if (userInfo != null && userInfo.getUserid() != null && userInfo.getUserid().equals(userId)) {
                        notifyAdapter(messageAdapter);
                    }
                }
                break;

            case "EVENT_CODE_0125":
                if (event.getValue() instanceof UserFitDegreeBean) {
                    UserFitDegreeBean fitDegreeBean = (UserFitDegreeBean) event.getValue();
                    if (userInfo == null || (!StringUtil.isNotEmpty(fitDegreeBean.getUserId()) ||
                            !fitDegreeBean.getUserId().equals(userInfo.getUserid()))) {
                        return;
                    }
                    // The fit-degree data replaces the stored value only when the profile or the
                    // cache entry already holds some. Otherwise nothing is stored or announced,
                    // but the dialog is still cleared below.
                    if (userInfo.getHehun_info() != null) {
                        userInfo.setHehun_info(fitDegreeBean);
                        UserCacheExtEntity entity = getUserCacheExt();
                        if (entity != null) {
                            entity.setHehunInfo(new GsonParser().toJson(userInfo.getHehun_info()));
                            CacheManager.getInstance().saveUserCacheExt(userInfo.getUserid(), entity);
                        }
                        // The update is announced again under another key so other screens can
                        // refresh from it.
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0127", fitDegreeBean));
                        notifyAdapter(messageAdapter);
                    } else {
                        UserCacheExtEntity entity = getUserCacheExt();
                        if (entity != null && StringUtil.isNotEmpty(entity.getHehunInfo())) {
                            userInfo.setHehun_info(fitDegreeBean);
                            entity.setHehunInfo(new GsonParser().toJson(userInfo.getHehun_info()));
                            CacheManager.getInstance().saveUserCacheExt(userInfo.getUserid(), entity);
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0127", fitDegreeBean));
                            notifyAdapter(messageAdapter);
                        }
                    }
                    if (chatPresenter != null) {
                        chatPresenter.clearDialog(fitDegreeBean.getUserId());
                    }
                }
                break;

            case "EVENT_CODE_0152":
                if (event.getValue() instanceof SoundTranslateCmdBean) {
                    SoundTranslateCmdBean cmdBean = (SoundTranslateCmdBean) event.getValue();
                    if (cmdBean.getTo_userid() != null && cmdBean.getTo_userid().equals(NewChatActivity.chatUserId)) {
                        handleSoundTranslate(cmdBean);
                    }
                }
                break;

            case "EVENT_CODE_0167":
                if (event.getValue() instanceof SoundTranslateCmdBean) {
                    SoundTranslateCmdBean bean = (SoundTranslateCmdBean) event.getValue();
                    if (audioView == null || audioView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // The translation is shown only in the audio view that is visible and is
                    // showing the same mid.
                    if (StringUtil.isBlank(bean.getMid()) || !bean.getMid().equals(audioView.getMid())) {
                        return;
                    }
                    audioView.showTranslateResult(bean);
                }
                break;
            case "EVENT_CODE_0172":
                notifyAdapter(messageAdapter);
                break;
            case "EVENT_CODE_0206":
                if (event.getValue() instanceof TextCountBean) {
                    TextCountBean textCountBean = (TextCountBean) event.getValue();
                    if (userInfo == null) {
                        return;
                    } else {
                        // The user id arrives in the bean's text field, and the count is stored as
                        // a string.
                        if (StringUtil.isNotEmpty(userInfo.getUserid()) && userInfo.getUserid().equals(textCountBean.getText())) {
                            userInfo.setUser_flag_top(String.valueOf(textCountBean.getCount()));
                        }
                    }
                }
                break;
            case "EVENT_CODE_0058":
                if (event.getValue() instanceof RedPacket) {
                    RedPacket drawResult = (RedPacket) event.getValue();
                    // Assumes the adapter already exists. This case has no null check on it.
                    if (EmptyUtils.isNotEmpty(messageAdapter.getData())) {
                        GsonParser parser = new GsonParser();
                        // Does not stop at the first match. Every message with the id gets the
                        // whole result as its body, rather than merged fields as in the
                        // live-packet case.
                        for (int i = messageAdapter.getData().size() - 1; i >= 0; i--) {
                            ChatMessage message = messageAdapter.getData().get(i);
                            if (message != null && StringUtil.nullToEmpty(message.getMsgID()).equals(drawResult.getMsgId())
                                    && !StringUtil.isBlank(message.getBody())) {
                                message.setBody(parser.toJson(drawResult));
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;

            case "chat_EVENT_CODE_017":
                // The gift panel opens only while resumed3 is true.
                if (resumed3) {
                    openGiftPanel();
                }
                break;

            // These keys are listed so that they are knowingly ignored, just like any unknown key.
            case "chat_EVENT_CODE_001":
            case "chat_EVENT_CODE_013":
            case "chat_EVENT_CODE_014":
            case "chat_EVENT_CODE_015":
            case "chat_EVENT_CODE_031":
            default:
                break;
        }
    }
}
