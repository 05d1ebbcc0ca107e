/*
 * Runs the gift panel of a one-to-one chat. It loads normal and noble gift lists, first from a
 * per-user cache and then from network tasks whose results arrive in onSuccess3, and splits them
 * into pages of ten for a ViewPager. It also tracks the chosen gift, the per-send count and the
 * recipient. A selection arrives as a broadcast. The send path checks the local gold balance, then
 * starts SendGiftIntentService, or a GiftTask for blind-box gifts, and broadcasts send and
 * animation events. Gifts flagged multi switch to a 20-second countdown layout, and tryMultiSend
 * adds to a running total, deducts coins locally and posts a chat gift message through sendGift.
 * Tab, page and index selections are shared through static fields on GiftFragment.
 */
package com.obdario.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.DefaultGiftNumberListPopWindow;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.JsonHelper;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.GiftBannerHelper;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.TextToast;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.asynctask.LiveDialogInfoAsyncTask;
import com.obdario.live.asynctask.LiveGiftListAsyncTask;
import com.obdario.live.asynctask.LiveUrlAsyncTask;
import com.obdario.live.asynctask.NobleGiftListTask;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.callback.ResultListener2;
import com.obdario.e0.display.DateUtil2;
import com.obdario.data.ServerInfoParser;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.family.dao.FamilyMemberDao;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives async task results by request type through ResultListener2, clicks on panel views
 * through OnClickListener, and countdown ticks through TickListener. onMessageEvent below is an
 * EventBus subscriber that runs on the main thread.
 */
@EventRegister
public class GiftNewChatFragment extends BaseFragment implements ResultListener2, View.OnClickListener, ViewCountDownTimer.TickListener {

    public static final String   TAG              = "GiftNewChatFragment";
    /**
     * Request type values matched in onSuccess3, which also handles the literal type 1 for
     * dialog-info results.
     */
    public static final int      REQUEST_GIFT_LIST             = 11;
    public static final int      REQUEST_NOBLE_GIFT_LIST             = 13;
    public static final int      REQUEST_GOLD_COIN             = 12;
    /**
     * Starting value of remainingSeconds, which loses one per timer tick. The timer runs 20000 ms
     * with 100 ms ticks, which gives 200 ticks, so the counter reaches 0 as the timer finishes.
     */
    public static final int MAX_COUNTDOWN       = 200;
    /**
     * Total duration handed to ViewCountDownTimer in onCreateView, paired with a 100 ms tick
     * interval.
     */
    public static final int MULTI_SEND_TIMEOUT_MS = 20000;
    /**
     * Static, so it is shared by every instance. It is set true in onCreate and cleared in onPause
     * and onDestroy.
     */
    public static boolean        giftPageActive   = false;

    private View                                                  rootView;
    private TextView                                                  giftNumberText;
    private LinearLayout                                              giftNumberLayout;
    private LinearLayout                                              rankingContributeLayout;
    private ImageView                                                 bannerImage, firstPaymentImage;
    private LinearLayout                                              usersLayout;
    private RadioGroup                                                selectGroup;
    private RadioButton                                               selectButton1;
    private RadioButton                                               selectButton2;
    private RadioButton                                               selectButton3;
    private RadioButton                                               redPacketButton;
    private RadioButton                                               nobleRadioButton;
    private RelativeLayout presentAsGiftLayout;
    private RelativeLayout giftRootLayout;
    private RelativeLayout viceAnchorInfoLayout;
    private TextView                                                  moreGiftText;
    private ViewPager                                                 giftPager;
    private LinearLayout                                              dotLayout;
    private Button                                                    sendButton;
    private LiveGiftPagerAdapter                                      giftPagerAdapter;
    private LinearLayout                                              giftTotalLayout;
    /**
     * One indicator view per gift page. refreshDots rebuilds the array and selectDot enables
     * exactly one entry.
     */
    private View[]                                                    dotViews;
    private FamilyGiftMemberView familyGiftMemberView;
    private TextView                                                  goldCoinText, nicknameText;
    private ImageView avatarView;
    private TextView                                                  timeCountText;
    private TextView                                                  rechargeText;
    private ViewCountDownTimer                                        countDownTimer;
    private LinearLayout                                              multiSendLayout;
    private LinearLayout                                              rechargeLayout;
    private TextView                                                  rankingContributeText;
    private DefaultGiftNumberListPopWindow                            giftNumberPopup;
    /**
     * Local gold balance checked before every send. It is seeded from the "goldcoin" preference
     * and refreshed by the gold task and by event EVENT_CODE_0107. deductGoldCoins lowers it on
     * each multi-send press.
     */
    private int                                                       goldCoins;
    /**
     * When non-empty, takes precedence over roomId as the argument for loading family members.
     */
    private String                                                    anchorId;
    /**
     * Created lazily in sendGift for the logged-in user and reused for later sends.
     */
    private FamilyMemberDao familyMemberStore;
    /**
     * Set only through familyMemberSelectListener. When non-null, sendGift records this member in
     * familyMemberStore after each send.
     */
    FamilyMember selectedMember;
    /**
     * Blocks a second GiftTask while one is running. Both the success and the error callbacks
     * clear it.
     */
    private boolean sending;
    private DisplayImageOptions firstPaymentOptions;
    private DisplayImageOptions avatarDisplayOptions = null;
    /**
     * Accumulator for the page being filled in populateGiftPages; it is replaced by a fresh list
     * each time a page of ten closes.
     */
    private List<Gift>           currentGiftPage     = new ArrayList<Gift>();
    /**
     * Pages of at most ten gifts. The same list object is handed to the pager adapter and is only
     * cleared and refilled, never reassigned, so notifyDataSetChanged is enough to show new
     * content.
     */
    private List<List<Gift>>     giftPages           = new ArrayList<List<Gift>>();
    /**
     * Set with sendUserId by setRoomId. Used as the message's to-user id and as the precondition
     * for sending a chat gift message.
     */
    private String roomId;
    /**
     * Running total of gifts sent in the current multi-send burst. Zero makes sendGift return
     * early, and resetMultiSend sets it back to zero.
     */
    private int                multiGiftCount  = 0;
    // 通过广播接收礼物选中事件
    private BroadcastReceiver giftSelectReceiver = new BroadcastReceiver() {
        // Handles only liveGiftSelectedUpdateForNewChat, the action sent both by gift pages and by
        // the red-packet button. It redraws the adapter so the highlight moves, and takes the gift
        // from the "live_selected_gift" extra. It then restores the single-send button and shows
        // or hides the count selector. A gift_type "2" gift asks the current chat activity to show
        // red-packet sending. Last, it resets the count for blind-box gifts.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (BroadcastActions.liveGiftSelectedUpdateForNewChat.equals(intent.getAction())) {
                if (giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                }
                // 从广播中取出选中的礼物并更新本地状态
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    showSendButton();
                    // Returning here, before views exist, also skips the red-packet check and
                    // resetGiftNumber below.
                    if (giftNumberLayout == null) {
                        return;
                    }
                    // For example, a gift with price "10" shows the count selector because 10 > 0.
                    // A gift with price "0" and anim_type "1" hides it.
                    if ("0".equals(selectedGift.getAnim_type()) || StringUtils2.parseLongOrZero(selectedGift.getPrice()) > 0) {
                        giftNumberLayout.setVisibility(View.VISIBLE);
                    } else {
                        giftNumberLayout.setVisibility(View.GONE);
                    }
                }
                // Gifts of type "2" are also rejected by prepareSend, so they never reach the send
                // path from this panel.
                if (selectedGift != null && "2".equals(selectedGift.getGift_type())) {
                    NewChatActivity activity = NewChatBaseActivity.currentChat;
                    if (activity != null) {
                        activity.showRedPacketSend();
                    }
                }
                resetGiftNumber();
            }
        }
    };
    /**
     * Host callback that receives numeric event codes with the target id or a payload. Every call
     * site checks it for null first, so a missing callback silently drops the event.
     */
    private EventCallback chatActionListener;
    /**
     * Written as the "Type" field of the gift message JSON in sendGiftMessage.
     */
    private String                                                    messageType     = "";
    /**
     * Recipient id. When it is empty, the send button, the more-gift entry and the third tab show
     * a toast and do nothing; sendGift and requestGiftSend also return early.
     */
    private String                                                    targetUserId    = "";
    private Gson gson = new Gson();
    /**
     * Mirrors roomId. Passed as "userId" to SendGiftIntentService and as the last argument of
     * sendMessageByType.
     */
    private String                                                    sendUserId;
    /**
     * Per-send count kept as a string. Several paths parse it with Integer.parseInt, and it is
     * forced back to "1" for blind-box gifts and non-multi gifts.
     */
    private String                                                    giftNumber      = "1";
    private String targetNickname;
    private String senderNickname;
    /**
     * Passed through to buildGiftForwardMsg when the chat gift message is built.
     */
    private String sourceTag = "";
    private String                                                    targetAvatar;
    /**
     * Registered on familyGiftMemberView. Only progress type 100 is handled: the chosen member
     * becomes the recipient, and the nickname label and userActionListener (event 20) are updated.
     * resetMultiSend then runs so a running burst does not carry over to the new recipient.
     */
    private ProgressListener                                          familyMemberSelectListener = new ProgressListener() {
        @Override
        public void onProgress(int type, Object mObject) {
            if (100 == type) {
                // 给选择对象赋值
                selectedMember = (FamilyMember) mObject;
                targetNickname = selectedMember.getNickname();
                nicknameText.setText(targetNickname);
                targetUserId = selectedMember.getUserid();
                if (userActionListener != null) {
                    userActionListener.onEventWithArgs(20, targetUserId, targetNickname, null);
                }
                resetMultiSend();
            }
        }
    };
    /**
     * Countdown value shown in timeCountText. onCreate, startCountdown and resetMultiSend set it
     * to MAX_COUNTDOWN, and onTick2 lowers it, stopping at 0.
     */
    private int remainingSeconds;
    private EventCallback                                             userActionListener;
    /**
     * Forces the count back to "1" only when the gift, either set explicitly or looked up from the
     * pager position, is a blind-box gift. Other gifts keep whatever count was chosen.
     */
    private void resetGiftNumber() {
        if (MessageTypeUtils.isBlindBoxGift(resolveSelectedGift())) {
            giftNumber = "1";
            giftNumberText.setText(giftNumber);
        }
    }
    /**
     * Null means no explicit pick. sendOrSelectGift, isBlindBox and resolveSelectedGift then fall
     * back to the static tab, page and index fields. Switching tabs clears it.
     */
    private Gift selectedGift;

    /**
     * Called by tryMultiSend after coins are deducted. It returns without effect if there is no
     * gift, the burst total is zero or there is no recipient. It copies the gift into a LiveGift
     * carrying the current user as sender, the burst total as count and giftNumber as the per-send
     * number. It then posts the chat message and reports the LiveGift as event 1012.
     */
    private void sendGift() {
        if (selectedGift == null || multiGiftCount == 0 || StringUtils2.isEmptyValue(targetUserId)) {
            return;
        }
        LiveGift liveGift = new LiveGift();
        liveGift.setId(selectedGift.getId());
        liveGift.setPrice(selectedGift.getPrice());
        liveGift.setImage(selectedGift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
        liveGift.setGiftCount(String.valueOf(multiGiftCount));
        liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
        liveGift.setName(selectedGift.getName());
        liveGift.setMulti(selectedGift.getMulti());
        liveGift.setAnim_type(selectedGift.getAnim_type());
        liveGift.setGiftNum(giftNumber);
        liveGift.setGiftReceiverId(targetUserId);
        liveGift.setGiftReceiver("" + targetNickname);


        sendGiftMessage(selectedGift);
        notifyGiftSent(liveGift);

        // The record is kept only when the recipient was chosen from the member picker. A new
        // member is inserted, and a known one has its timestamp updated to now.
        if (selectedMember != null) {
            if (familyMemberStore == null) {
                familyMemberStore = FamilyMemberDao.getInstance(ApplicationBase.getLoginUser().getUserid());
            }
            if (familyMemberStore.queryMember(selectedMember.getUserid()) == null) {
                familyMemberStore.insert(selectedMember);
            } else {
                familyMemberStore.updateRecord(selectedMember.getUserid(), System.currentTimeMillis(), "");
            }
        }
    }
    /**
     * Returns the panel to single-send mode. The null checks matter because the receiver is
     * registered in onCreate and can fire before onCreateView has bound the views.
     */
    private void showSendButton() {
        AppLogs.logWarningWithTag("Mira", "showBtnGift");
        if (sendButton != null) {
            sendButton.setVisibility(View.VISIBLE);
        }
        if (multiSendLayout != null) {
            multiSendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Blind-box gifts are refused with a toast, so their count stays at 1. The popup is created
     * once and its listener reused. A null item opens the free-form input dialog, and a map item
     * supplies its "number" value. The popup is dismissed in every case.
     */
    private void showGiftNumberPopup() {
        if (isBlindBox()) {
            ToastHelper.showToast("盲盒礼物单次只能送1个哦");
            return;
        }
        if (giftNumberPopup == null) {
            giftNumberPopup = new DefaultGiftNumberListPopWindow(getActivity(), 0);
            giftNumberPopup.setListener(new DefaultGiftNumberListPopWindow.GiftNumberListener() {
                @Override
                public void onItemSelected(int position, Object obj) {
                    if (null == obj) {
                        showGiftNumberInput();
                    } else {
                        // Items other than the null input entry are expected to be string maps
                        // holding a "number" key.
                        Map<String, String> m = (Map<String, String>) obj;
                        // Only a changed count resets the multi-send burst. Re-picking the same
                        // number keeps the running total and countdown.
                        if (!giftNumber.equals(m.get("number"))) {
                            giftNumber = m.get("number");
                            giftNumberText.setText(giftNumber);
                            resetMultiSend();
                        }
                    }
                    giftNumberPopup.dismiss();
                }
            });
        }
        giftNumberPopup.show(giftNumberLayout);
    }

    /**
     * Unlike the popup, a confirmed value is applied after a 350 ms delay posted on
     * giftNumberText. It then resets the burst and immediately attempts a send through
     * sendOrSelectGift. An empty value is ignored.
     */
    private void showGiftNumberInput() {
        if (getActivity() == null) {
            return;
        }
        GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
        dialog.setListener(new GiftNumInputFragmentDialog.GiftNumInputListener() {
            @Override
            public void onConfirm(final String number) {

                giftNumberText.postDelayed(new Runnable() { // 延迟提交
                    @Override
                    public void run() {
                        if (StringUtils2.isEmptyValue(number)) {
                            return;
                        }
                        giftNumber = number;
                        giftNumberText.setText(giftNumber);
                        resetMultiSend();
                        sendOrSelectGift();
                    }
                }, 350);
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), GiftNumInputFragmentDialog.class.getSimpleName());
    }

    /**
     * Ends any multi-send burst. It cancels the timer, zeroes the total and shows the single send
     * button again. Called when the recipient or count changes and when the countdown finishes.
     */
    private void resetMultiSend() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        multiGiftCount = 0;
        showSendButton();
        timeCountText.setText("" + remainingSeconds);
        remainingSeconds = MAX_COUNTDOWN;
    }

    /**
     * Restarts the countdown from MAX_COUNTDOWN. It does nothing while countDownTimer is null,
     * which is the state before onCreateView and after onPause or onDestroy.
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            remainingSeconds = MAX_COUNTDOWN;
            timeCountText.setText("" + remainingSeconds);
            countDownTimer.start();
        }
    }

    /**
     * With no explicit gift, looks the gift up from the static tab, page and index. Tab 0 reads
     * the normal pair, tab 1 the noble pair, and any other tab leaves both at -1 so nothing is
     * sent. Example: normalPageIndex 1 and normalGiftIndex 3 pick giftPages.get(1).get(3), the
     * 14th gift. Unlike resolveSelectedGift, this stores the result in selectedGift.
     */
    private void sendOrSelectGift() {
        if (selectedGift == null) {
            int giftIndex = -1, pageIndex = -1;
            if (GiftFragment.selectedTab == 0) {
                giftIndex = GiftFragment.normalGiftIndex;
                pageIndex = GiftFragment.normalPageIndex;
            } else if (GiftFragment.selectedTab == 1) {
                giftIndex = GiftFragment.nobleGiftIndex;
                pageIndex = GiftFragment.noblePageIndex;
            }
            // Indices beyond the loaded pages, for instance after a shorter list arrives, make the
            // send a silent no-op.
            if (pageIndex != -1 && giftIndex != -1) {
                if (null != giftPages && giftPages.size() > pageIndex) {
                    List<Gift> list = giftPages.get(pageIndex);
                    if (null != list && list.size() > giftIndex) {
                        selectedGift = list.get(giftIndex);
                        if (selectedGift != null) {
                            prepareSend(false);
                        }
                    }
                }
            }
        } else {
            prepareSend(false);
        }
    }

    /**
     * Rebuilds one 5 dp dot per page with 9 px side margins and enables only the first. Runs after
     * every populateGiftPages, so the highlight restarts on page 0 whatever page the pager shows.
     */
    private void refreshDots() {
        dotLayout.removeAllViews();
        dotViews = new View[giftPages.size()];
        LinearLayout.LayoutParams params;
        int size = DeviceInfoUtils.dpToPx(getActivity(), 5.0F);
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new View(getActivity());
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 9;
            params.leftMargin = 9;
            params.width = size;
            params.height = size;
            dotViews[i].setLayoutParams(params);
            dotViews[i].setBackgroundResource(R.drawable.msg_top_dot_for_chatroom);
            if (i == 0) {
                dotViews[i].setEnabled(true);
            } else {
                dotViews[i].setEnabled(false);
            }
            dotLayout.addView(dotViews[i]);
        }
    }
    /**
     * Gate before a send. It returns for a missing gift, for red-packet type "2" gifts and for
     * gifts with an empty price. On the noble tab it first asks for dialog info with type "1";
     * onSuccess3 then calls doSendGift(false), so fromScene is not carried through that route.
     * fromScene is true only from the multi-send touch.
     */
    private void prepareSend(boolean fromScene) {

        if (selectedGift == null) {
            return;
        }
        if ("2".equals(selectedGift.getGift_type())) {
            return;
        }
        if (!StringUtils2.isEmptyValue(selectedGift.getPrice())) {
            goldCoinText.setText("" + goldCoins);
            if (nobleRadioButton.isChecked()) {
                loadLiveGifts("1");
            } else {
                doSendGift(fromScene);
            }
        }
    }
    /**
     * Side effect: when no gift is set explicitly, the one found from the pager position is stored
     * in selectedGift before the check.
     */
    private boolean isBlindBox() {
        if (selectedGift == null) {
            selectedGift = resolveSelectedGift();
        }
        return MessageTypeUtils.isBlindBoxGift(selectedGift);
    }
    /**
     * Main send path for one press. It enforces the blind-box limit, checks the local balance,
     * switches multi gifts into countdown mode and checks the network. It then reserves coins for
     * a running audio call. Blind-box gifts go through requestGiftSend; others start the send
     * service and broadcast the send and animation events. An insufficient balance sends event 117
     * to the host instead.
     */
    private void doSendGift(boolean fromScene) {
        Logger2.logDebug("GiftNewChatFragment", "送礼物", "doSend");
        // A blind-box gift with a count above 1 is reset to 1 with a toast, and this press sends
        // nothing. The user has to press again.
        if (isBlindBox()) {
            if (StringUtils2.parseInt(giftNumber) > 1) {
                giftNumber = "1";
                giftNumberText.setText(giftNumber);
                ToastHelper.showToast("盲盒礼物单次只能送1个哦");
                return;
            }
        }
        // Example: price "30" with count "10" needs 300. The send proceeds only if goldCoins is
        // positive and at least 300.
        long needGold = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
        if (goldCoins > 0 && goldCoins >= needGold) {
            // Multi gifts swap the send button for the countdown layout and keep the chosen count.
            // Other gifts are forced to a count of 1 before the total is set below.
            if ("1".equals(selectedGift.getMulti())) {
                sendButton.setVisibility(View.GONE);
                multiSendLayout.setVisibility(View.VISIBLE);
                startCountdown();
            } else {
                giftNumber = "1";
                giftNumberText.setText(giftNumber);
            }
            if (!StringUtils2.isEmptyValue(giftNumber)) {
                multiGiftCount = Integer.parseInt(giftNumber);
            } else {
                multiGiftCount = 1;
            }
            // The network check comes after the layout switch and count change above. A failure
            // here leaves the panel in multi mode with multiGiftCount already set.
            if (!NetworkUtils.isNetworkAvailable(true)) {
                ToastUtil.getInstance().showBottomToast(getActivity(), "网络不可用");
                return;
            }
            // The count sent to the service and stored below is read back from the label. The
            // lines above keep the label in step with giftNumber.
            String giftNumberString = giftNumberText.getText().toString().trim();
            // The prepaid balance from preferences is checked separately from goldCoins for the
            // call reserve and the animation check.
            String mGoldCoin = PrefsStore.getString("goldcoin", "0");
            // While a call is running, its cost so far is reserved. The elapsed seconds are
            // rounded up to whole minutes and multiplied by the per-minute callDuration value.
            // Example: 130 s at 20 gives ceil(2.17) = 3 minutes, so 60 coins. With a balance of
            // 500 and a gift costing 50 × 10 = 500, 500 − 60 < 500 opens the alert activity and
            // nothing is sent.
            if (!TextUtils.isEmpty(AudioChatService.callDuration) && Integer.parseInt(AudioChatService.callDuration) > 0) {
                int callTime = Integer.parseInt(AudioChatService.callDuration);
                Double callMoney = Math.ceil(DateUtil2.elapsedSeconds / 60.0) * callTime;
                if (Double.parseDouble(mGoldCoin) - callMoney < Double.parseDouble(selectedGift.getPrice()) * Integer.parseInt(giftNumberString)) {
                    startActivity(new Intent(getActivity(), AlertDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("from", "giftDetail"));
                    return;
                }
            }

            if (isBlindBox()) {
                requestGiftSend(mGoldCoin);
            } else {
                // indexFrom 1 is set on the gift before it goes to the service and into the
                // broadcast.
                selectedGift.setIndexFrom(1);
                getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", selectedGift).
                        putExtra("userId", sendUserId).putExtra("mBlog_id", "").putExtra("key_from_scene", fromScene ? "1" : "0").putExtra("gift_number", giftNumberString));

                Intent intent1 = new Intent(BroadcastActions.giftLiveSend);
                intent1.putExtra("gift", selectedGift);
                intent1.putExtra("indexFrom", 1);
                // An empty or "0" label is reported as a click count of "1".
                intent1.putExtra("multiClickNum", StringUtils2.isEmptyValue(giftNumberString) || "0".equals(giftNumberString) ? "1" : giftNumberString);
                ApplicationBase.instance.sendBroadcast(intent1);
                PrefsStore.putInt("last_sended_gift_number", Integer.parseInt(giftNumberString));

                // 如果当前金币数不够送礼物，则不进行动画
                if (Double.parseDouble(mGoldCoin) < Double.parseDouble(selectedGift.getPrice()) * Integer.parseInt(giftNumberString)) {
                    return;
                }
                // Process 200 equals MAX_COUNTDOWN. It is sent only when the preference balance
                // covers price × count.
                Intent intent3 = new Intent(BroadcastActions.liveGiftLinkAnimation);
                intent3.putExtra("process", 200);
                ApplicationBase.instance.sendBroadcast(intent3);
            }
        } else {
            // Event 117 goes to the host when goldCoins cannot cover the price × count computed
            // above.
            if (chatActionListener != null) {
                chatActionListener.onEventWithArgs(117, targetUserId, null, null);
            }
        }
    }

    /**
     * Subtracts price × count from goldCoins, where an empty count means 1. Example: price 30 with
     * count 5 removes 150. The new value is written to the "goldcoin" preference, the current user
     * info and the label, so later checks see the deducted balance.
     */
    private void deductGoldCoins() {
        int giftNum = StringUtils2.isEmptyValue(giftNumber) ? 1 : Integer.parseInt(giftNumber);
        goldCoins -= Integer.parseInt(selectedGift.getPrice()) * giftNum;
        PrefsStore.putString("goldcoin", goldCoins + "");
        ApplicationBase.getCurrentUserInfo().setGold(goldCoins + "");
        goldCoinText.setText("" + goldCoins);
    }

    /**
     * Same lookup as sendOrSelectGift, but without storing the result. It returns null when no
     * gift is set and the static indices do not match a loaded gift.
     */
    private Gift resolveSelectedGift() {
        Gift gift = selectedGift;
        if (gift == null) {
            int giftIndex = -1, pageIndex = -1;
            if (GiftFragment.selectedTab == 0) {
                giftIndex = GiftFragment.normalGiftIndex;
                pageIndex = GiftFragment.normalPageIndex;
            } else if (GiftFragment.selectedTab == 1) {
                giftIndex = GiftFragment.nobleGiftIndex;
                pageIndex = GiftFragment.noblePageIndex;
            }
            if (pageIndex != -1 && giftIndex != -1) {
                if (null != giftPages && giftPages.size() > pageIndex) {
                    List<Gift> list = giftPages.get(pageIndex);
                    if (null != list && list.size() > giftIndex) {
                        gift = list.get(giftIndex);
                    }
                }
            }
        }
        return gift;
    }
    /**
     * Registers on the host activity from onCreate, before any view exists. onDestroy unregisters
     * it.
     */
    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveGiftSelectedUpdateForNewChat);
        getActivity().registerReceiver(giftSelectReceiver, filter);
    }

    /**
     * Dispatches clicks by view id. Each branch that needs a host action goes through
     * chatActionListener and is skipped when it is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_live_send_gift:
                if (StringUtils2.isEmptyValue(targetUserId)) {
                    TextToast.setTextAndShow("请先选择送礼对象");
                    return;
                }
                sendOrSelectGift();
                break;
            // When a first recharge should be offered, the host is asked through event 117.
            // Otherwise the recharge page opens directly.
            case R.id.ll_live_recharge:
                if (RechargeManager.getInstance().shouldShowFirstCharge()) {
                    if (chatActionListener != null) {
                        chatActionListener.onEventWithArgs(117, targetUserId,
                                null, null);
                    }
                } else {
                    CommonUtils.openRechargePage(getActivity());
                }
                break;
            case R.id.ll_users:
                // Toggles the member picker. Members are loaded on each open, keyed by anchorId,
                // or by roomId when anchorId is empty.
                if (familyGiftMemberView.getVisibility() == View.VISIBLE) {
                    familyGiftMemberView.setVisibility(View.GONE);
                } else {
                    familyGiftMemberView.setVisibility(View.VISIBLE);
                    familyGiftMemberView.loadMembers(StringUtils2.isEmptyValue(anchorId) ? roomId : anchorId);
                }
                break;
            // Tapping the panel background broadcasts closeNotice with index 10 and asks the
            // current chat activity to hide the gift panel.
            case R.id.rel_gift_root:
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 10);
                ApplicationBase.instance.sendBroadcast(intent);
                NewChatActivity activity = NewChatBaseActivity.currentChat;
                if(activity != null){
                    activity.hideGiftPanel();
                }
                break;
            case R.id.tv_more_gift:
                if (StringUtils2.isEmptyValue(targetUserId)) {
                    TextToast.setTextAndShow("请先选择送礼对象");
                    return;
                }
                if (chatActionListener != null) {
                    chatActionListener.onEventWithArgs(119, targetUserId, null, null);
                }
                break;
            case R.id.ll_gift_number:
                showGiftNumberPopup();
                break;
            case com.zq.ms.R.id.iv_avatar:
                if (chatActionListener != null) {
                    chatActionListener.onEvent(1006, targetUserId);
                }
                break;
            case R.id.tv_ranking_contribute:
            case R.id.layout_ranking_contribute:
                if (chatActionListener != null) {
                    chatActionListener.onEventWithArgs(125, targetUserId, null, null);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Resets shared state for a new panel: the countdown value, the receiver registration and the
     * static noble index, noble page, normal page and tab, which all go back to 0. The avatar
     * options round the image with a 180 dp radius.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        remainingSeconds = MAX_COUNTDOWN;
        avatarDisplayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(getActivity(), 180.0F)))
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        giftPageActive = true;
        registerGiftReceiver();
        GiftFragment.nobleGiftIndex = 0;
        GiftFragment.noblePageIndex = 0;
        GiftFragment.normalPageIndex = 0;
        GiftFragment.selectedTab = 0;
    }
    /**
     * The root view is kept across view recreation. Later calls only detach it from its old parent
     * and return it, so the listeners, adapter, timer and network tasks below are set up only on
     * the first inflate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            firstPaymentOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).build();

            rootView = inflater.inflate(R.layout.fragment_live_gift_for_newchat, container, false);
            bannerImage = (ImageView) rootView.findViewById(R.id.iv_banner);
            selectGroup = (RadioGroup) rootView.findViewById(R.id.rg_select);
            selectButton1 = (RadioButton) rootView.findViewById(R.id.rb_select1);
            selectButton2 = (RadioButton) rootView.findViewById(R.id.rb_select2);
            nobleRadioButton = (RadioButton) rootView.findViewById(R.id.rb_select4);
            selectButton3 = (RadioButton) rootView.findViewById(R.id.rb_select3);
            redPacketButton = (RadioButton) rootView.findViewById(R.id.rb_red_packet);
            // Sends the same selection broadcast as a gift page, carrying a generated red-packet
            // gift. onReceive therefore handles it like any pick.
            redPacketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BroadcastActions.liveGiftSelectedUpdateForNewChat);
                    intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            });
            // Switching to the normal or noble tab records the tab and shows the cached list at
            // once. It then starts a network refresh and clears the explicit selection, so the
            // next send uses the pager position. The third button needs a recipient and otherwise
            // unchecks itself.
            selectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_select1:
                            GiftFragment.selectedTab = 0;
                            loadGiftListCache();
                            new LiveGiftListAsyncTask(getActivity(), GiftNewChatFragment.this, "userinfo").execute(new String[]{"4", targetUserId, roomId});
                            selectedGift = null;
                            showSendButton();
                            break;
                        case R.id.rb_select4:
                            GiftFragment.selectedTab = 1;
                            loadNobleGiftCache();
                            if (null != giftPagerAdapter) {
                                giftPagerAdapter.notifyDataSetChanged();
                            }
                            new NobleGiftListTask(getActivity(), GiftNewChatFragment.this, "userinfo").execute(new String[]{"3", targetUserId, roomId});
                            selectedGift = null;
                            showSendButton();
                            break;
                        case R.id.rb_select3:
                            if (StringUtils2.isEmptyValue(targetUserId)) {
                                TextToast.setTextAndShow("请先选择送礼对象");
                                selectButton3.setChecked(false);
                                return;
                            }
                            if (null != chatActionListener) {
                                chatActionListener.onEventWithArgs(119, targetUserId, null, null);
                            }
                            break;
                    }
                }
            });
            presentAsGiftLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_present_as_a_gift);
            presentAsGiftLayout.setOnClickListener(this);
            familyGiftMemberView = (FamilyGiftMemberView) rootView.findViewById(R.id.familyGiftMemberView);
            familyGiftMemberView.setmCallback(familyMemberSelectListener);
            firstPaymentImage = rootView.findViewById(R.id.iv_flexible_img);
            giftRootLayout = rootView.findViewById(R.id.rel_gift_root);
            giftRootLayout.setOnClickListener(this);
            giftTotalLayout = (LinearLayout) rootView.findViewById(R.id.rl_gift_total);
            usersLayout = (LinearLayout) rootView.findViewById(R.id.ll_users);
            usersLayout.setOnClickListener(this);
            moreGiftText = (TextView) rootView.findViewById(R.id.tv_more_gift);
            moreGiftText.setOnClickListener(this);
            giftNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_number);
            giftNumberLayout.setOnClickListener(this);
            giftNumberText = (TextView) rootView.findViewById(R.id.tv_gift_number);
            viceAnchorInfoLayout = rootView.findViewById(R.id.rel_vice_anchor_info);
            // Visibility here depends on whether the target is the logged-in user.
            if(StringUtils2.isNotEmptyValue(targetUserId) && targetUserId.equals(ApplicationBase.getLoginUser().getUserid())){
                viceAnchorInfoLayout.setVisibility(View.GONE);
            }else {
                viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            }

            giftPager = (ViewPager) rootView.findViewById(R.id.vp_live_gift);
            // Each page change moves the dot and stores the page for the current tab, which
            // sendOrSelectGift and resolveSelectedGift read later.
            giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectDot(position);
                    if (GiftFragment.selectedTab == 0) {
                        GiftFragment.normalPageIndex = position;
                    } else if (GiftFragment.selectedTab == 1) {
                        GiftFragment.noblePageIndex = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
            });

            sendButton = (Button) rootView.findViewById(R.id.btn_live_send_gift);
            sendButton.setOnClickListener(this);
            multiSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_send_gift_multi);
            // Each ACTION_DOWN on the multi-send layout restarts the countdown and runs
            // prepareSend(true). Returning true consumes every event, so one touch triggers one
            // send.
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startCountdown();
                        prepareSend(true);
                    }
                    return true;
                }
            });
            timeCountText = (TextView) rootView.findViewById(R.id.tv_live_time_count);
            timeCountText.setText("" + remainingSeconds);
            goldCoinText = (TextView) rootView.findViewById(R.id.tv_live_goldcoin);
            dotLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_dot);
            rechargeText = (TextView) rootView.findViewById(R.id.tv_rechage);
            rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_recharge);

            nicknameText = rootView.findViewById(com.zq.ms.R.id.tv_nickname);
            avatarView = rootView.findViewById(com.zq.ms.R.id.iv_avatar);
            avatarView.setOnClickListener(this);
            rankingContributeText = rootView.findViewById(R.id.tv_ranking_contribute);
            rankingContributeLayout = rootView.findViewById(R.id.layout_ranking_contribute);
            ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(targetAvatar) ? "" : targetAvatar,
                    avatarView, avatarDisplayOptions);
            viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            if (!StringUtils2.isEmptyValue(targetNickname)) {
                nicknameText.setText("送给" + targetNickname);
            }
            rankingContributeText.setOnClickListener(this);
            rankingContributeLayout.setOnClickListener(this);
            rechargeLayout.setOnClickListener(this);

            loadGiftListCache();
            // The adapter receives giftPages itself, so the cached list loaded just before is
            // visible as soon as the adapter is set.
            giftPagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 2,
                    getChildFragmentManager(), giftPages);
            giftPager.setAdapter(giftPagerAdapter);
            // The countdown lasts 20 s with 100 ms ticks, reported to onTick2 and onFinish.
            countDownTimer = new ViewCountDownTimer(MULTI_SEND_TIMEOUT_MS, 100);
            countDownTimer.setListener(this);

            new LiveGiftListAsyncTask(getActivity(), this, "userinfo").execute(new String[]{"4", targetUserId, roomId});

            // The cached balance is shown and parsed straight away, and the gold task started
            // below refreshes it later.
            if (!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", ""))) {
                goldCoinText.setText(PrefsStore.getString("goldcoin", ""));
                goldCoins = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
            }

            new LiveUrlAsyncTask(this).execute(new String[]{"goldcoin"});
            ImageLoader.getInstance().displayImage(PrefsStore.getString("first_payment_img", ""),
                    firstPaymentImage, firstPaymentOptions);
            firstPaymentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Links starting with "obdario" are routed inside the app. Any other link
                    // opens in the ad dialog.
                    if (StringUtils2.isNotEmptyValue(PrefsStore.getString("first_payment_url", ""))) {
                        if(PrefsStore.getString("first_payment_url", "").startsWith("obdario")){
                            NavigationHelper.handleUrl(PrefsStore.getString("first_payment_url", ""), getActivity());
                        }else {
                            showAdDialog(PrefsStore.getString("first_payment_url", ""));
                        }
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Shows the first-payment link in an ad dialog. getActivity() must be attached when called.
     */
    private void showAdDialog(String url) {
        LiveAdFragmentDialog dialog = new LiveAdFragmentDialog();
        dialog.setUrl(url);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), LiveAdFragmentDialog.class.getSimpleName());
    }

    /**
     * Unregisters the receiver once and nulls it, so a repeated call skips the unregister. The
     * timer is also cancelled and the active flag cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(giftSelectReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(giftSelectReceiver);
            giftSelectReceiver = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        giftPageActive = false;
    }
    /**
     * The countdown ran out: the label shows 0 and the burst ends through resetMultiSend.
     */
    @Override
    public void onFinish() {
        timeCountText.setText("0");
        resetMultiSend();
    }
    /**
     * Only key EVENT_CODE_0107 with a String value updates the balance. Any other key or value
     * type is ignored. The label is checked for null because the event can arrive before
     * onCreateView.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> messageEvent) {
        super.onMessageEvent(messageEvent);
        String key = messageEvent.getKey();
        switch (key) {
            case "EVENT_CODE_0107":// 金币数更新
                if (messageEvent.getValue() instanceof String) {
                    goldCoins = StringUtils2.parseInt((String) messageEvent.getValue());
                    if (goldCoinText != null) {
                        goldCoinText.setText(String.valueOf(goldCoins));
                    }
                }
                break;
        }
    }
    /**
     * Cancels and drops the timer. If a countdown is in progress, with a value from 1 to 199, that
     * value is broadcast as the link-animation progress. Example: 150 seconds left sends process
     * 150, while the untouched value 200 or an expired 0 sends nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        giftPageActive = false;

        if (remainingSeconds > 0 && remainingSeconds < 200) {
            Intent intent = new Intent(BroadcastActions.liveGiftLinkAnimation);
            intent.putExtra("process", remainingSeconds);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.logWarningWithTag("Mira", "GiftFragment_onStart");
    }
    /**
     * Fills the list from the response string and binds the banner image from the same response in
     * one call.
     */
    private List<Gift> parseGifts(String resultStr) {
        List<Gift> gifts = new ArrayList<>();
        GiftBannerHelper.bindGiftBanner(getActivity(), resultStr, gifts, bannerImage);
        return gifts;
    }
    /**
     * Blind-box send path. It requires a gift, a recipient and the network, and it refuses to
     * overlap a running request. The gift is captured before the task starts, so a later selection
     * change does not affect the callback. On success the result gift's blind-box image is blanked
     * before dispatch. Errors go to handleErrorAction.
     */
    private void requestGiftSend(final String goldCoin) {
        if ((selectedGift == null)) {
            return;
        }
        if (StringUtils2.isBlank(targetUserId)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtil.getInstance().showBottomToast(getActivity(), "网络不可用");
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        final Gift gift = selectedGift;
        GiftTask.builder(gift.getId(), new AsyncTaskCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(GiftResult result) {
                sending = false;
                if (result.data != null && gift != null && getActivity() != null) {
                    result.data.setBlind_box_image("");
                    dispatchGiftSend(gift, result.data, goldCoin);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                sending = false;
                if (apiError != null) {
                    handleErrorAction(apiError);
                }
            }


        }).setToUserId(targetUserId)
                .setFrom("user").build().execute(new String[0]);
    }

    /**
     * These three ResultListener2 callbacks are left empty, so starts, progress and errors of the
     * list and gold tasks are ignored.
     */
    @Override
    public void onStart2(int requestType, Map<String, Object> result) {
    }

    @Override
    public void onError3(int requestType, Map<String, Object> errMsg) {
    }

    @Override
    public void onProgress(int requestType, Map<String, Object> result) {
    }
    /**
     * Results after detachment are ignored. For type 1, a missing DialogInfo shows a toast. Status
     * "0" shows a tips dialog whose confirm opens the info's tag URL. Any other status continues
     * with doSendGift(false). The noble, normal and gold branches refill the pages and dots, or
     * the balance.
     */
    @Override
    public void onSuccess3(int requestType, Map<String, Object> result) {
        if (getActivity() == null) {
            return;
        }
        if (requestType == 1) {
            final DialogInfo dialogInfo = (DialogInfo) result.get("dialogInfo");
            String type = (String) result.get("type");
            if (dialogInfo == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
            } else if (dialogInfo.getStatus().equals("0")) {
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitle("温馨提示");
                dialog.setSwitchText(dialogInfo.getText());
                dialog.setCancelText(dialogInfo.getButton_cancel());
                dialog.setOkText(dialogInfo.getButton_ok());
                dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String switchText) {
                        NavigationHelper.handleUrl(dialogInfo.getTag(), getActivity());
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), LiveTipsFragmentDialog.class.getSimpleName());
            } else if (!dialogInfo.getStatus().equals("0")) {
                doSendGift(false);
            }

        } else if (requestType == REQUEST_NOBLE_GIFT_LIST) {
            String resultStr = (String) result.get("resultStr");
            if (!StringUtils2.isEmptyValue(resultStr)) {
                List<Gift> gifts = parseGifts(resultStr);
                // Example: 19 noble gifts plus this blank-named placeholder make 20 entries, which
                // populateGiftPages splits into two full pages.
                if (nobleRadioButton.isChecked()) {
                    Gift giftBean = new Gift();
                    giftBean.setName("");
                    gifts.add(giftBean);
                }
                populateGiftPages(gifts);
                refreshDots();
                if (null != giftPagerAdapter) {
                    giftPagerAdapter.notifyDataSetChanged();
                }
                resetGiftNumber();
                CommonUtils.setRadioHongbaoVisible(redPacketButton, resultStr);
            }
        }
        // This is a separate if rather than an else branch of the chain above. Type 13 also passes
        // through this check but matches neither of its branches.
        if (requestType == REQUEST_GIFT_LIST) {
            String resultStr = (String) result.get("resultStr");
            if (!StringUtils2.isEmptyValue(resultStr)) {
                List<Gift> gifts = parseGifts(resultStr);
                populateGiftPages(gifts);
                refreshDots();
                if (null != giftPagerAdapter) {
                    giftPagerAdapter.notifyDataSetChanged();
                    // Restores the page the user was on, but only if that page still exists in the
                    // new list.
                    if (GiftFragment.normalPageIndex < giftPagerAdapter.getCount()) {
                        giftPager.setCurrentItem(GiftFragment.normalPageIndex);
                    }
                }
                CommonUtils.setRadioHongbaoVisible(redPacketButton, resultStr);
                resetGiftNumber();
            }
        } else if (requestType == REQUEST_GOLD_COIN) {
            String resultStr = (String) result.get("resultStr");
            if (!StringUtils2.isEmptyValue(resultStr)) {
                ServerInfoParser infoParser = new ServerInfoParser();
                GoldCoinJiFenEntity entity = infoParser.parseGoldCoinJiFen(resultStr);
                if (entity != null && !StringUtils2.isEmptyValue(entity.getGoldcoin())) {
                    goldCoinText.setText(entity.getGoldcoin());
                    PrefsStore.putString("goldcoin", entity.getGoldcoin());
                    ApplicationBase.getCurrentUserInfo().setGold(entity.getGoldcoin());
                    // goldCoins is re-read from the preference just written, keeping the field and
                    // the stored value equal.
                    goldCoins = Integer.parseInt(PrefsStore.getString("goldcoin", "0"));
                }
            }
        }
    }
    /**
     * Sets only the field; the nickname label is not updated here.
     */
    public void setTargetUserId(String userId) {
        targetUserId = userId;
    }

    /**
     * Also makes the same id the sender user id used by the send service and the chat message.
     */
    public void setRoomId(String userId) {
        this.roomId = userId;
        this.sendUserId = this.roomId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setTargetAvatar(String avatar) {
        targetAvatar = avatar;
    }

    public int getMultiGiftCount() {
        return multiGiftCount;
    }

    public void setGiftNumber(String number) {
        this.giftNumber = number;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public FamilyGiftMemberView getFamilyGiftMemberView() {
        return familyGiftMemberView;
    }

    /**
     * Public entry for one multi-send press. On the noble tab, a user without a nobility level, or
     * with level "0", gets the layout hidden and a toast. If goldCoins covers price × count, the
     * count is added to the burst total, the coins are deducted and the gift message is sent.
     * Example: count 10 pressed twice gives a total of 20. Otherwise event 117 goes to the host.
     */
    public void tryMultiSend() {
        if (selectedGift != null && !StringUtils2.isEmptyValue(selectedGift.getPrice())) {

            if (nobleRadioButton.isChecked()) {
                UserInfo userInfo = ApplicationBase.userInfo;
                if (userInfo == null || userInfo.getNobility_info() == null
                        || userInfo.getNobility_info().getNobility_level() == null
                        || userInfo.getNobility_info().getNobility_level().equals("0")) {
                    multiSendLayout.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "该礼物仅供贵族赠送", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            if ( goldCoins > 0 && goldCoins >= (Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNumber))) {
                if (!StringUtils2.isEmptyValue(giftNumber)) {
                    multiGiftCount += Integer.parseInt(giftNumber);
                } else {
                    multiGiftCount++;
                }
                deductGoldCoins();
                sendGift();
            } else {
                if ( chatActionListener != null) {
                    chatActionListener.onEventWithArgs(117, targetUserId, null, null);
                }
            }
        }
    }
    /**
     * Broadcasts the end of a multi-send burst with "from" 10, the gift, the per-press count and
     * the burst total.
     */
    public void notifyMultiSendClosed() {
        Logger2.logDebug("GiftNewChatFragment", "送礼物", "关闭礼物发送层 multiSend");
        Intent intent = new Intent(BroadcastActions.giftLiveSend);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNumber);
        intent.putExtra("totalMultiGiftNum", multiGiftCount);
        ApplicationBase.instance.sendBroadcast(intent);
    }
    @Override
    public void onVisible(boolean isVisible) {
        AppLogs.logWarningWithTag("Mira", "GiftFragment_onVisible");
    }
    /**
     * Lowers the value by one per tick and updates the label. At 0 the value is held and the label
     * is left as it is.
     */
    @Override
    public void onTick2(long millisUntilFinished) {
        if (remainingSeconds <= 0) {
            remainingSeconds = 0;
        } else {
            remainingSeconds--;
            timeCountText.setText("" + remainingSeconds);
        }
    }
    /**
     * The label is updated only when both id and nickname are non-empty and the views exist. It
     * shows the bare nickname, while onCreateView adds a prefix.
     */
    public void setTargetUser(String target_uid, String targetUsername) {
        targetUserId = target_uid;
        targetNickname = targetUsername;
        if (StringUtils2.isNotEmptyValue(targetUserId) && nicknameText != null) {
            if (StringUtils2.isNotEmptyValue(targetNickname)) {
                nicknameText.setText(targetNickname);
            }
        }
    }
    public void setTargetNickname(String nickname) {
        targetNickname = nickname;
    }
    public String getGiftNumber() {
        return giftNumber;
    }
    public Gift getSelectedGift() {
        return selectedGift;
    }

    public void setMultiGiftCount(int multiGiftCount) {
        this.multiGiftCount = multiGiftCount;
    }
    public void setSelectedGift(Gift gift) {
        selectedGift = gift;
    }
    /**
     * Starts a dialog-info task with the given type. prepareSend passes "1" for noble gifts, and
     * onSuccess3's type 1 branch handles the DialogInfo result.
     */
    public void loadLiveGifts(String type) {
        new LiveDialogInfoAsyncTask(this).execute(new String[]{type});
    }
    /**
     * The service receives the server-returned gift and the broadcast carries the original one,
     * both with a count of 1. The link animation is broadcast only when the balance string covers
     * one unit of the price.
     */
    private void dispatchGiftSend(Gift gift, Gift resultGift, String goldCoin) {
        resultGift.setIndexFrom(1);
        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class)
                .putExtra("gift", resultGift)
                .putExtra("userId", sendUserId)
                .putExtra("mBlog_id", "")
                .putExtra("gift_number", "1"));

        Intent intent1 = new Intent(BroadcastActions.giftLiveSend);
        intent1.putExtra("gift", gift);
        intent1.putExtra("indexFrom", 1);
        intent1.putExtra("multiClickNum", "1");
        ApplicationBase.instance.sendBroadcast(intent1);
        PrefsStore.putInt("last_sended_gift_number", 1);

        if (StringUtils2.parseDouble(goldCoin) < StringUtils2.parseDouble(gift.getPrice())) {
            return;
        }
        Intent intent3 = new Intent(BroadcastActions.liveGiftLinkAnimation);
        intent3.putExtra("process", 200);
        ApplicationBase.instance.sendBroadcast(intent3);
    }
    /**
     * Builds the chat gift message only when a recipient exists and is not "8000". The JSON body
     * holds the gift, a one-element Forward array with the target id, giftNum and Type. The
     * message id is the user id followed by the current milliseconds, and the file-length field
     * carries the burst total. Without roomId a toast is shown instead. After sending, the
     * receiver name is set and the message is passed to the host as event 1013.
     */
    private void sendGiftMessage(Gift gift) {
        try {
            String mUserID = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getStringValue("userid");
            if (StringUtils2.isNotEmptyValue(targetUserId) && !targetUserId.equals("8000")) {
                ChatMessage gesturesMessage = new ChatMessage();

                String giftJson = JsonHelper.toJson(gift);
                JSONObject object = new JSONObject();
                object.put("gift", new JSONObject(giftJson));
                object.put("Forward", new JSONArray("[" + targetUserId + "]"));
                object.put("giftNum", giftNumber);
                object.put("Type", messageType);
                gesturesMessage.setBody(object.toString());
                gesturesMessage.setCreateTime(new Date().getTime());
                String mMsgID = mUserID + System.currentTimeMillis();
                gesturesMessage.setMsgID(mMsgID);
                gesturesMessage.setState(2);
                gesturesMessage.setCommType(6);
                gesturesMessage.setFromUserid(mUserID);
                gesturesMessage.setToUserid(roomId);
                gesturesMessage.setMsgSendType("send");
                gesturesMessage.setShowName(ApplicationBase.getCurrentUserInfo().getNickname());
                gesturesMessage.setLocalFileName("played");
                gesturesMessage.setFileLength(multiGiftCount);

                attachUserExt(gesturesMessage);
                if (!StringUtils2.isEmptyValue(roomId)) {
                    ChatMessageManager.sendMessageByType("gift",
                            ChatMessageManager.buildGiftForwardMsg(gesturesMessage, sourceTag, senderNickname, null, null, null, null), "" + sendUserId);
                    gesturesMessage.setGiftReceiver("" + targetNickname);
                    if (chatActionListener != null) {
                        chatActionListener.onEvent(1013, gesturesMessage);
                    }
                } else {
                    ToastUtil.getInstance().showBottomToast(getActivity(), "送礼失败");
                }
            }
        } catch (NumberFormatException | JSONException e) {

        }
    }
    /**
     * Out-of-range pages are ignored. Otherwise exactly one dot is enabled.
     */
    private void selectDot(int page) {
        if (page < 0 || page > dotViews.length - 1) {
            return;
        }
        dotViews[page].setEnabled(true);
        for (int i = 0; i < dotViews.length; i++) {
            if (i != page) {
                dotViews[i].setEnabled(false);
            }
        }
    }

    public void setChatActionListener(EventCallback callback) {
        chatActionListener = callback;
    }

    public void setUserActionListener(EventCallback callback) {
        this.userActionListener = callback;
    }
    /**
     * Splits the gifts into pages of ten. Example: 23 gifts close pages at indices 9 and 19, and
     * the last gift, index 22, closes a page of 3, giving three pages. With exactly 20 gifts,
     * index 19 closes the second page and the last-item branch is not reached. The first gift's
     * price and anim_type decide the count selector's visibility. An empty list leaves no pages
     * and the visibility unchanged.
     */
    private void populateGiftPages(List<Gift> gifts) {
        currentGiftPage.clear();
        giftPages.clear();
        // 每页 10 个礼物
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            currentGiftPage.add(gift);
            if (i % 10 == 9) {
                giftPages.add(currentGiftPage);
                currentGiftPage = new ArrayList<Gift>();
            } else if (i == gifts.size() - 1) {
                giftPages.add(currentGiftPage);
            }
        }
        if (gifts.size() > 0) {
            Gift gift = gifts.get(0);
            if (gift != null) {
                if ("0".equals(gift.getAnim_type()) || StringUtils2.parseLongOrZero(gift.getPrice()) > 0) {
                    giftNumberLayout.setVisibility(View.VISIBLE);
                } else {
                    giftNumberLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the normal list cached for the current user and repeats the post-processing of the
     * network branch in onSuccess3.
     */
    private void loadGiftListCache() {
        String value = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getValue("KEY_LIVE_GIFT_LIST_CACHE_userinfo");
        if (!StringUtils2.isNullOrEmpty(value)) {
            List<Gift> gifts = parseGifts(value);
            populateGiftPages(gifts);
            refreshDots();
            if (null != giftPagerAdapter) {
                giftPagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.setRadioHongbaoVisible(redPacketButton, value);
            resetGiftNumber();
        }
    }

    // 加载贵族礼物缓存
    private void loadNobleGiftCache() {
        // Mirrors the noble network branch, including the blank placeholder added while the noble
        // tab is checked.
        String value = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getValue("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_userinfo");
        if (!StringUtils2.isNullOrEmpty(value)) {
            List<Gift> gifts = parseGifts(value);
            if (nobleRadioButton.isChecked()) {
                Gift giftBean = new Gift();
                giftBean.setName("");
                gifts.add(giftBean);
            }
            populateGiftPages(gifts);
            refreshDots();
            if (null != giftPagerAdapter) {
                giftPagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.setRadioHongbaoVisible(redPacketButton, value);
            resetGiftNumber();
        }
    }

    /**
     * Sender extension data depends on gender. Gender "1" carries the tuhao honor level. Other
     * users carry the xingguang level when it is 2 or more, for example "3", and otherwise the
     * charm honor level. A JSONException leaves the message without user extension data.
     */
    private void attachUserExt(ChatMessage chatMessage) {
        JSONObject userExtJson;
        try {
            if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                UserHonor tuhaoModel = ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                userExtJson = ChatMessageManager.buildUserExt("",
                        senderNickname, "", "",
                        ApplicationBase.getCurrentUserInfo().getAvatar(), "",
                        tuhaoModel != null ? tuhaoModel.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor charmModel = ApplicationBase.getCurrentUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getCurrentUserInfo().getXingguang();
                if (xingguang != null && !StringUtils2.isEmptyValue(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    userExtJson = ChatMessageManager.buildUserExt("",
                            senderNickname, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), "0", "0", null);
                } else {
                    userExtJson = ChatMessageManager.buildUserExt("",
                            senderNickname, "", "",
                            ApplicationBase.getCurrentUserInfo().getAvatar(), "", "", charmModel != null ? charmModel.getLevel() : "", "", "0", "0", null);
                }
            }
            if (null != userExtJson) {
                chatMessage.setUserExt(gson.fromJson(userExtJson.toString(), UserExt.class));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reports the LiveGift built by sendGift to the host as event 1012, if a listener is set.
     */
    private void notifyGiftSent(LiveGift liveGift) {
        if (chatActionListener != null) {
            chatActionListener.onEvent(1012, liveGift);
        }
    }

    @Override
    public void onInvisible() {
    }
}
