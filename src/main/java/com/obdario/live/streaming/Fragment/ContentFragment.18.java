package com.obdario.live.streaming.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.Fragment.ApplymicUserFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserFragment;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.Fragment.LiveUserManagerFragment;
import com.obdario.live.Fragment.LiveVisitantFragment;
import com.obdario.live.Fragment.UserOrderFragmentNew;
import com.obdario.live.asynctask.LiveKickAsyncTask;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.XgThUpdateFragmentDialog;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.state.LivePkState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2,
        ViewCountDownTimer.TickListener, AscTaskCallback,
        RedShowCountDownView.CountDownListener,
        LivePkContracts.LivePkAirdropPresenter {
    /**
     * 当前打开的子页面数量
     */
    public static int openFragmentCount;
    private FrameLayout adFrame;
    private FrameLayout applyMicContainer;
    /**
     * 用户申请上麦列表的容器
     */
    private FrameLayout bottomGiftContainer;
    private FrameLayout orderListContainer;
    /**
     * 计时器
     */
    private Timer autoCloseTimer;
    private FrameLayout userInfoContainer;
    private FrameLayout userManagerContainer;
    private RxPermissions permissionRequester;
    private String controlCommand;
    private FrameLayout managerListContainer;
    private TextView onlineCountText;
    private LinearLayout hotListLayout;
    private TextView cmdContentText;
    public LiveRoomInfo roomInfo;
    private FrameLayout visitorContainer;
    private LinearLayout bottomBarLinearLayout;
    private PKGiftEntity pkGiftEntity;
    private CheckBox autoSendCheckBox;
    /**
     * 消息接收方id
     */
    private String receiverId;
    /**
     * 是否送礼物给主播
     */
    public boolean giftToRoom;
    private FragmentManager fragmentManager;
    private CmdBean cmdBean;
    public RecordView recordView;
    /**
     * 背景layout
     */
    private RelativeLayout rootLayout;
    private LivePkContracts.LivePkView2 airDropListener;
    Micinguser micingUser;
    private PKDataEntity pkData;
    public DialogButton consumeButton;
    private ImageView anchorAvatarView;
    public String giftToast;
    /**
     * 直播间id
     */
    private String roomId;
    /**
     * 目标用户id
     */
    private String targetUserId;
    private LinearLayout chatLayout;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView countDownViewSelf;
    private GradientRelativelayout gradientLayout;
    /**
     * 聊天消息列表
     */
    private ListView chatListView;
    /**
     * 聊天消息adapter
     */
    private LiveMessageAdapter messageAdapter;
    private TextView countTextView;
    private FrameLayout bottomBarContainer;
    public String userId;
    private String liveTitle;
    private DisplayImageOptions imageOptions = null;
    private List<ChatMessage> chatMessages2 = new ArrayList<>();
    private List<ChatMessage> chatMessages = new ArrayList<>();
    protected String currentUserId = "";
    private String anchorUserId = "";
    private String giftNumber = "0";
    private boolean isChatEnabled = false;
    private boolean isAvatarSelected = false;
    private String liveType2 = "";
    private String roomName = "";
    public boolean isShowing = false;
    private String countdownText = "20\u5206\u949f";
    private int jsPkFlag = 0;
    /**
     * 已发过文字消息的用户id
     */
    private List<String> blockedUserIds = new ArrayList<>();

    /**
     * 打开指定的面板；needToCheckOtherFragment 为 true 时先关闭已打开的面板
     * 订单列表：2
     * 查看个人信息：3
     * 送礼物：4
     * 控制权移交：5
     * 管理员列表：6
     * 主播公告：7
     * 申请上麦列表：8
     * 礼物PK：9
     */
    public void openPanel(int openType, boolean needToCheckOtherFragment) {
        // Reads the manager into a local; with no FragmentManager yet, no panel can be opened or
        // closed.
        FragmentManager manager = fragmentManager;
        if (manager == null) return;

        /**判断屏幕共享界面是否打开*/
        if (needToCheckOtherFragment && manager != null && manager.findFragmentByTag("fl_live_screen_show") != null
                && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
            // While a screen share upload is in progress, the share panel is left open. The method
            // still returns, so a tap does nothing until the upload ends.
            if (!LiveScreenShareFragment.uploading) {
                closeScreenShareFragment();
            }
            return;
        }
        /**控制权移交*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("usermanager_container") != null && fragmentManager.findFragmentByTag("usermanager_container").isVisible()) {
            Fragment f = fragmentManager.findFragmentByTag("usermanager_container");
            if (f != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commitAllowingStateLoss();
                // Every close path here mirrors the open path. It hides the container, re-enables
                // the layers below, and lowers the shared openFragmentCount. Skipping any of these
                // leaves the count or the touch state out of step.
                userManagerContainer.setVisibility(View.GONE);
                setLayersEnabled(true);
                openFragmentCount--;
            }
            return;
        }
        /**个人信息界面*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveUserInfoFragment") != null && fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {
            closeLiveUserInfoFragment();
            return;
        }
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("fl_live_vistant") != null && fragmentManager.findFragmentByTag("fl_live_vistant").isVisible()) {
            closeVisitorFragment();

            return;
        }

        /**直播红包详情 */
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("fl_live_redpacket_detail") != null && fragmentManager.findFragmentByTag("fl_live_redpacket_detail").isVisible()) {
            closeRedPacketDetailFragment();

            return;
        }

        /**直播红包记录 */
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("fl_live_redpacket_record") != null && fragmentManager.findFragmentByTag("fl_live_redpacket_record").isVisible()) {
            closeRedPacketRecordFragment();

            return;
        }

        /**直播红包围观 */
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
            removeRedPacketFragment();

            return;
        }


        /**发红包*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveSendRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveSendRedPacketFragment").isVisible()) {

            closeRedPacketSendFragment();

            return;
        }


        // Unlike most checks, the consumption rule, menu and consumption panels are removed
        // without returning. Control then falls through, so the requested panel can open in the
        // same call.
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveConsumptionRule") != null && fragmentManager.findFragmentByTag("LiveConsumptionRule").isVisible()) {
            LiveFragmentTransactions.removeConsumptionRule(fragmentManager, ContentFragment.this);
        }
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveMenuFragment") != null && fragmentManager.findFragmentByTag("LiveMenuFragment").isVisible()) {
            LiveFragmentTransactions.removeLiveMenu(fragmentManager, ContentFragment.this);
        }
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("LiveConsumption") != null && fragmentManager.findFragmentByTag("LiveConsumption").isVisible()) {
            LiveFragmentTransactions.removeConsumption(fragmentManager, ContentFragment.this);
        }
        /**管理员列表*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("managerlist_container") != null && fragmentManager.findFragmentByTag("managerlist_container").isVisible()) {
            Fragment f = fragmentManager.findFragmentByTag("managerlist_container");
            if (f != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commitAllowingStateLoss();
                managerListContainer.setVisibility(View.GONE);
                setLayersEnabled(true);
                openFragmentCount--;
            }

            return;
        }

        // closeOrderListFragment reports whether it closed something. Only then does the call stop
        // here.
        if (needToCheckOtherFragment && closeOrderListFragment()) {
            return;
        }

        // While an animation is running, the call is ignored rather than stacking a new panel on
        // top.
        if (needToCheckOtherFragment && isAnimating()) {
            return;
        }

        /**礼物列表*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("GiftFragment") != null && fragmentManager.findFragmentByTag("GiftFragment").isVisible()) {
            closeGiftSendLayer();
            return;
        }
        /**申请上麦列表*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("ApplymicUserFragment") != null && fragmentManager.findFragmentByTag("ApplymicUserFragment").isVisible()) {
            Fragment f = fragmentManager.findFragmentByTag("ApplymicUserFragment");
            if (f != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commitAllowingStateLoss();
                applyMicContainer.setVisibility(View.GONE);
                setLayersEnabled(true);
                openFragmentCount--;
            }

            return;
        }


        /**PK中的送礼列表*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("PKGiftListFragment") != null && fragmentManager.findFragmentByTag("PKGiftListFragment").isVisible()) {
            // The PK gift list lowers the counter but does not call setLayersEnabled. Its
            // container is adFrame, which case 10 shows.
            LiveFragmentTransactions.removePkGiftList(fragmentManager, ContentFragment.this);
            adFrame.setVisibility(View.GONE);
            openFragmentCount--;
            return;
        }
        /**礼物PK*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("GiftPKFragment") != null && fragmentManager.findFragmentByTag("GiftPKFragment").isVisible()) {
            // Removing the gift PK panel does not return, so the requested panel may still open
            // after it.
            LiveFragmentTransactions.removeGiftPkParent(fragmentManager, ContentFragment.this);
            openFragmentCount--;
        }
        if (needToCheckOtherFragment && dismissLiveUserFragment()) {
            return;
        }

        /**用户申请上麦列表*/
        if (needToCheckOtherFragment && fragmentManager.findFragmentByTag("UserApplymicFragment") != null && fragmentManager.findFragmentByTag("UserApplymicFragment").isVisible()) {
            Fragment f = fragmentManager.findFragmentByTag("UserApplymicFragment");
            if (f != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commitAllowingStateLoss();
                bottomGiftContainer.setVisibility(View.GONE);
                // Closing the user apply-mic panel also turns chat off again.
                isChatEnabled = false;
                setLayersEnabled(true);
                openFragmentCount--;
            }
            return;
        }


        // Each opening branch adds its fragment to the back stack and raises openFragmentCount by
        // one. Most also disable the layers below. The close paths above undo each of these steps.
        switch (openType) {
            /**订单列表*/
            case 2: {
                orderListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment orderListFragment = new UserOrderFragmentNew();
                Bundle bundle = new Bundle();
                bundle.putString("liveUserId", userId);
                orderListFragment.setArguments(bundle);
                transaction.add(R.id.fl_live_orderlist_container, orderListFragment, "LiveOrderListFragment").addToBackStack("LiveOrderListFragment");
                // commitAllowingStateLoss lets the panel open even after the activity state is
                // saved. If the process is later restored, the transaction can be lost.
                transaction.commitAllowingStateLoss();
                setLayersEnabled(false);
                openFragmentCount++;
                break;
            }
            /**查看个人信息*/
            case 3:
                // No panel opens without a target user id.
                if (StringUtils2.isNotEmptyValue(targetUserId)) {
                    // While recording is active, the user info panel is not shown at all.
                    if (recordView.recorder != null) {
                        return;
                    } else {
                        userInfoContainer.setVisibility(View.VISIBLE);
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        LiveUserInfoNewFragment mUserInfoFragment = new LiveUserInfoNewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("Role", liveType2);
                        bundle.putString("liveUserId", targetUserId);
                        bundle.putString("livePlayerid", userId);
                        bundle.putString("liveRoomid", roomId);
                        // isAvatarSelected is passed on as "liveOtherPlay".
                        bundle.putBoolean("liveOtherPlay", isAvatarSelected);
                        if (pkData != null && pkData.getMicinguser() != null) {
                            bundle.putString("otherUserid", pkData.getMicinguser().getUserid());
                        }
                        mUserInfoFragment.setArguments(bundle);
                        mUserInfoFragment.setCallback(messageListener);
                        // A static flag, set before the fragment starts, that marks the info page
                        // as opened from a live room.
                        LiveUserInfoNewFragment.sLiveRoomFlag = true;
                        transaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                        transaction.add(R.id.fl_live_userinfo_container, mUserInfoFragment, "LiveUserInfoFragment").addToBackStack("LiveUserInfoFragment");
                        transaction.commitAllowingStateLoss();
                        setLayersEnabled(false);
                        openFragmentCount++;
                    }
                }
                break;
            /**送礼物*/
            case 4: {
                Micinguser micinguser = new Micinguser();
                LiveRoomInfo liveRoomInfo = roomInfo;
                // The display name and avatar come from the room info only when both are present.
                // Otherwise the logged-in user's own name and avatar are used, always under the
                // anchor's id.
                if (liveRoomInfo != null && !StringUtils2.isEmptyValue(liveRoomInfo.getNickname())
                        && !StringUtils2.isEmptyValue(roomInfo.getAvatar())) {
                    micinguser.setUserid(anchorUserId);
                    micinguser.setAvatar(roomInfo.getAvatar());
                    micinguser.setNickname(roomInfo.getNickname());

                } else {
                    micinguser.setUserid(anchorUserId);
                    micinguser.setAvatar(ApplicationBase.userInfo.getAvatar());
                    micinguser.setNickname(ApplicationBase.userInfo.getNickname());
                }
                // The receiver id is the anchor when giftToRoom is true. Otherwise it is the id of
                // the user currently on the mic.
                LiveFragmentTransactions.showGiftDialog(fragmentManager, ContentFragment.this, R.id.fl_live_gift_container,
                        roomId, roomName, giftToRoom ? anchorUserId : micingUser.getUserid(),
                        micinguser, micingUser, liveType2, consumeButton, giftToast, messageListener);
                openFragmentCount++;
                break;
            }
            /** 控制权移交*/
            case 5: {
                userManagerContainer.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                LiveUserManagerFragment mLiveUserManagerFragment = new LiveUserManagerFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("liveUserId", targetUserId);
                mBundle.putString("livePlayerid", userId);
                // controlCommand is passed as "iscontrol" and decides what the control-transfer
                // page offers.
                mBundle.putString("iscontrol", controlCommand);
                mLiveUserManagerFragment.setArguments(mBundle);
                mLiveUserManagerFragment.setListener(messageListener);
                transaction.add(R.id.fl_live_usermanager_container, mLiveUserManagerFragment, "usermanager_container").addToBackStack("usermanager_container");
                transaction.commitAllowingStateLoss();
                setLayersEnabled(false);
                openFragmentCount++;
                break;
            }
            /** 管理员列表*/
            case 6: {
                managerListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction tx = fragmentManager.beginTransaction();
                Fragment mLiveUserFragment = new LiveUserFragment();
                Bundle mBundle2 = new Bundle();
                mBundle2.putString("liveRoomId", roomId);
                mBundle2.putString("livePlayerid", userId);
                // A "from" value of 2 selects the manager list mode of LiveUserFragment. Case 8
                // passes 5 for its own list.
                mBundle2.putInt("from", 2);//管理员列表
                mLiveUserFragment.setArguments(mBundle2);
                tx.add(R.id.fl_live_managerlist_container, mLiveUserFragment, "managerlist_container").addToBackStack("managerlist_container");
                tx.commitAllowingStateLoss();
                setLayersEnabled(false);
                openFragmentCount++;
                break;
            }
            /**主播公告*/
            case 7: {
                visitorContainer.setVisibility(View.VISIBLE);
                FragmentTransaction tx = fragmentManager.beginTransaction();
                Fragment mLiveVisitantFragment = new LiveVisitantFragment();
                Bundle bn = new Bundle();
                bn.putString("introText", liveTitle);
                mLiveVisitantFragment.setArguments(bn);
                tx.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                tx.add(R.id.fl_live_vistant, mLiveVisitantFragment, "fl_live_vistant").addToBackStack("fl_live_vistant");
                tx.commitAllowingStateLoss();
                setLayersEnabled(false);
                openFragmentCount++;
                break;
            }
            /**申请上麦列表*/
            case 8: {
                applyMicContainer.setVisibility(View.VISIBLE);
                FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                ApplymicUserFragment applymicUserFragment = new ApplymicUserFragment();
                applymicUserFragment.setRoomId(roomId);
                Bundle arg1 = new Bundle();
                arg1.putString("liveRoomId", roomId);
                arg1.putString("liveAnchorId", anchorUserId);
                arg1.putInt("from", 5);
                // jsPkFlag is used once and cleared below. A later open of this list sends 0
                // unless the flag is set again.
                arg1.putInt("jspk", jsPkFlag);
                applymicUserFragment.setListener(messageListener);
                applymicUserFragment.setArguments(arg1);
                mFragmentTransaction.add(R.id.fl_live_applymic_container, applymicUserFragment, "ApplymicUserFragment").addToBackStack("ApplymicUserFragment");
                mFragmentTransaction.commitAllowingStateLoss();
                setLayersEnabled(false);
                openFragmentCount++;
                jsPkFlag = 0;
                break;
            }
            /**礼物PK*/
            case 9: {
                // Under the new PK logic, the presenter handles the notice and no fragment is
                // added. The counter therefore stays unchanged.
                boolean isNewPkLogic = LivePkState.getInstance().isNewPkLogic();
                if (isNewPkLogic) {
                    airDropListener.onPkNoticeHidden(roomId);
                    break;
                }

                LiveFragmentTransactions.showGiftPk(fragmentManager, ContentFragment.this, roomInfo,
                        messageListener, roomId, null, pkGiftEntity, countdownText);
                openFragmentCount++;
                break;
            }
            case 10:
                // Shows adFrame, then calls itself with type -1 so the checks close one visible
                // panel. The default branch opens nothing. The counter is raised here for the
                // adFrame content.
                adFrame.setVisibility(View.VISIBLE);
                openPanel(-1, true);
                openFragmentCount++;
                break;
            default:
                break;
        }
    }

    /**
     * 构造并发送直播间消息，commType 为 15 时执行踢人请求
     *
     * @param content
     * @param commType
     * @param titile
     * @param money
     */
    public void sendCommMessage(final String content, int commType, String titile, long money) {
        AppLogs.logWarningWithTag("Ryan", "commType==" + commType);
        String name = "";
        if (ApplicationBase.getUserInfo() != null) {
            name = ApplicationBase.getUserInfo().getNickname();
        }
        if (!StringUtils2.isEmptyValue(currentUserId)) {
            // The message id is the sender id followed by the current time in ms. For example,
            // "1001" and 1700000000123 give "10011700000000123". Two sends within the same
            // millisecond get the same id.
            String id = currentUserId + String.valueOf(System.currentTimeMillis());
            // Nothing is sent when currentUserId is empty. Types 0 and 7 also drop empty content,
            // while types 13, 14 and others send it as is.
            if (commType == 0) {
                if (!StringUtils2.isEmptyValue(content)) {
                    addChatMessage(ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send"), false);
                }
            } else if (commType == 7) {
                if (!StringUtils2.isEmptyValue(content)) {
                    addChatMessage(ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send"), false);
                }
            } else if (commType == 13) {
                addChatMessage(ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send"), false);
            } else if (commType == 14) {
                addChatMessage(ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send"), false);
            } else if (commType == 15) {
                ChatMessage message = ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send");
                // Type 15 is not added locally. The kick task receives the text after the last
                // "_", so "kick_2048" yields "2048". Content with no "_" is passed whole.
                new LiveKickAsyncTask(this, message).execute(new String[]{roomId, content.substring(content.lastIndexOf("_") + 1), currentUserId});
            } else {
                addChatMessage(ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, titile, money, 0, "send"), false);
            }
        }
    }

    /**
     * Only type 7 is handled here. It attaches userExt to the message before adding it; any other
     * type is ignored.
     */
    public void sendMessageWithExt(final String content, int commType, UserExt userExt) {
        String name = "";
        if (ApplicationBase.getUserInfo() != null) {
            name = ApplicationBase.getUserInfo().getNickname();
        }
        if (!StringUtils2.isEmptyValue(currentUserId)) {
            String id = currentUserId + String.valueOf(System.currentTimeMillis());
            if (commType == 7) {
                if (!StringUtils2.isEmptyValue(content)) {
                    ChatMessage chatMessage = ChatMessageManager.createMessage(currentUserId, roomId, name, id, content, commType, "", 0L, 0, "send");
                    if (userExt != null) {
                        chatMessage.setUserExt(userExt);
                    }
                    addChatMessage(chatMessage, false);
                }

            }
        }
    }

    public void addChatMessage(ChatMessage chatMessage, boolean isSendMessage) {

        /**
         * 非发送的消息先加入消息列表展示。
         */
        if (!isSendMessage && chatMessage != null) {
            // Only incoming messages are shown in the list. Messages passed with isSendMessage
            // true are still sent below but not displayed.
            if (chatMessage.getCommType() == 7) {
                processChatMessage(chatMessage);
                // Air drop messages are processed but never listed in the chat view.
                if (!MessageTypeUtils.isAirDropMessage(chatMessage)) {
                    chatMessages2.add(chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    updateNewMessageHint();
                }

            } else if (chatMessage.getCommType() == 0) {
                String fromUserid = chatMessage.getFromUserid();
                // Text messages are listed only for a sender's first text. Each id is remembered
                // in blockedUserIds, and later texts from that user are not displayed, although
                // they are still sent below. Messages without a sender id are never listed.
                if (!StringUtils2.isEmptyValue(fromUserid) && !blockedUserIds.contains(fromUserid)) {
                    blockedUserIds.add(fromUserid);
                    processChatMessage(chatMessage);
                    chatMessages2.add(chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    updateNewMessageHint();
                }
            }
        }
        // Sending runs for every message after the display step, whether or not it was listed.
        PropertysBean mPropertysBean = buildPropertysBean();
        if (chatMessage.getCommType() == 0) {
            String msg = ChatMessageManager.buildAirDropMsg(chatMessage, "Text", roomName, liveType2, null, null, null, mPropertysBean);
            ChatMessageManager.sendMessageByType("Text", msg, receiverId);
        }
        if (chatMessage.getCommType() == 7) {
            if (MessageTypeUtils.isAirDropMessage(chatMessage)) {
                String msg = ChatMessageManager.buildAirDropMsg(chatMessage, "LongText", roomName, liveType2, null, null, null, mPropertysBean);
                ChatMessageManager.sendMessageByType("LongText", msg, receiverId);
            } else {
                // When auto-send is checked, the message is sent with flag "1" and the sender's
                // avatar, and it is also shown as a barrage.
                if (autoSendCheckBox.isChecked()) {
                    String avatar = "";
                    // The avatar prefers the login info and falls back to the user info. If
                    // neither has one, it stays empty.
                    if (StringUtils2.isEmptyValue(ApplicationBase.getUserLoginInfo().getAvatar())) {
                        if (!StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getAvatar())) {
                            avatar = ApplicationBase.getUserInfo().getAvatar();
                        }
                    } else {
                        avatar = ApplicationBase.getUserLoginInfo().getAvatar();
                    }
                    String msg = ChatMessageManager.buildAirDropMsg(chatMessage, "LongText", roomName, liveType2, null, "1", avatar, mPropertysBean);
                    ChatMessageManager.sendMessageByType("LongText", msg, receiverId);
                    addBarrageMessage(ChatMessageManager.parseMessage(msg, chatMessage.getFromUserid()));
                } else {
                    String msg = ChatMessageManager.buildAirDropMsg(chatMessage, "LongText", roomName, liveType2, null, null, null, mPropertysBean);
                    ChatMessageManager.sendMessageByType("LongText", msg, receiverId);
                }
            }
        } else if (chatMessage.getCommType() == 13) {
            // The join message carries the current giftNumber, which starts at "0".
            String msg = ChatMessageManager.buildJoinRoomMsg(chatMessage, "1", roomName, liveType2, giftNumber, null, null, mPropertysBean);
            ChatMessageManager.sendMessageByType("join_room", msg, receiverId);
            AppLogs.logWarningWithTag("Ryan_", "mReceiverId==" + receiverId);
        } else if (chatMessage.getCommType() == 14) {
            AppLogs.logWarningWithTag("ContentFragment", "quit_room");
            String msg = ChatMessageManager.buildQuitRoomMsg(chatMessage);
            ChatMessageManager.sendMessageByType("quit_room", msg, receiverId);
        } else if (chatMessage.getCommType() == 15) {
            String msg = ChatMessageManager.buildKickOutMsg(chatMessage);
            ChatMessageManager.sendMessageByType("kick_out", msg, receiverId);
        }
    }


    /**
     * 设置cmdBar
     *
     * @param cmdBean
     */
    private void showCmdBar(final CmdBean cmdBean) {
        // A null bean is ignored, so the bar keeps its previous state.
        if (cmdBean != null) {
            this.cmdBean = cmdBean;
            // Only a display value of 1 shows the bar. Any other value hides it.
            if (cmdBean.getDisplay() == 1) {
                hotListLayout.setVisibility(View.VISIBLE);
                cmdContentText.setText(TextUtils.isEmpty(cmdBean.getContent()) ? "" : cmdBean.getContent());
                // The bean is kept as the view tag so a click on the bar can read it back.
                hotListLayout.setTag(cmdBean);
            } else {
                hotListLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showXgThDialog(XGTHMLAnimEntity xgthmlAnimEntity) {
        XgThUpdateFragmentDialog mMedalGiftFragmentDialog = new XgThUpdateFragmentDialog();
        mMedalGiftFragmentDialog.setAnimEntity(xgthmlAnimEntity);
        // Depends on getActivity(); calling it after the fragment is detached has no activity to
        // use.
        mMedalGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
    }

    /**
     * Room info set here supplies the gift panel's anchor name and avatar. It is also passed to
     * the gift PK panel.
     */
    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.roomInfo = liveRoomInfo;
    }
}
