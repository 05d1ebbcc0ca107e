package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.RxUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.config.ChatRedpacketConfigController;
import com.obdario.chat.entity.FriendApplyDataBean;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.message.MessageListProcessor;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.chat.model.bean.FirstChatMessageBean;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatMessageTipsView;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.chat.view.EnteringItemView;
import com.obdario.chat.view.MessageChatBottomInputView;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import d.k.a.VoiceMessageManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks,
        ChatContract.View2,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener,
        KeyboardChangeListener.PermissionCallback,
        EmojiFragment.OnEmojiPanelActionListener {

    private static String minGoldText = "20金币起";

    /**
     * Static, so the current chat peer id is shared by every instance and read by other classes,
     * such as the report intent here.
     */
    public static String chatUserId = "";

    private RecyclerView chatRecyclerView;
    private ChatTitleView chatTitleView;
    private EnteringItemView enteringItemView;
    private boolean isFirstLoad;

    private AbsListView.LayoutParams topPanelParams;
    private AbsListView.LayoutParams bottomPanelParams;

    // 礼物面板是否正在显示
    private boolean isFirstLoad2;
    private boolean isLoadingHistory;
    private View bottomContainerView;

    private MessageChatBottomInputView chat_input_layout;

    private CustomizecLoadingProgress dialog;
    private LinearLayoutManager layoutManager;

    private LinearLayout firstMessageLayout;
    private TextView firstMessageTextView;
    private AudioView audioView;
    private ImageView firstMessageImageView;

    private ChatMessageTipsView tipsView;

    private boolean isReplying;  //是否正在回复
    private int replyType;

    public MessageChatAdapter messageAdapter;

    private EditText inputEditText;
    private TextView sendButton;
    public Map<String, String> extraParams;
    public AccostInfo accostInfo;

    private RelativeLayout bottomLayout;
    private ImageView voicemodebutton;

    private String currentFragmentTag;
    private String pendingMsgId;
    private String lastMessageId;
    private FrameLayout fragmentContainer;

    public ChatRoomBannerView bannerView;//横幅view
    public CommonRoundFrameLayout roundFrameLayout;

    private TextView recordHintView;
    private ChatContract.Presenter chatPresenter;
    private long lastActiveTime;

    private VoiceMessageManager audioRecorder = new VoiceMessageManager();

    private UserInfo userInfo = null;

    private int tabHeightPx = 0;
    private boolean isPaused = false;
    private boolean autoScroll = true;
    private boolean isCanClick = false;
    public boolean isChatActive = false;
    private int reportType = 0;

    private boolean isAccostVisible = false;
    private float scrollOffset = 0.0F;

    private int unreadCount2 = 0;
    private int unreadCount3 = 0;
    private double distanceValue = 0.0;
    private String draftText2 = "";
    private int loadedCount = 0;
    private boolean isLoadingMore = false;
    private boolean isFirstShow = true;
    private int callType;
    boolean isHistoryLoadStarted;
    private boolean isUserInfoRequested;

    private void refreshEnteringTips() {
        if (userInfo == null) {
            return;
        }

        // Style "2" shows the entering tip in the title bar and "1" shows it as a list footer; any
        // other value shows nothing.
        if ("2".equals(userInfo.getEntering_tips_style())) {
            //展示顶部头像信息和进场提示
            chatTitleView.setEntering(true);
        } else if ("1".equals(userInfo.getEntering_tips_style())) {
            //展示底部头像和进场提示
            if (enteringItemView == null) {
                // The footer view is created and attached once; later calls only refresh its user
                // and state.
                enteringItemView = new EnteringItemView(this);
                messageAdapter.setFooterView(enteringItemView);
            }
            enteringItemView.setUser(userInfo);
            enteringItemView.setEntering(true);
            // Called after the footer changes so the list follows the new tip only when the user
            // is already near the bottom.
            scrollToBottomIfNear();
        }
    }

    // 在后台读取新消息后追加到列表末尾
    @SuppressLint("CheckResult")
    private void loadNewMessages() {
        // The read runs on an IO thread and the callback handles the result; an empty list leaves
        // the adapter untouched.
        RxUtils.runOnIo(emitter -> emitter.onNext(loadMessagesAfter()), list -> {
            if (list.size() > 0) {
                processLoadedMessages(list);
                // New messages are appended to the adapter data before the processor runs, since
                // the processor is given the full list including them.
                messageAdapter.getData().addAll(list);
                MessageListProcessor.getInstance().process(list, messageAdapter.getData());
                notifyAdapter(messageAdapter);
            }
        });
    }

    private void showFirstChatMessage() {
        if (userInfo != null) {
            FirstChatMessageBean firstChatMessage = userInfo.getFirst_chat_message();
            if (firstChatMessage != null && StringUtils2.isNotEmpty(firstChatMessage.getContent())) {
                firstMessageTextView.setText(firstChatMessage.getContent());
                ImageLoadHelper.getInstance().loadImage((Context) this, (Object) firstChatMessage.getWebp_url(), firstMessageImageView, 0);
            }
        }
        // Visibility is refreshed even when there is no user or no first message text, so a stale
        // first-message block can be hidden.
        refreshFirstImageVisibility();
    }

    private void loadHistoryMessages() {
        // The flag is set as soon as the load is scheduled, before any result arrives, so it means
        // started rather than finished.
        RxUtils.runOnIo(emitter -> emitter.onNext(loadMessagesBeforeNoService()), data -> onMessagesLoaded(data));
        isHistoryLoadStarted = true;
    }

    private void requestUserInfo() {
        // Nothing is requested when chatUserId is empty, and the requested flag stays unchanged
        // then.
        if (StringUtils2.isNotEmpty(chatUserId)) {
            isUserInfoRequested = true;
            chatPresenter.requestUserInfo(chatUserId);
        }
    }

    private void resetScrollOffset() {
        // Only a positive offset is reset, and only while a chat user id is present.
        if (StringUtil.isNotEmptyValue(chatUserId) && scrollOffset > 0.0F) {
            scrollOffset = 0.0F;
        }
    }

    public boolean isCanClick() {
        return isCanClick;
    }

    public void showGiftFragment() {
        Fragment fragment = GiftFragmentFactory.getInstance().createFragment("new_chat");
        if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment giftFragment = (GiftCommonFragment) fragment;
            if (StringUtil.isNotEmptyValue(chatUserId)) {
                giftFragment.setReceiver(chatUserId, null != userInfo ? userInfo.getNickname() : "");
                // Remembers the receiver and page tag so a later call with chatUserId empty can
                // still address the panel to the last user. If neither id was ever set, the
                // receiver is left unset.
                pendingMsgId = chatUserId;
                lastMessageId = pageTag;
            } else if (StringUtil.isNotEmptyValue(pendingMsgId)) {
                giftFragment.setReceiver(pendingMsgId, lastMessageId);
            }
            giftFragment.setUserActionListener(panelCallback);
            // Room id and category (anchor id in the other branch) both take pendingMsgId, which
            // may still be null if no receiver was ever stored.
            giftFragment.setRoomId(pendingMsgId);
            giftFragment.setCategory(pendingMsgId);
            giftFragment.setLabel("");
            giftFragment.setChatActionListener(panelCallback);
        } else {
            // Any factory result that is not a GiftCommonFragment is cast directly, so a different
            // fragment type here throws ClassCastException.
            GiftNewChatFragment giftFragment = (GiftNewChatFragment) fragment;
            if (StringUtil.isNotEmptyValue(chatUserId)) {
                giftFragment.setTargetUser(chatUserId, null != userInfo ? userInfo.getNickname() : "");
                pendingMsgId = chatUserId;
                lastMessageId = pageTag;
            } else if (StringUtil.isNotEmptyValue(pendingMsgId)) {
                giftFragment.setTargetUser(pendingMsgId, lastMessageId);
            }
            giftFragment.setUserActionListener(panelCallback);
            giftFragment.setRoomId(pendingMsgId);
            giftFragment.setAnchorId(pendingMsgId);
            giftFragment.setSenderNickname("");
            giftFragment.setChatActionListener(panelCallback);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The same tag is used for the add and the first back stack entry, and a second
        // addToBackStack(null) follows, so this transaction sits on the back stack under two
        // records.
        ft.add(com.zq.ms.R.id.fl_container_halfgift, fragment, "GiftNewChatFragment_TAG").addToBackStack("GiftNewChatFragment_TAG");
        ft.addToBackStack(null);
        // Allowing state loss lets the panel open even after the activity state was saved; the
        // transaction is then not restored if the activity is recreated.
        ft.commitAllowingStateLoss();

        currentFragmentTag = "GiftNewChatFragment_TAG";

        // Marks the gift panel as showing; updateQuickAccostView reads this flag to keep the
        // message list hidden while the panel is open.
        isFirstLoad2 = true;
        fragmentContainer.setVisibility(View.VISIBLE);
        hideChatReplyView();
        hideListAndBanner();
    }

    //注册广播
    public void registerMessageReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BroadcastActions.callingStateNet);
        iFilter.addAction(BroadcastActions.callingState);
        iFilter.addAction("notify_msg_state_change");
        iFilter.addAction("private_live_send_message");
        iFilter.addAction(BroadcastActions.callingTimeOut);
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //屏幕灭屏广播
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);
        //屏幕亮屏广播
        iFilter.addAction(Intent.ACTION_SCREEN_ON);
        iFilter.addAction(BroadcastActions.callingFinishView);
        iFilter.addAction(BroadcastActions.fireMessage);
        iFilter.addAction(BroadcastActions.refreshNewChatList);
        iFilter.addAction(BroadcastActions.liveGiftAnimation);
        iFilter.addAction(BroadcastActions.giftLiveSend);
        iFilter.addAction(BroadcastActions.liveGiftLinkAnimation);
        iFilter.addAction(BroadcastActions.addMessage);
        iFilter.addAction(BroadcastActions.openAlbumOnNewChat);
        iFilter.addAction(BroadcastActions.openPrivateImageOnNewChat);
        iFilter.addAction(BroadcastActions.openCameraOnNewChat);
        iFilter.addAction(BroadcastActions.sendBlogGift);
        iFilter.addAction(BroadcastActions.viewEndCallAddFriendly);
        iFilter.addAction(BroadcastActions.openCameraResult);
        iFilter.addAction(BroadcastActions.openCameraOnBeauty);
        iFilter.addAction("enter_private_live_alert_502");
        iFilter.addAction("private_live_needcoin_alert_502");
        // The receiver listens to call state, message, gift, camera and album actions plus screen
        // on/off and system dialog close; it stays registered until it is unregistered elsewhere.
        registerReceiver(chatReceiver, iFilter);
    }

    public void refreshIfNeeded() {
        if (isReplying) {
            showReplyView();
        }
    }

    public void openCommonDialog() {
        CommonUtils.checkBindMobilePopup(this, "");
    }

    public void requestAccost() {
        // Without accost info the peer's unread state is updated through the presenter; otherwise
        // the accost tip shows at once.
        if (null == accostInfo) {
            chatPresenter.updateUnread(chatUserId);
        } else {
            showAccostTips(accostInfo);
        }
    }

    public void updateActivityBanner() {

        if (null != bannerView) {
            // 横幅数据
            if (null != userInfo && ObjectUtils.isNotEmpty(userInfo.getActivity_list()) && chatRecyclerView.getVisibility() != View.VISIBLE) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setData(userInfo.getActivity_list());
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    public void updateApplyBanner() {
        // The tag is cleared first and set to true only when the apply banner is shown, so the tag
        // tells whether the banner is up.
        roundFrameLayout.setTag(null);

        if (userInfo != null) {
            if (userInfo.getApply_data() != null && !StringUtils2.isBlank(userInfo.getApply_data().getTitle())) {
                roundFrameLayout.setVisibility(View.VISIBLE);
                roundFrameLayout.setTag(true);
                FriendApplyDataBean applyDataBean = userInfo.getApply_data();
                TextView message_after_tv = (TextView) roundFrameLayout.findViewById(com.obdario.R.id.top_message_after_tv);
                message_after_tv.setVisibility(View.GONE);
                TextView message_title_tv = (TextView) roundFrameLayout.findViewById(com.obdario.R.id.top_message_title);
                message_title_tv.setText(applyDataBean.getTitle());
                String body = applyDataBean.getBody();
                //超过15个字
                if (StringUtils2.isNotEmpty(body) && body.length() > 15) {
                    body = body.substring(0, 15) + "...";
                }
                TextView message_body_tv = (TextView) roundFrameLayout.findViewById(com.obdario.R.id.top_message_body);
                message_body_tv.setText(body);

                ((ImageView) roundFrameLayout.findViewById(com.obdario.R.id.gold_iv)).setVisibility(View.GONE);
                TextView function_btn = (TextView) roundFrameLayout.findViewById(com.obdario.R.id.top_message_function_btn);
                function_btn.setVisibility(View.VISIBLE);
                function_btn.setText(applyDataBean.getButton_text());
                function_btn.setTag(applyDataBean.getButton_tag());
                function_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a String tag is treated as a url; any other tag type makes the
                        // click do nothing.
                        if (v.getTag() instanceof String) {
                            String url = (String) v.getTag();
                            NavigationHelper.handleUrl(url, NewChatActivity.this);
                            clearApplyData();
                        }
                    }
                });

                roundFrameLayout.findViewById(com.obdario.R.id.close_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        clearApplyData();
                        chatPresenter.showInfoCard(getCurrentChatUserId());
                    }
                });
                //点击整个view
                roundFrameLayout.setOnClickListener(null);

                adjustRefreshTopMargin();
            } else {
                hideApplyBanner();
            }
        } else {
            hideApplyBanner();

        }

    }

    public void showBannerView() {
        if (null != bannerView) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    public void updateQuickAccostView() {
        if ("1".equals(ApplicationBase.getAfterBean().getPrivate_chat_quickaccost_show()) && userInfo != null) {
            if (null != messageAdapter && EmptyUtils.isNotEmpty(messageAdapter.getData()) && !isLoadingMore) {
                checkAccostMessages(messageAdapter.getData());
            }
            if (null != chatRecyclerView) {
                // 与对方性别不同或开关打开时才显示
                if (!isLoadingMore &&
                        (!StringUtils2.nullToEmpty(ApplicationBase.getUserInfo().getGender()).equals(userInfo.getGender())
                                || "1".equals(MessageTipsManager.getInstance().getTipsStatus()))) {
                    if (isFirstLoad2) {
                        setMessageListVisibility(View.GONE);
                    } else {
                        setMessageListVisibility(View.VISIBLE);
                    }
                } else {
                    setMessageListVisibility(View.GONE);
                }
            }
        } else if (null != chatRecyclerView) {
            setMessageListVisibility(View.GONE);
        }

        if (null != bannerView) {
            // 横幅数据
            updateActivityBanner();
        }
    }

    public void showPermissionTip() {
        // The popup is skipped unless resumed3 is set.
        if (!resumed3) {
            return;
        }
        CommonUtils.checkBindMobilePopup(this, "");
    }

    public void showReportDialog() {

        CustomObdarioListDialogs customObdarioListDialogs = new CustomObdarioListDialogs(this);
        List<ListDialogBinder.ListDialogBean> data = new ArrayList<>();
        ListDialogBinder.ListDialogBean item1 = new ListDialogBinder.ListDialogBean(1, "恶意骚扰");
        ListDialogBinder.ListDialogBean item2 = new ListDialogBinder.ListDialogBean(2, "色情信息");
        ListDialogBinder.ListDialogBean item3 = new ListDialogBinder.ListDialogBean(3, "性别不符");
        ListDialogBinder.ListDialogBean item4 = new ListDialogBinder.ListDialogBean(4, "垃圾广告");
        ListDialogBinder.ListDialogBean item5 = new ListDialogBinder.ListDialogBean(5, "诈骗欺诈");
        data.add(item1);
        data.add(item2);
        data.add(item3);
        data.add(item4);
        data.add(item5);
        customObdarioListDialogs.setItems(data);
        customObdarioListDialogs.setTitle("选择举报的原因");
        customObdarioListDialogs.setOnItemClickListener((itemView, bean) -> {
            Intent intent = new Intent(this, ReportPhotosDescAcivity.class);
            // With no network only a toast shows and no report screen opens.
            if (!NetworkUtils.isNetworkAvailable()) {
                DialogToast.makeToast(this, "网络异常，请检查网络", 1);
            } else {
                // Each reason id from 1 to 5 is stored in reportType and passed with the peer id;
                // other ids are ignored.
                switch (bean.getMenuId()) {
                    case 1:
                        reportType = 1;
                        intent.putExtra("userid", NewChatActivity.chatUserId);
                        intent.putExtra("reportType", reportType);
                        startActivity(intent);
                        break;

                    case 2:
                        reportType = 2;
                        intent.putExtra("userid", NewChatActivity.chatUserId);
                        intent.putExtra("reportType", reportType);
                        startActivity(intent);
                        break;

                    case 3:
                        reportType = 3;
                        intent.putExtra("userid", NewChatActivity.chatUserId);
                        intent.putExtra("reportType", reportType);
                        startActivity(intent);
                        break;
                    case 4:
                        reportType = 4;
                        intent.putExtra("userid", NewChatActivity.chatUserId);
                        intent.putExtra("reportType", reportType);
                        startActivity(intent);
                        break;
                    case 5:
                        reportType = 5;
                        intent.putExtra("userid", NewChatActivity.chatUserId);
                        intent.putExtra("reportType", reportType);
                        startActivity(intent);
                        break;

                    default:
                        break;
                }
            }
        });
        customObdarioListDialogs.show();
    }

    public void showRecallLoading() {
        dialog = new CustomizecLoadingProgress(this);
        // The dialog field is replaced on each call, so only the latest loading dialog stays
        // reachable through it.
        dialog.showCompact();
        dialog.showWithCancelable("消息撤回中...", true);
    }

    public void showRedPacketSend() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketSendFragment();
        Bundle bundle = new Bundle();

        bundle.putString("liveRoomId", chatUserId);
        bundle.putBoolean("fromNewchat", true);
        LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
        // The minimum gold text and a minimum count of "1" are fixed for chat red packets, with
        // one receiving user.
        liveRoomInfo.setMingold(minGoldText);
        liveRoomInfo.setMinnum("1");
        bundle.putSerializable("liveRoomInfo", liveRoomInfo);
        bundle.putInt("userNum", 1);

        String sendRedPacketStyle = ChatRedpacketConfigController.getInstance().getChatRedPacket();
        bundle.putString("putpackets_comefrom", "chat");
        bundle.putString("KEY_SEND_RED_PACKET_STYLE", sendRedPacketStyle);

        fragment.setArguments(bundle);

        currentFragmentTag = "ChatRedPacketSendFragment_TAG";
        // The red packet panel goes into fl_container, a different container from the gift panel's
        // fl_container_halfgift.
        fragmentTransaction.add(com.obdario.R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        fragmentTransaction.commitAllowingStateLoss();
        unreadCount2 = 1;

    }

    public void onChatClosed() {
        cancelVibrate();
        SoundPlayer.stopPlayback(this);
    }

    public void stopVoiceRecorder() {
        audioRecorder.stopPlaying();
    }

    // 录音时根据手指位置切换“取消发送”提示
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Only while isPaused is set does a move event change the hint. Other actions and
            // moves with isPaused false pass straight to the normal dispatch below.
            if (isPaused) {
                int[] location = new int[2];
                recordHintView.getLocationInWindow(location);
                int height = location[1];
                int scrollX = (int) ev.getX();
                // The window y of the hint is compared with the touch y shifted up by the tab
                // height and a fixed 35 px (minus 40, plus 5). With tabHeightPx 100 and a touch at
                // y 500, the compared value is 365; if the hint top sits at 400, the finger counts
                // as above it and the cancel text shows.
                int scrollY = (int) ev.getY() - tabHeightPx - 40 + 5;

                // A finger above the hint's top edge means cancel: the hint turns red and
                // autoScroll is cleared. Moving back below restores the white text and sets
                // autoScroll again, so the last move event before release decides the state.
                if (height > scrollY) {
                    recordHintView.setTextColor(Color.RED);
                    recordHintView.setText("松开手指，取消发送");
                    autoScroll = false;
                } else {
                    recordHintView.setTextColor(Color.WHITE);
                    recordHintView.setText("手指上滑，取消发送");
                    autoScroll = true;
                }
                if (null != audioView) audioView.handleTouchMove(ev);
            }
        }
        // Always forwarded, so the hint logic never consumes a touch and child views still get
        // every event.
        return super.dispatchTouchEvent(ev);
    }

}
