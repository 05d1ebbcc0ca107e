package com.obdario.chat.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessageButton;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.dao.NewchatTopMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.message.SearchHighlightManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatMessageTipsView;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.cache2.FriendDao;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener,
        ResultListener2, AscTaskCallback, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressImageListener,
        BigExpressPopWindow.OnBigExpressClickListener,
        AndroidFragmentApplication.Callbacks, ChatContract.View2,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener,
        EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback,
        EmojiFragment.OnEmojiPanelActionListener {

    public Map<String, String> extraParams;
    public boolean isActive = false;
    private static String minGold = "20金币起";
    public MessageChatAdapter messageAdapter;
    public static String currentChatId = "";
    public static String chatUserId = "";
    private String distance = "0km";
    private String displayName = "";
    private UserInfo userInfo = null;
    private Animation fromBottomAnim = null;
    private int chatType2 = 0;
    private boolean isAccostVisible = false;
    private int unreadCount2 = 0;
    private List<RedPacket> redPackets = new ArrayList();
    private boolean isFirstLoad;
    private ImageView imageView;
    private int unreadCount3 = 0;
    private EnteringHelper enteringHelper = new EnteringHelper();
    private RetractHelper retractHelper = new RetractHelper(false);
    private double friendlyTotal = 0;
    private double distanceValue = 0;
    private ChatTitleView chatTitleView;
    public ChatMessageDao messageDao;
    private int panelHeight;
    private boolean isFirstLoad2;
    private boolean isLoadingNew;
    private View headerView;
    private ChatReplyView chatReplyView;
    private LinearLayoutManager layoutManager;
    private ImageView bgImageView;
    private ChatMessageTipsView tipsView;
    private WaveViewSquare2 waveView;
    private RelativeLayout rootLayout;
    private String currentFragmentTag;
    private String pendingText;
    private FrameLayout fragmentContainer;
    public RecentMessage recentMessage;
    public CommonRoundFrameLayout roundFrameLayout;
    private List<String> textList;
    private boolean isAutoScroll2 = true;
    private String lastMsgId = "0";
    private GsonParser jsonParser = new GsonParser();
    private int pageSize = 15;
    private boolean canLoadMore = true;
    private boolean isFirstLoad3 = true;
    private Runnable pendingRunnable;
    long lastClickTime;

    @Override
    public void doAfterAscTask(BaseBean bean) {

        if (bean instanceof UserInfo) {

            UserInfo userInfo = (UserInfo) bean;
            if (userInfo != null && userInfo.getErrno() == 0) {
                this.userInfo = userInfo;
                ChatModuleManager.getInstance().setChatRedPacket(userInfo.getChat_red_packet());
                minGold = this.userInfo.getMingold();
                distance = userInfo.getDistance();
                // A missing distance becomes "0.0" so the string replacements below never see
                // null.
                if (distance == null) {
                    distance = "0.0";
                }
                // The room stores distance as a bare number, so the ">", "<" and "km" markers are
                // removed first. For example ">1.2km" is stored as "1.2".
                getChatDao().updateRoomField(chatUserId, distance.replace(">", "").replace("<", "").replaceAll("km", ""));
                StringUtil.isNotEmptyValue(this.userInfo.getFriendly());
                // Both distanceValue and friendlyTotal come from getFriendly(). parseDouble throws
                // on a null or non-numeric value, and the result of the check on the line above is
                // not used.
                this.distanceValue = Double.parseDouble(this.userInfo.getFriendly());
                this.friendlyTotal = Double.parseDouble(this.userInfo.getFriendly());

                updateDisplayName();
                setTitleNickname(this.displayName);
                chatTitleView.setData(userInfo);
                chatType2 = 1;
                onKeyboardShown();

                messageAdapter.setUserInfo(userInfo);

                notifyAdapter(messageAdapter);
                resetScrollState();
                updateQuickAccostView();

                clearPendingState();
                showFirstChatMessage();

                // isFirstLoad3 is still true on the first successful load, so updateJifen receives
                // false only for the first profile and true for every later refresh.
                updateJifen(!isFirstLoad3);
                saveUserCache();
                updateGiftTips();
                isFirstLoad3 = false;

                updateApplyBanner();
            } else if (userInfo.getErrno() == 104 || userInfo.getErrno() == 105) {
                ToastUtil.show(userInfo.getContent());
                if(userInfo.getErrno() == 104) {
                    // If the response carries no user id, the id of the chat currently open is
                    // used.
                    String notExistChatId = userInfo.getUserid();
                    if (StringUtils2.isBlank(notExistChatId)) {
                        notExistChatId = chatUserId;
                    }
                    getChatDao().delete(notExistChatId);
                    if (null != messageDao) {
                        CommonUtils.removeChatMessage(messageDao, notExistChatId);
                    }
                    // Auto-scroll is turned off so the emptied list does not jump.
                    isAutoScroll2 = false;

                    // Broadcasts the removed chat id so other screens can drop this conversation.
                    KeyedValue keyedValue = new KeyedValue<>("chat_EVENT_CODE_022", notExistChatId);
                    EventBusManager.getInstance().sendEvent(keyedValue);
                }
                // On the first load the messages are still loaded asynchronously. On later
                // refreshes the screen closes.
                if(isFirstLoad) {
                    loadMessagesAsync(true);
                } else {
                    finish();
                }
            }
        } else if (bean instanceof ChatGifBean) {
            ChatGifBean chatGifBean = (ChatGifBean) bean;
        }
    }

    @Override
    public void finish() {
        stopVoiceRecorder();
        isActive = false;
        super.finish();
        // Setting this flag after finishing keeps later load requests from starting.
        isLoadingNew = true;
        saveUserBehavior();
        saveCpInfo();
        SearchHighlightManager.getInstance().clearHighlight();
        // Removes the queued entering callback and any pending retract work so neither fires after
        // the screen has closed.
        enteringHelper.getHandler().removeCallbacks(pendingRunnable);
        retractHelper.clearPending();
        removeNoticeUser();
    }

    public void updateGiftTips() {
        // Skips the work when the tips view is hidden, the profile has not loaded yet, or the
        // accost view is showing.
        if (tipsView.getVisibility() == View.GONE || userInfo == null || isAccostVisible) {
            return;
        }
        isAccostVisible = false;
        List<ChatMessage> messages = messageAdapter.getData();
        boolean hasValidTip = false;
        // Cutoff in epoch milliseconds. gift_expire is read as seconds and scaled by 1000, so a
        // value of 3600 keeps only messages received within the last hour. A missing or
        // unparseable value gives 0 seconds, so the cutoff is now and no stored message can pass.
        long giftExpireTime = System.currentTimeMillis() - (StringUtil.parseLongOrZero(userInfo.getGift_expire()) * 1000L);

        for (ChatMessage message : messages) {
            // Only received messages can carry a gift tip. Messages this user sent are ignored.
            if (MessageTypeUtils.isSendMessage(message)) continue;

            if (!(message.getCreateTime() > giftExpireTime)) {
                continue;
            }

            if (message.getUserExt() == null || !StringUtils2.isNotEmpty(message.getUserExt().getMsgTips())) {
                continue;
            }
            UserInfo.MessageTips msgTips = jsonParser.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            // A tip counts only when its status is "0" and it has an image. The first match is
            // enough to start the progress.
            if (msgTips != null && "0".equals(msgTips.getStatus()) && StringUtils2.isNotEmpty(msgTips.getImage())) {
                hasValidTip = true;
                break;
            }
        }
        if (hasValidTip) {
            tipsView.startProgress(true);
        }
    }

    public void refreshTopBanner() {
        boolean isDoafter = false;

        // A banner that is already visible and tagged with a Boolean is left as it is.
        if (roundFrameLayout.getVisibility() == View.VISIBLE
                && roundFrameLayout.getTag() instanceof Boolean) {
            return;
        }

        // The in-memory top message wins. The per-user DAO is only consulted when the session has
        // none.
        NewchatTopMessage chatTopMessage = UserSession.getInstance().getTopMessage();
        if (chatTopMessage == null) {
            chatTopMessage = NewchatTopMessageDao
                    .getInstance(ApplicationBase.getUserInfo().getUserid())
                    .getTopMessage(chatUserId);
        }

        if (chatTopMessage != null) {
            // A message with no buttons shows nothing. Every get(0) below relies on at least one
            // button being present.
            if (EmptyUtils.isEmpty(chatTopMessage.getButton())) {
                return;
            }
            // isDoafter records that the banner's visibility changed, so the layout margins are
            // recomputed only then.
            if (roundFrameLayout.getVisibility() == View.GONE) {
                isDoafter = true;
            }

            roundFrameLayout.setVisibility(View.VISIBLE);

            // 打开的疑似好友消息
            if ("obdario://open_notice".equals(chatTopMessage.getButton().get(0).getTag())) {
                // The sender is added to the stored notice map, keyed per logged-in user, and
                // serialized as JSON.
                HashMap noticeUserIdListTemp = CommonUtils.getNoticeUserIdMap();
                noticeUserIdListTemp.put(chatTopMessage.getFromUserid(),chatTopMessage.getFromUserid());
                PreferenceStore.getInstance().putString("common_key_notice_userid_list_" + UserSession.getInstance().getUserId(), new GsonParser().toJson(noticeUserIdListTemp));
                if (userInfo != null) {
                    userInfo.setHandle_notice("1"); // 点击了按钮改变状态
                    // 更新数据库
                    FriendDao.getInstance(UserSession.getInstance().getUserId()).removeFriend(userInfo.getUserid(), userInfo.getHandle_notice());
                }
            }

            String title = chatTopMessage.getTitle();
            if (!StringUtils2.isBlank(title)) {
                TextView afterTv = roundFrameLayout.findViewById(R.id.top_message_after_tv);
                afterTv.setVisibility(View.GONE);
                TextView titleTv = roundFrameLayout.findViewById(R.id.top_message_title);
                if ("obdario://open_notice".equals(chatTopMessage.getButton().get(0).getTag())) {
                    HashMap noticeUserIdListTemp = CommonUtils.getNoticeUserIdMap();
                    noticeUserIdListTemp.put(chatTopMessage.getFromUserid(),chatTopMessage.getFromUserid());

                    ForegroundColorSpan delColorSpan = new ForegroundColorSpan(Color.parseColor("#2dc1a7"));
                    if (this.userInfo != null && !StringUtils2.isBlank(this.userInfo.getNickname())) {
                        String fromNickName = this.userInfo.getNickname();
                        String hins = "查看 "+fromNickName;
                        SpannableStringBuilder tinsspan = new SpannableStringBuilder(hins);

                        // The nickname follows the fixed "查看 " prefix, so indexOf finds it at
                        // index 3 and the span covers only the name.
                        int sta = hins.indexOf(fromNickName);

                        if(sta>=0){
                            tinsspan.setSpan(delColorSpan, sta, (sta + fromNickName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        titleTv.setText(tinsspan);
                        afterTv.setVisibility(View.VISIBLE);
                        afterTv.setText(" 何时回复？");
                    }
                } else {
                    ((TextView) roundFrameLayout.findViewById(R.id.top_message_title)).setText(title);
                }
            }
            String body = chatTopMessage.getBody();
            if (!StringUtils2.isBlank(body)) {
                ((TextView) roundFrameLayout.findViewById(R.id.top_message_body)).setText(body);
            }
            ImageView eventIV = roundFrameLayout.findViewById(R.id.gold_iv);
            if (StringUtils2.isNotEmpty(chatTopMessage.getImg_gold())) {
                eventIV.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder((Context) this,
                        (Object) chatTopMessage.getImg_gold(), eventIV, 0);
            } else {
                eventIV.setVisibility(View.GONE);
            }
            if (chatTopMessage.getButton() != null
                    && !StringUtil.isEmptyValue(chatTopMessage.getButton().get(0).getTag())) {
                ((TextView) roundFrameLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.VISIBLE);
                ((TextView) roundFrameLayout.findViewById(R.id.top_message_function_btn)).setText(chatTopMessage.getButton().get(0).getText());
                ((TextView) roundFrameLayout.findViewById(R.id.top_message_function_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        roundFrameLayout.performClick();
                    }
                });
                // A final copy is needed because the click listeners below capture it after
                // chatTopMessage has been reassigned.
                NewchatTopMessage finalChatTopMessage = chatTopMessage;
                roundFrameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTopMessage();
                        // 自定义统计事件
                        if ("关注".equals(finalChatTopMessage.getButton().get(0).getText())) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.chatFpopupFollow);
                        }
                        NavigationHelper.handleUrl(finalChatTopMessage.getButton().get(0).getTag(), NewChatActivity.this);
                        // For the open_notice button the top message is kept, so the banner stays
                        // until it is closed. Other buttons delete it and rebuild the banner.
                        if (!"obdario://open_notice".equals(finalChatTopMessage.getButton().get(0).getTag())) {
                            NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(finalChatTopMessage);
                            refreshTopBanner();
                        }
                    }
                });
                roundFrameLayout.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTopMessage();
                        // 自定义统计事件
                        if ("关注".equals(finalChatTopMessage.getButton().get(0).getText())) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.chatFpopupClose);
                        }
                        // 打开的疑似好友消息
                        if ("obdario://open_notice".equals(finalChatTopMessage.getButton().get(0).getTag())) {
                            if (userInfo != null) {
                                userInfo.setHandle_notice("2"); // 点击了按钮改变状态
                                // 更新数据库
                                FriendDao.getInstance(UserSession.getInstance().getUserId()).removeFriend(userInfo.getUserid(), userInfo.getHandle_notice());
                            }
                        }
                        // 记录过已经点击过关闭按钮
                        PrefsStore.commitBoolean("showfoucsbutton_" + chatUserId, true);
                        NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(finalChatTopMessage);
                        refreshTopBanner();
                    }
                });
            } else {
                ((TextView) roundFrameLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.GONE);
            }
        } else {
            if (roundFrameLayout.getVisibility() == View.VISIBLE) {
                isDoafter = true;
            }
            roundFrameLayout.setVisibility(View.GONE);

        }
        if (isDoafter) {
            adjustRefreshTopMargin();
            if (shouldShowChatInfoCard()) {
                reloadAfterVisibility(true);
            }
        }
    }

    public void clearChatMessages() {
        // An empty currentChatId means a one-to-one chat: every message is removed from both
        // stores and the list is emptied. Otherwise this is a room, and the newest message stays
        // on screen while the room's stored messages are cleared.
        if (currentChatId.equals("")) {
            if (null != messageDao) {
                CommonUtils.removeChatMessage(messageDao, chatUserId);
            }

            getChatDao().removeUserMessages(chatUserId);

            List<ChatMessage> message = messageAdapter.getData();
            message.clear();

            notifyAdapter(messageAdapter);
        } else {

            // get(size - 1) throws when the list is empty, so this branch needs at least one
            // loaded message.
            ChatMessage chatMessage = messageAdapter.getData().get(messageAdapter.getData().size() - 1);

            List<ChatMessage> messagesTemp = messageAdapter.getData();
            messagesTemp.clear();
            messagesTemp.add(chatMessage);
            notifyAdapter(messageAdapter);
            messageDao.clearRoomMessages(currentChatId);

        }
    }

    public boolean dismissRedPacketFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // commitAllowingStateLoss lets the dismissal work even after the activity state has
            // been saved.
            transaction.commitAllowingStateLoss();
            unreadCount2 = 0;
            // The red packet just shown is dequeued and the next one, if any, is shown at once, so
            // packets appear one at a time in arrival order.
            if (redPackets.size() > 0) redPackets.remove(0);
            if (redPackets != null && redPackets.size() > 0) {
                showRedPacketFragment(redPackets.get(0));
            }
            return true;
        }
        return false;
    }

    public boolean dismissGiftFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("GiftNewChatFragment_TAG");
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // The back stack entry is popped as well, so a later Back press does not bring the
            // gift panel back.
            fragmentManager.popBackStack();
            transaction.commitAllowingStateLoss();
            fragmentContainer.setVisibility(View.GONE);
            currentFragmentTag = "";
            isFirstLoad2 = false;
            updateQuickAccostView();
            refreshIfNeeded();
            return true;
        }
        return false;
    }

    public void dismissRedPacketSendFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
        if (fragment != null && fragment.isAdded()) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            // popBackStack can throw when the fragment manager is in a state that does not allow
            // it, and that is ignored here.
            try {
                fragmentManager.popBackStack();
            } catch (Exception e) {

            }

            unreadCount2 = 0;
        }
        // The tag is cleared even when no send fragment was found.
        currentFragmentTag = "";
    }

    /**
     * Synchronized because it changes both the adapter's list entries and the database rows.
     */
    public synchronized void playPendingGifts() {
        int messageSize = 0;
        // An empty list returns at once, so the loop below always has at least one message.
        if (messageAdapter.getData().size() > 0) {
            messageSize = messageAdapter.getData().size();
        } else {
            return;
        }
        // Scans newest to oldest and stops after 20 messages, so gifts that arrive while the chat
        // is open play at most once each. An older "unplay" gift that has scrolled past the last
        // 20 is never replayed here.
        for (int i = messageSize - 1; i >= 0; i--) {
            ChatMessage msg = messageAdapter.getData().get(i);
            if (msg.getCommType() == 6) {
                // The "unplay" marker is changed to "played" in memory and in the database before
                // any animation starts, so a repeated call never plays the same gift twice.
                if (msg.getLocalFileName().equals("unplay")) {
                    msg.setLocalFileName("played");
                    messageDao.updateLocalFileNameWithType(msg.getMsgID(), 6, "played");
                    Gift gift = GiftJsonParser.parseGift(msg.getBody());
                    // A blank anim_type or "0" sends an ordered broadcast carrying the image and
                    // file length. Any other anim_type is handed to onGiftSent with the message.
                    if (StringUtil.isEmptyValue(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) {
                        BroadcastSender.sendGiftOrderedBroadcast(gift.getImage(), msg.getFileLength() + "", 2);
                    } else {
                        onGiftSent(msg, gift);
                    }
                }
            }

            // 只检查最近的 20 条消息
            if (messageSize - i >= 20) {
                break;
            }
        }

    }

    public String getChatId() {
        return this.getChatUserId();
    }

}
