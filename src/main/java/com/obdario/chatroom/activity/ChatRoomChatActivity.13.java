package com.obdario.chatroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringChecks;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.Contract;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.request.FetchRoomInfoTask;
import com.obdario.chatroom.request.InitChatRoomTask;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketDetailNewFragment;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragmentNew;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.GiftFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.List;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView, View.OnClickListener,
        AbsListView.OnScrollListener,
        DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener,
        ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks,
        KeyboardChangeListener.PermissionCallback, AscTaskCallback,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener,
        EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener,
        EmojiFragment.OnEmojiPanelActionListener,
        GiftChatRoomFragment.ReleaseListener {

    // ── UI Views ──
    // Room header
    public ImageView familyBadgeView;
    private CircleTextProgressbar circleProgressBar;
    private ImageView closeImageView;
    public EditText inputEditText;
    private LinearLayout applyLayout;
    private ImageView bottomImage;
    private HorizontalGlideView glideView;
    private ChatRoomBannerView bannerView;
    private TextView titleView;
    private ImageView headerImageView;
    private RelativeLayout topLayout;
    private TextView noticeText;
    private View contentView;

    // At-me badge
    private FrameLayout panelContainer;
    private TextView atMeCountText;
    private TextView atMeLabelView;

    // Tips countdown
    private LinearLayout countdownLayout;
    private TextView countdownSeconds;
    private TextView nicknameText;
    private TextView ageText;
    private ChatRoomCountDownTimer countdownTimer;

    // Red packet sender
    private RelativeLayout giftSenderLayout;
    private TextView giftSenderName;
    private ImageView giftSenderAvatar;

    // Bottom toolbar
    private RelativeLayout bottomLayout2;
    private LinearLayout bottomBox;
    private Button sendButton;
    private ImageView audioToggleView;
    private AutoHeightLayout autoHeightLayout;
    private TextView countTextView;

    // Gift views
    private GiftLongPressView giftLongPressView;
    private GiftFrameLayout giftFrameLayout;

    // Message list
    private XListView messageListView;
    private ChatRoomAdapter messageAdapter;

    // Reply view
    private ChatReplyView replyView;

    // Audio/voice
    private AudioView audioView;

    // Loading dialog
    private CustomizecLoadingProgress loadingProgress3;

    // ── Fragments ──
    public boolean isFragmentOpen;
    private FrameLayout fragmentContainer;
    private FrameLayout container;
    public String currentFragmentTag;
    Fragment currentFragment;
    private FragmentManager fragmentManager;
    private Fragment currentFragment2;

    // ── State flags ──
    private boolean airDropHasMore;
    private boolean forbiddenState;
    private boolean familyApplyShown = false;
    private boolean isForeground;
    private int fromType = 0;
    private int fromIndex = 0;
    private int pageSize = 20;
    private int selectedIndex = -1;
    private int pageIndex = 0;
    private boolean inRecordMode = false;
    public int roomType;
    public String roomId = null;
    private String cropOutputPath = null;
    private String photoPath = null;
    private String roomTitle = "";
    public String extraInfo = "";
    public SendBean sendBean;

    // ── Data ──
    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
    private LiveRedPacket currentRedPacket = null;
    private Gson gson = new Gson();
    private long lastGiftTime = 0L;
    private ChatMessage lastMessage = null;
    private ChatMessage lastGameMessage;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions defaultImageOptionsD = null;
    List<LiveGift> liveGiftList = new ArrayList<>();

    /**
     * Decides whether the current user outranks the member. Role "1" always wins. Roles "15", "10"
     * and "5" compare numerically with the member's cached role. Any other role, a missing member
     * or an empty role returns false.
     */
    private boolean isRoleHigherThan(String memberId) {
        if (sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.role)) {
            if ("1".equals(sendBean.init.role)) {
                return true;
            } else if (("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) && memberCache.membersByUserId != null && !StringUtils2.isEmptyValue(memberId)) {
                // The user id follows the last underscore of the member id
                String fromId = memberId.substring(memberId.lastIndexOf("_") + 1);
                ChatRoomMember member = memberCache.membersByUserId.get(fromId);
                if (member != null && !StringUtils2.isEmptyValue(member.role)) {
                    int sendRole = Integer.parseInt(sendBean.init.role);
                    int roomRole = Integer.parseInt(member.role);
                    // A target with role 1 is never outranked, even by a higher number.
                    return roomRole != 1 && sendRole > roomRole;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isAdminRole(String role) {
        return "16".equals(role) || "15".equals(role) ;
    }
    /**
     * Applies the same rank rule as isRoleHigherThan, but to a role string given directly, with no
     * member cache lookup.
     */
    private boolean hasHigherRoleThan(String role) {
        if (sendBean != null && sendBean.init != null && StringChecks.isNotEmpty(sendBean.init.role)) {
            if ("1".equals(sendBean.init.role)) {
                return true;
            } else if ("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) {
                int myRole = StringUtils2.parseInt(sendBean.init.role);
                int targetRole = StringUtils2.parseInt(role);
                // A target role of 1 is never outranked. Otherwise the larger number wins.
                return targetRole != 1 && myRole > targetRole;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Update current user's at-me unread count from PrefsStore
    private void updateAtMeUnread(){
        // At-me data is stored per user as a JSON list under "atme" plus the user id. If nothing
        // is stored, the list stays null and the badge views are left unchanged.
        String atme_info = PrefsStore.getString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");
        ArrayList<AtMeBean> msgLgBeanList = null;
        if (!TextUtils.isEmpty(atme_info)){
            msgLgBeanList = gson.fromJson(atme_info, new TypeToken<ArrayList<AtMeBean>>(){}.getType());
        }
        AtMeBean atMeBean = null;
        if (msgLgBeanList != null) {
            for (int i = 0; i < msgLgBeanList.size(); ++i) {
                AtMeBean bean = msgLgBeanList.get(i);
                if (!TextUtils.isEmpty(roomId) && roomId.equals(bean.getMessageroomid())) {
                    atMeBean = bean;
                    break;
                }
            }
            // The badge is shown only when this room's entry has a positive count. A missing entry
            // or a zero count hides it.
            if(atMeBean != null && atMeBean.getMsg_nums() > 0){
                panelContainer.setVisibility(View.VISIBLE);
                atMeCountText.setVisibility(View.VISIBLE);
                atMeCountText.setText(atMeBean.getMsg_nums() + "");
                atMeLabelView.setTextColor(Color.parseColor("#ea4941"));
            } else {
                panelContainer.setVisibility(View.GONE);
                atMeCountText.setVisibility(View.GONE);
                atMeLabelView.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    class ChatRoomCountDownTimer extends CountDownTimer {
        public ChatRoomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Hides the banner and clears the timer reference once the countdown ends.
            countdownLayout.setVisibility(View.GONE);
            cancelCountdown();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 4999 ms shows as 4.
            countdownSeconds.setText((millisUntilFinished / 1000) +"");
        }
    }

    @Override
    public void onPanelHidden() {
        autoHeightLayout.setAutoViewHeight(0);
    }

    public void dismissOverlayFragment() {
        // Closes the top overlay one step at a time. Each call may close only an inner popup or
        // arm a detail panel, so callers may need to call more than once.
        if (!isFragmentOpen || StringUtils2.isEmptyValue(currentFragmentTag)) return;
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
        // The tag points to a fragment that is no longer attached, so only the container is
        // hidden.
        if (currentFragment == null) {
            container.setVisibility(View.GONE);
            return;
        }
        if (currentFragment instanceof GiftChatRoomFragment) {
            GiftChatRoomFragment chatRoomFragment = (GiftChatRoomFragment) currentFragment;
            // An open popup inside the gift panel is closed first, and the panel stays open until
            // the next call.
            if (chatRoomFragment.getPopupView().getVisibility() == View.VISIBLE) {
                chatRoomFragment.getPopupView().setVisibility(View.GONE);
                return;
            }
            chatRoomFragment.onPanelClose();
            removeFragment(currentFragment);
            autoHeightLayout.setAutoViewHeight(0);
            resumePendingPanel();
        }
        // This chain is a separate if. A GiftChatRoomFragment handled above still reaches the
        // final else, which hides the container.
        if (currentFragment instanceof GiftCommonFragment) {
            GiftCommonFragment giftCommonFragment = (GiftCommonFragment) currentFragment;
            giftCommonFragment.onPanelClose();
            removeFragment(currentFragment);
            autoHeightLayout.setAutoViewHeight(0);
            resumePendingPanel();
        } else if (currentFragment instanceof UserHaoqiFragmentNew) {
            removeFragment(currentFragment);
            fragmentContainer.setVisibility(View.GONE);
        } else if (currentFragment instanceof LiveRedPacketSendFragment) {
            removeFragment(currentFragment);
            // pageIndex is reset whenever a red packet fragment is removed, so later paging starts
            // again from zero.
            pageIndex = 0;
            resetInputState();
        } else if (currentFragment instanceof LiveRedPacketShowFragment || currentFragment instanceof LiveRedPacketShowFragmentNew) {
            removeFragment(currentFragment);
            pageIndex = 0;
            currentFragmentTag = "";
        } else if (currentFragment instanceof LiveRedPacketDetail) {
            LiveRedPacketDetail redPacketDetail = (LiveRedPacketDetail) currentFragment;
            if (redPacketDetail.isDismissible()) {
                removeFragment(currentFragment);
                pageIndex = 0;
            }
        } else if (currentFragment instanceof LiveRedPacketDetailNewFragment) {
            LiveRedPacketDetailNewFragment newFragment = (LiveRedPacketDetailNewFragment) currentFragment;
            if (newFragment.isDismissible()) {
                removeFragment(currentFragment);
                pageIndex = 0;
            }
        }
        // A detail panel that is not yet dismissible is made dismissible here, and its container
        // stays visible. The next call then removes it and hides the container.
        if (currentFragment instanceof LiveRedPacketDetail) {
            LiveRedPacketDetail fragment = (LiveRedPacketDetail) currentFragment;
            if (!fragment.isDismissible()) {
                fragment.setDismissible(true);
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        } else if (currentFragment instanceof LiveRedPacketDetailNewFragment) {
            LiveRedPacketDetailNewFragment fragment = (LiveRedPacketDetailNewFragment) currentFragment;
            if (!fragment.isDismissible()) {
                fragment.setDismissible(true);
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void trimGiftList() {
        if(liveGiftList != null && liveGiftList.size() > 10){
            ArrayList<LiveGift> newGiftList = new ArrayList<>();
            // Keeps only the ten most recent gifts, newest first. With 13 gifts, i runs from 12
            // down to 3, so indices 12..3 are copied in reverse order. The loop bound can re-read
            // size() because the list is not changed until the copy is finished.
            for (int i = liveGiftList.size() - 1; i >= liveGiftList.size() - 10; i--) {
                newGiftList.add(liveGiftList.get(i));
            }
            liveGiftList.clear();
            liveGiftList.addAll(newGiftList);
        }
        startGiftAnimations();
    }

    public void requestRoomInfo() {
        if (sendBean == null || sendBean.init == null) return;
        FetchRoomInfoTask fetchRoomInfoTask = new FetchRoomInfoTask(this);
        // The task reads its arguments in a fixed order: from type, room id, start index and page
        // size.
        fetchRoomInfoTask.execute(new String[]{fromType + "", sendBean.init.room_id, fromIndex + "", pageSize + ""});
    }

    public void requestInitChatRoom() {
        if (sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.room_id)) {
            // A room type of 2 or an active air drop turns on the task's boolean option.
            new InitChatRoomTask(this, roomType == 2 || airDropHasMore).execute(new String[]{sendBean.init.room_id});
        }
    }

    private void applyInputMode() {
        // Audio-only rooms disable text entry and hide the toggle, so the user cannot switch back
        // to text.
        if ("audio".equals(sendBean.init.inputmode)) {
            showAudioInput();
            inputEditText.setEnabled(false);
            audioToggleView.setVisibility(View.GONE);
        } else {
            showVoiceInput();
        }
    }

    private void broadcastRoomMessage() {
        // Only the room owner, an air-drop room, or a room type that allows switching broadcasts
        // its latest message.
        if (!isCurrentRoomOwner() && !airDropHasMore && !ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType)) return;
        if (lastMessage != null) {
            // Messages with comm type 8 are skipped. The search walks back from the newest message
            // to the first message of any other type.
            if (lastMessage.getCommType() == 8) {
                if (messageAdapter != null && messageAdapter.getMessages() != null && messageAdapter.getMessages().size() > 0) {
                    int i = messageAdapter.getMessages().size() - 1;
                    while (i >= 0) {
                        ChatMessage chatMessage = messageAdapter.getMessages().get(i);
                        if (chatMessage.getCommType() != 8) {
                            if (isFamilyJoinLimited(chatMessage.getCreateTime())) {
                                Intent intent = new Intent(BroadcastActions.msgRefreshChatMessageCount);
                                intent.putExtra("room_msg", saveRecentMessage(chatMessage, false));
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                            // Stops at the first message whose type is not 8, whether or not that
                            // message passed the time check.
                            return;
                        }
                        i--;
                    }
                }
            } else if (isFamilyJoinLimited(lastMessage.getCreateTime())) {
                Intent intent = new Intent();
                intent.setAction(BroadcastActions.msgRefreshChatMessageCount);
                intent.putExtra("room_msg", saveRecentMessage(lastMessage, false));
                ApplicationBase.instance.sendBroadcast(intent);
            }
        }
    }


    public void dismissLoadingDialog() {
        if (loadingProgress3 != null) {
            loadingProgress3.dismiss();
            // The dialog is set to null so that a repeated call does nothing.
            loadingProgress3 = null;
        }
    }

    public View getListView() {
        return messageListView;
    }

    public void stopRecordIfNeeded() {
        if (inRecordMode) {
            stopAudioRecord();
            hideAudioRecordView();
            inRecordMode = false;
        }
    }

    public void refreshIfAtBottom() {
        // Only refresh when the list is scrolled close to the newest messages
        if (messageAdapter.getMessages() != null && messageListView.getLastVisiblePosition() < messageAdapter.getMessages().size() - 4) {
            return;
        }
        refreshMessages(false);
    }

    public void setInputTextSize(int size) {
        if (inputEditText != null) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is given in scaled pixels.
            inputEditText.setTextSize(2, size);
        }
    }

    public void selectPicture() {
        int type = roomType;
        boolean popupEnabled = true;
        boolean tipsShown;
        // Room type 0 uses the family preference key and the family popup setting. All other types
        // use the chat room ones. If the config is missing or empty, the popup stays enabled.
        if (type == 0) {
            tipsShown = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getBooleanValue("common_key_family_chatroom_picture_pop_tips", false);
            if (ApplicationBase.getAppConfig() != null && ApplicationBase.getAppConfig().getImg_secretary_popup_set() != null
                    && !StringChecks.isEmpty(ApplicationBase.getAppConfig().getImg_secretary_popup_set().getFamily_popup())) {
                popupEnabled = "1".equals(ApplicationBase.getAppConfig().getImg_secretary_popup_set().getFamily_popup());
            }
        } else {
            tipsShown = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getBooleanValue("common_key_chatroom_picture_pop_tips", false);
            if (ApplicationBase.getAppConfig() != null && ApplicationBase.getAppConfig().getImg_secretary_popup_set() != null
                    && !StringChecks.isEmpty(ApplicationBase.getAppConfig().getImg_secretary_popup_set().getChat_popup())) {
                popupEnabled = "1".equals(ApplicationBase.getAppConfig().getImg_secretary_popup_set().getChat_popup());
            }
        }
        // The tips dialog opens only if it has not been shown yet and the popup is enabled.
        // Otherwise the picker opens directly.
        if (!tipsShown && popupEnabled) {
            Intent intent = new Intent(this, PictureDialogActivity.class);
            intent.putExtra("from", "ChatRoomChatActivity");
            intent.putExtra("opentype", "1");
            startActivity(intent);
        } else {
            pickPicture();
        }
    }

    private void initTipsCountdown() {
        // A missing, empty or non-positive time hides the countdown and starts no timer.
        if (sendBean.init.tips == null || StringUtils2.isEmptyValue(sendBean.init.tips.time) || Integer.parseInt(sendBean.init.tips.time) <= 0) {
            countdownLayout.setVisibility(View.GONE);
            return;
        }
        countdownLayout.setVisibility(View.VISIBLE);
        countdownLayout.setOnClickListener(this);
        countdownSeconds.setText(sendBean.init.tips.time);
        nicknameText.setText(sendBean.init.tips.title);
        ageText.setText(sendBean.init.tips.description);
        int time = StringUtils2.parseIntOrNegative(sendBean.init.tips.time).intValue();
        // Seconds become milliseconds with a one-second tick, so "5" runs for 5000 ms.
        countdownTimer = new ChatRoomCountDownTimer(time * 1000, 1000L);
        countdownTimer.start();
    }

    private boolean isH5GameRunning() {
        if (lastGameMessage == null) {
            return false;
        }
        if (!MessageTypeUtils.isH5GameMessage(lastGameMessage)) {
            return false;
        }
        if (lastGameMessage.getUserExt() == null) {
            return false;
        }
        if (lastGameMessage.getUserExt().getH5Game() == null) {
            return false;
        }
        // A game counts as running only for an H5 game message whose status is "1". Any missing
        // part returns false.
        return "1".equals(lastGameMessage.getUserExt().getH5Game().getGamestatus());
    }

    private void hideAudioView() {
        if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
            audioView.setVisibility(View.GONE);
        }
    }



    private void hideReplyView() {
        if (replyView.getVisibility() == View.VISIBLE) {
            replyView.setVisibility(View.GONE);
            // Closing the reply view makes the gift panel usable again. The top banner stays
            // transparent while the long-press view is showing.
            setGiftPanelAlpha(1);
            if (giftLongPressView.getVisibility() == View.VISIBLE) {
                setTopBannerAlpha(0);
            } else {
                setTopBannerAlpha(1);
            }
        }
    }


    private void setAirDropVisible(boolean visible) {
        updateAirDropState(visible, (AirDropEntity) null);
    }

    private void scrollToBottom(boolean smooth) {
        if (smooth) {
            // With true, the list waits 200 ms and then jumps to the end. With false, it scrolls
            // there over 600 ms.
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageListView.setSelection(messageListView.getBottom());
                }
            }, 200L);
        } else {
            messageListView.smoothScrollToPositionFromTop(messageListView.getBottom(), 0, 600);
        }
    }

    private void setFamilyPanelVisibility(int visibility) {
        if (applyLayout == null || glideView == null || familyBadgeView == null) {
            return;
        }
        applyLayout.setVisibility(visibility);


        // The apply layout and the family badge never show together. The badge appears only
        // outside hall or chat rooms, and only when join and quit tasks add up to more than zero.
        if (visibility == View.VISIBLE) {
            familyBadgeView.setVisibility(View.GONE);
        } else {
            if (ChatRoomManager.getInstance().isHallOrChatType(roomType)) {
                familyBadgeView.setVisibility(View.GONE);
            } else {
                int familyTasks = PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinHandleFamilyNum", 0);
                int quitTasks = PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);

                if ((familyTasks + quitTasks) > 0) {
                    familyBadgeView.setVisibility(View.VISIBLE);
                } else {
                    familyBadgeView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setBannerVisibility(int visibility) {
        // The banner is the inverse of the long-press view: it is hidden when the view is visible,
        // and shown otherwise only if it has ads.
        if (visibility == View.VISIBLE) {
            this.bannerView.setVisibility(View.GONE);
        } else if (ObjectChecks.isNotEmpty(this.bannerView.getAdInfos())) {
            this.bannerView.setVisibility(View.VISIBLE);
        } else {
            this.bannerView.setVisibility(View.GONE);
        }

        giftLongPressView.setVisibility(visibility);
    }

    private void setGiftPanelAlpha(int alphaValue) {
        giftLongPressView.setAlpha(alphaValue);
        // Only full opacity (1) enables the long-press view. An alpha of 0 also disables it.
        giftLongPressView.setEnabled(alphaValue == 1);
    }

    private void showGiftSender(int visibility) {
        // The sender is shown only when a red packet is set. Every other case hides the layout.
        if (visibility == View.VISIBLE && currentRedPacket != null) {
            giftSenderLayout.setVisibility(View.VISIBLE);
            giftSenderName.setText(currentRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(currentRedPacket.getAvatar(), giftSenderAvatar, avatarOptions);
        } else {
            if (giftSenderLayout != null) {
                giftSenderLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setGlideVisibility(int visibility) {
        if (applyLayout == null || glideView == null || familyBadgeView == null) {
            return;
        }
        // Showing the glide view always hides the apply layout first.
        if (visibility == View.VISIBLE) {
            setFamilyPanelVisibility(View.GONE);
        }
        glideView.setVisibility(visibility);
    }

    private void updateGiftProgress(int comboProgress) {
        if (currentFragment != null) {
            if (currentFragment instanceof GiftCommonFragment) {
                Gift gift = ((GiftCommonFragment) currentFragment).getSelectedGift();
                if (gift == null) return;
                // Only gifts whose multi flag is "1" drive the combo progress display.
                if (!(StringUtils2.isNotEmptyValue(gift.getMulti()) && "1".equals(gift.getMulti())))
                    return;
                // A progress of 100 marks the end of the combo and resets the ring.
                if (comboProgress == 100) {
                    circleProgressBar.reset();
                } else {
                    // Converts the combo progress to a percentage of the combo duration using
                    // integer division. For a duration of 3000, the divisor is 30, so a
                    // comboProgress of 15 gives 15 * 100 / 30 = 50.
                    int progressValue = comboProgress * 100 / (GiftFragmentFactory.getInstance().getComboDuration("chat_room") / 100);
                    circleProgressBar.setProgress(progressValue);
                    circleProgressBar.start();
                }
                // 0 equals View.VISIBLE, so the long-press view is shown and the banner is hidden.
                setBannerVisibility(0);
                bottomImage.setVisibility(View.GONE);
                if (((GiftCommonFragment) currentFragment).getSelectedGift() != null)
                    ImageLoader.getInstance().displayImage(((GiftCommonFragment) currentFragment).getSelectedGift().getImage(), closeImageView, defaultImageOptionsD);
                countTextView.setText("x" + ((GiftCommonFragment) currentFragment).getGiftCount());
            } else {
                Gift gift = ((GiftChatRoomFragment) currentFragment).getSelectedGift();
                if (gift == null) return;
                if (!(StringUtils2.isNotEmptyValue(gift.getMulti()) && "1".equals(gift.getMulti())))
                    return;
                if (comboProgress == 100) {
                    circleProgressBar.reset();
                } else {
                    // Same percentage calculation as in the GiftCommonFragment branch: a duration
                    // of 3000 and a progress of 15 give 50.
                    int progressValue = comboProgress * 100 / (GiftFragmentFactory.getInstance().getComboDuration("chat_room") / 100);
                    circleProgressBar.setProgress(progressValue);
                    circleProgressBar.start();
                }
                setBannerVisibility(0);
                bottomImage.setVisibility(View.GONE);
                if (((GiftChatRoomFragment) currentFragment).getSelectedGift() != null)
                    ImageLoader.getInstance().displayImage(((GiftChatRoomFragment) currentFragment).getSelectedGift().getImage(), closeImageView, defaultImageOptionsD);
                countTextView.setText("x" + ((GiftChatRoomFragment) currentFragment).getGiftCount());
            }
        }
    }

}
