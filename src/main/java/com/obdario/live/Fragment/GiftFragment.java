/*
 * Runs the gift panel of a live room. It shows gifts in ViewPager pages of ten with dot
 * indicators, tracks the receiver and the count, checks and deducts the locally held gold-coin
 * balance, and then sends the gift. Gift lists are read first from the per-user AppCacheDao cache
 * and are then refreshed by async tasks. Their results come back through onSuccess3, which
 * branches on msgType. The chosen gift arrives by the liveGiftSelectedUpdate broadcast. When no
 * gift is held, the static page and index fields for the current tab pick one, and these static
 * fields are shared by every instance. After a send, a tap area replaces the send button, and a
 * 20-second ViewCountDownTimer counts timeCount down from 200. Each tap in that time adds to
 * giftCount and sends again. Gifts for which MessageTypeUtils.isGiftType1 holds go through
 * GiftTask one at a time. Other gifts become a chat message plus a LiveGift event to the listener.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendResultTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.DefaultGiftNumberListPopWindow;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.JsonUtils;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.GiftBannerHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil2;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.asynctask.GiftSendTask;
import com.obdario.live.asynctask.LiveDialogInfoAsyncTask;
import com.obdario.live.asynctask.LiveGiftListAsyncTask;
import com.obdario.live.asynctask.LiveUrlAsyncTask;
import com.obdario.live.asynctask.NobleGiftListTask;
import com.obdario.live.entity.DialogInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.recharge.manager.RechargeManager;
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
 * Implements ResultListener2 because the list, gold-coin and dialog-info tasks are constructed
 * with this fragment, and ViewCountDownTimer.TickListener so the multi-send countdown can drive
 * timeCount through onTick2 and onFinish.
 */
@EventRegister
public class GiftFragment extends BaseFragment implements ResultListener2, View.OnClickListener, ViewCountDownTimer.TickListener {

    // 直播间礼物面板
    public static final String TAG = "GiftFragment";//Fragment TAG
    /**
     * msgType values compared in onSuccess3 to tell which result arrived; msgType 1, the
     * dialog-info result, is tested by its literal value instead of a constant.
     */
    public static final int MSG_GIFT_LIST = 11;//普通礼物列表
    public static final int MSG_NOBLE_GIFT_LIST = 13;//贵族礼物列表
    public static final int MSG_GOLD_COIN = 12;//金币

    // 普通礼物翻页数
    public static int normalPageIndex;
    // 普通礼物选中项
    public static int normalGiftIndex;
    // 贵族礼物翻页数
    public static int noblePageIndex;
    // 贵族礼物选中项
    public static int nobleGiftIndex;
    // 普通 or 贵族
    public static int selectedTab;

    /**
     * The timer runs 20000 ms with a 100 ms interval, giving 200 ticks, which matches
     * MULTI_SEND_COUNT so timeCount, decremented once per tick, reaches 0 about when the timer
     * finishes.
     */
    public static final int MULTI_SEND_DURATION = 20000;
    public static final int MULTI_SEND_COUNT = 200;

    /**
     * Static flag set true in onCreate and false in onPause and onDestroy; onResume does not set
     * it back.
     */
    public static boolean isVisibleNow = false;

    private ImageView bannerImage, anchorSelectedImage, viceSelectedImage, avatarImage;
    private TextView nicknameText, anchorNickname, viceNickname, rankingContributeText, giftNumberText, moreGiftText, goldCoinText, timeCountText,rechargeText;
    private Button sendButton;
    private RadioGroup tabGroup;
    private RadioButton normalGiftTab, secondGiftTab, moreGiftTab, nobleGiftTab, redPacketTab;
    private CircleBorderImageView anchorAvatarView, viceAvatarView;
    private LinearLayout multiSendLayout, usersLayout, dotLayout, giftNumberLayout, rankingContributeLayout, anchorInfoLayout, viceInfoLayout, giftTotalLayout, rechargeLayout;
    private RelativeLayout presentLayout, giftRootLayout, viceAnchorInfoLayout;
    private ViewPager giftPager;
    private LiveGiftPagerAdapter pagerAdapter;
    private FamilyGiftMemberView familyGiftView;
    private View rootView;

    /**
     * One indicator view per gift page, rebuilt by buildPageDots each time the page list changes;
     * updatePageDots enables exactly one of them.
     */
    private View[] dotViews;
    /**
     * Display name of the current receiver, written by updateAnchorView and by the family-member
     * callback, and copied into the LiveGift and chat message as the receiver name.
     */
    private String selectedNickname;
    /**
     * Set through setCallback; it is told about family-member receiver changes with code 20.
     */
    private EventCallback giftCallback;
    /**
     * Created on first use in showGiftNumberPopup and reused afterwards, so its listener is
     * attached once.
     */
    private DefaultGiftNumberListPopWindow numberPopup;
    private String sourceTag;
    private String roomId;
    private CustomObdarioDialogs confirmDialog;
    /**
     * Local balance, seeded from PrefsStore "goldcoin" in onCreateView. deductGoldCoin lowers it
     * before any server reply, and it is replaced by the gold-coin result in onSuccess3 or by the
     * EVENT_CODE_0107 event.
     */
    private int goldCoin = 0;
    /**
     * Running total of gifts sent in the current multi-send run: sendGift sets it, sendMultiGift
     * adds to it, and resetMultiSend puts it back to 0.
     */
    private int giftCount = 0;
    //选中的礼物
    private Gift selectedGift;
    /**
     * Both users are expected to be set before onCreateView; the view setup and the avatar clicks
     * read their ids and nicknames.
     */
    private Micinguser anchorUser;
    private Micinguser viceUser;
    private String roomName = "";
    /**
     * Host callback that receives numeric event codes such as 117, 119, 1012 and 1013, together
     * with receiverId or the gift data.
     */
    private EventCallback listener;
    FamilyMember familyMember;
    // 选中礼物变化时刷新发送按钮与数量选择
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        // Handles the selection broadcast sent by the gift pages and by the red-packet tab; it
        // replaces selectedGift and adjusts the controls that depend on it.
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (BroadcastActions.liveGiftSelectedUpdate.equals(action)) {
                if (pagerAdapter != null) {
                    // Refreshes the pages so they can redraw which gift is selected before the new
                    // selection is stored.
                    pagerAdapter.notifyDataSetChanged();
                }
                // A broadcast without the extra leaves selectedGift null, so later sends fall back
                // to the stored page and index for the current tab.
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    showSendButton();
                    // The count picker is shown when anim_type is "0" or "1" or the price parses
                    // above zero; for example, anim_type "2" with price "0" hides it.
                    if ("0".equals(selectedGift.getAnim_type())
                            || "1".equals(selectedGift.getAnim_type())
                            || StringUtil.toLong(selectedGift.getPrice()) > 0) {
                        giftNumberLayout.setVisibility(View.VISIBLE);
                    } else {
                        giftNumberLayout.setVisibility(View.GONE);
                    }
                }
                // Runs even when the broadcast carried no gift, so a single-mode gift found by
                // index still has its count forced to "1".
                resetGiftNumber();
            }
        }
    };

    /**
     * Created in onCreateView and again in onResume; onPause and onDestroy cancel it and set it to
     * null, which turns startCountDown into a no-op.
     */
    private ViewCountDownTimer countDownTimer;
    /**
     * Written into the chat message as "Type"; no method shown assigns it, so it stays the empty
     * string.
     */
    private String sendType = "";
    /**
     * May hold several ids separated by commas; sendGiftToUser rejects that for single-mode gifts,
     * and sendGiftMessage wraps the value in square brackets to form a JSON array.
     */
    private String receiverId ="";
    private String roomChatKey;
    /**
     * Set while a GiftTask request is in flight so repeated taps cannot start a second one; both
     * callbacks clear it.
     */
    private boolean isSending;
    private Gson gson = new Gson();
    /**
     * Per-send count kept as text; it is parsed with Integer.parseInt in several places and is set
     * to "1" for single-mode gifts.
     */
    private String giftNumber = "1";
    /**
     * FamilyGiftMemberView reports code 100 with a FamilyMember. The chosen member becomes the
     * receiver, giftCallback is told with code 20, and any multi-send run is ended so giftCount
     * does not carry over to the new receiver.
     */
    private ProgressListener memberCallback = new ProgressListener() {

        @Override
        public void onProgress(int code, Object obj) {
            if (100 == code) {
                familyMember = (FamilyMember) obj;
                selectedNickname = familyMember.getNickname();
                anchorNickname.setText(selectedNickname);
                receiverId = familyMember.getUserid();
                if (giftCallback != null) {
                    giftCallback.onEventWithArgs(20, receiverId, selectedNickname, null);
                }
                resetMultiSend();
            }
        }
    };
    /**
     * Called when an async task started with this fragment completes. It returns early once the
     * fragment has no activity, since views and getSupportFragmentManager are used below.
     */
    @Override
    public void onSuccess3(int msgType, Map<String, Object> object) {
        if (getActivity() == null) {
            return;
        }
        // The dialog-info result, read from the "dialogInfo" and "type" keys of the map;
        // requestGiftInfo starts the task that carries it.
        if (msgType == 1) {//礼物弹窗信息
            final DialogInfo dialogInfo = (DialogInfo) object.get("dialogInfo");
            String type = (String) object.get("type");

            if (dialogInfo == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
            } else {
                // Status "0" shows a tips dialog whose confirm button opens dialogInfo's tag
                // through NavigationHelper, and closes the send layer through contentFragment,
                // which must have been set with setContentFragment. Any other status continues the
                // send the way sendSelectedGift does off the noble tab.
                if (dialogInfo.getStatus().equals("0")) {
                    LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
                    liveTipsFragmentDialog.setTitle("温馨提示");
                    liveTipsFragmentDialog.setSwitchText(dialogInfo.getText());
                    liveTipsFragmentDialog.setCancelText(dialogInfo.getButton_cancel());
                    liveTipsFragmentDialog.setOkText(dialogInfo.getButton_ok());
                    liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(String text) {
                            NavigationHelper.handleCommonTag(dialogInfo.getTag(), getActivity());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                    contentFragment.closeGiftSendLayer();
                } else {
                    if (!isSingleGiftMode()) {
                        showMultiSendLayout();
                    }
                    sendGift(false);
                }
            }

        } else if (msgType == GiftFragment.MSG_GIFT_LIST) {//如果是普通礼物
            // The normal list JSON fills the banner and pages. The saved normalPageIndex is
            // restored only while it is below the page count; for example, a saved page 2 with two
            // pages (0 and 1) leaves the pager where it is.
            String resultStr = (String) object.get("resultStr");
            if (!StringUtil.isEmpty(resultStr)) {
                setGiftList(loadGiftList(resultStr));
                buildPageDots();

                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (normalPageIndex < pagerAdapter.getCount()) {
                        AppLogs.logWarningWithTag("Dev_","LIVE_GIFT_SELECTED_PAGER=="+normalPageIndex);
                        selectPage(normalPageIndex);
                    }
                }
                // The same JSON also decides whether the red-packet tab is visible.
                CommonUtils.setRadioHongbaoVisible(redPacketTab, resultStr);
                resetGiftNumber();
            }
        } else if (msgType == GiftFragment.MSG_GOLD_COIN) {//如果是金币
            // The parsed balance is shown, saved to PrefsStore and to the user info, and then read
            // back from PrefsStore into goldCoin.
            String resultStr = (String) object.get("resultStr");
            if (!StringUtil.isEmpty(resultStr)) {
                ServerInfoParser parser = new ServerInfoParser();
                GoldCoinJiFenEntity goldCoinJiFenEntity = parser.parseGoldCoinJiFen(resultStr);
                if (goldCoinJiFenEntity != null && !StringUtil.isEmpty(goldCoinJiFenEntity.getGoldcoin())) {
                    goldCoinText.setText(goldCoinJiFenEntity.getGoldcoin());
                    PrefsStore.commitString("goldcoin", goldCoinJiFenEntity.getGoldcoin());
                    ApplicationBase.getUserInfo().setGold(goldCoinJiFenEntity.getGoldcoin());
                    goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", "0"));
                }
            }
        } else if (msgType == GiftFragment.MSG_NOBLE_GIFT_LIST) {//如果是贵族礼物
            // On the noble tab, a Gift with an empty name is appended as an extra last slot. With
            // ten noble gifts this makes eleven items, so the paging yields a second page holding
            // just that slot.
            String resultStr = (String) object.get("resultStr");
            if (!StringUtil.isEmpty(resultStr)) {
                List<Gift> giftList = loadGiftList(resultStr);
                if (nobleGiftTab.isChecked()) {
                    Gift giftNum = new Gift();
                    giftNum.setName("");
                    giftList.add(giftNum);
                }
                setGiftList(giftList);
                buildPageDots();

                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (noblePageIndex < pagerAdapter.getCount()) {
                        AppLogs.logWarningWithTag("Dev_","LIVE_GIFT_NOBLE_SELECTED_PAGER=="+noblePageIndex);
                        selectPage(noblePageIndex);
                    }
                }
                CommonUtils.setRadioHongbaoVisible(redPacketTab, resultStr);
                resetGiftNumber();
            }
        }
    }

    private DisplayImageOptions imageOptions = null;

    @Override
    public void onStart2(int msgType, Map<String, Object> object) {

    }

    /**
     * Errors and progress reports are not acted on, so a failed request leaves whatever the cache
     * already put on screen.
     */
    @Override
    public void onError3(int msgType, Map<String, Object> object) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onProgress(int msgType, Map<String, Object> object) {

    }

    /**
     * The argument is the gift-list JSON, not a URL. GiftBannerHelper parses it into the new list
     * and binds the banner image, and the filled list is returned.
     */
    private List<Gift> loadGiftList(String giftBannerUrl) {
        List<Gift> giftList = new ArrayList<>();
        GiftBannerHelper.bindGiftBanner(getActivity(), giftBannerUrl, giftList, bannerImage);
        return giftList;
    }


    /**
     * 获取当前选中的礼物对象
     */
    private Gift getSelectedGift() {

        // Returns selectedGift when set. Otherwise it looks up allGiftPages[page][index] for the
        // current tab; for example, tab 0 with page 1 and index 3 gives the 14th gift. A tab other
        // than 0 or 1, or a position outside the pages, gives null. The result is not stored.
        if (selectedGift == null) {
            int index = -1;
            int page = -1;
            if (selectedTab == 0) {
                index = normalGiftIndex;
                page = normalPageIndex;
            } else if (selectedTab == 1) {
                index = nobleGiftIndex;
                page = noblePageIndex;
            }

            if (page != -1 && index != -1 && allGiftPages != null && allGiftPages.size() > page) {
                List<Gift> pagerList = allGiftPages.get(page);
                if (pagerList != null && pagerList.size() > index) {
                    return pagerList.get(index);
                }
            }
        }
        return selectedGift;
    }

    /**
     * Shows the cached normal list at once so the panel is not empty while the network request
     * runs; a blank cache changes nothing, and the caller restores the page.
     */
    private void loadNormalGifts() {
        AppCacheDao appCacheDao = AppCacheDao.getInstance(UserSession.getInstance().getUserId());
        String giftListJson = appCacheDao.getValue("KEY_LIVE_GIFT_LIST_CACHE_live");
        if (!StringUtil.isBlank(giftListJson)) {
            List<Gift> giftList = loadGiftList(giftListJson);
            setGiftList(giftList);
            buildPageDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }

            CommonUtils.setRadioHongbaoVisible(redPacketTab, giftListJson);
            resetGiftNumber();
        }
    }

    /**
     * Same as loadNormalGifts, using the noble cache key and adding the empty-name slot while the
     * noble tab is checked.
     */
    private void loadNobleGifts() {
        AppCacheDao appCacheDao = AppCacheDao.getInstance(UserSession.getInstance().getUserId());
        String giftListJson = appCacheDao.getValue("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_live");
        if (!StringUtil.isBlank(giftListJson)) {
            List<Gift> giftList = loadGiftList(giftListJson);
            if (nobleGiftTab.isChecked()) {
                Gift giftNum = new Gift();
                giftNum.setName("");
                giftList.add(giftNum);
            }
            setGiftList(giftList);
            buildPageDots();

            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();

            }
            CommonUtils.setRadioHongbaoVisible(redPacketTab, giftListJson);
            resetGiftNumber();
        }
    }

    /**
     * Swaps the multi-send tap area back to the plain send button; the countdown is not touched
     * here.
     */
    private void showSendButton(){
        sendButton.setVisibility(View.VISIBLE);
        multiSendLayout.setVisibility(View.GONE);
    }

    // 盲盒礼物每次只能送1个
    private void resetGiftNumber() {
        // Forces the count to "1" for gifts where isGiftType1 holds; other gifts keep whatever
        // count the user chose.
        if (MessageTypeUtils.isGiftType1(getSelectedGift())) {
            giftNumber = "1";
            if (giftNumberText != null) {
                giftNumberText.setText(giftNumber);
            }
        }
    }

    /***
     * 赠送选中的礼物；未选中时按当前标签页记录的位置取礼物
     ***/
    private void trySendGift() {
        // A held selection is sent directly. Otherwise the gift at the current tab's stored page
        // and index is written into selectedGift before sending, so sendGift and isSingleGiftMode
        // later see the same gift.
        if (selectedGift != null) {
            sendSelectedGift();
            return;
        } else {
            int itemIndex = -1;
            int pagerIndex = -1;
            if (selectedTab == 0) {
                itemIndex = normalGiftIndex;
                pagerIndex = normalPageIndex;
            } else if (selectedTab == 1) {
                itemIndex = nobleGiftIndex;
                pagerIndex = noblePageIndex;
            }
            if (pagerIndex != -1 && itemIndex != -1 && allGiftPages != null && allGiftPages.size() > pagerIndex) {
                List<Gift> list = allGiftPages.get(pagerIndex);
                if (list != null && list.size() > itemIndex) {
                    selectedGift = list.get(itemIndex);
                    if (selectedGift != null) {
                        sendSelectedGift();
                    }
                }
            }

        }


    }

    private void showGiftNumberPopup() {
        // Single-mode gifts cannot change their count, so a toast is shown and the picker is not
        // opened.
        if(isSingleGiftMode()){
            ToastUtil.showToast("盲盒礼物单次只能送1个哦");
            return ;
        }
        if (numberPopup == null) {
            numberPopup = new DefaultGiftNumberListPopWindow(getActivity(), 0);
            numberPopup.setListener(new DefaultGiftNumberListPopWindow.GiftNumberListener() {
                @Override
                public void onItemSelected(int position, Object item) {
                    // A null item opens the free-entry dialog. A preset count that differs from
                    // the current one ends the multi-send run so giftCount does not mix counts.
                    if (item == null) {
                        showGiftNumberInput();
                    } else {
                        Map<String, Object> data = (Map<String, Object>) item;
                        if (!giftNumber.equals(data.get("number"))) {
                            giftNumber = (String) data.get("number");
                            giftNumberText.setText(giftNumber);
                            resetMultiSend();
                        }
                    }
                    numberPopup.dismissWindow();
                }
            });
        }
        numberPopup.show(giftNumberLayout);
    }

    /**
     * 输入赠送数量
     */
    private void showGiftNumberInput() {
        // Needs an attached activity for its fragment manager.
        if (getActivity() == null) {
            return;
        }
        GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
        dialog.setListener(new GiftNumInputFragmentDialog.GiftNumInputListener() {

            @Override
            public void onConfirm(final String text) {
                // Runs 350 ms after confirm on the view's message queue. An empty entry leaves the
                // count unchanged and sends nothing; otherwise the count is applied, the run is
                // reset, and the gift is sent right away.
                giftNumberText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (StringUtil.isEmpty(text)) {
                            return;
                        }
                        giftNumber = text;
                        giftNumberText.setText(giftNumber);
                        resetMultiSend();
                        trySendGift();
                    }
                }, 350);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
    }

    /**
     * 进入多送模式
     */
    private void showMultiSendLayout() {
        // Hides the send button, shows the tap area and restarts the countdown; a null timer
        // leaves the countdown idle.
        sendButton.setVisibility(View.GONE);
        multiSendLayout.setVisibility(View.VISIBLE);
        startCountDown();
    }

    /**
     * Ends a multi-send run by cancelling the countdown, clearing giftCount, restoring the send
     * button and setting timeCount back to 200.
     */
    private void resetMultiSend() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        giftCount = 0;
        showSendButton();

        timeCountText.setText("" + timeCount);
        timeCount = MULTI_SEND_COUNT;
    }

    /**
     * Does nothing once countDownTimer is null, which onPause and onDestroy set. The timer is
     * created in onCreateView on first inflate and again in onResume.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Each restart sets timeCount back to 200, so every tap in a run gives another full 20
            // seconds.
            timeCount = MULTI_SEND_COUNT;
            timeCountText.setText("" + timeCount);
            countDownTimer.start();
        }
    }

    /**
     * 赠送选中的礼物
     */
    private void sendSelectedGift() {
        // Checks run in order: no gift, gift_type "2" and air-drop gifts stop before any balance
        // check. An air-drop gift is passed to the listener as event 1015.
        if (selectedGift == null) {
            return;
        }

        if ("2".equals(selectedGift.getGift_type())) {
            return;
        }
        if (AirDropUtils.isAirDropGift(selectedGift)) {
            if (listener != null) {
                listener.onEvent(1015, null);
            }
            return;
        }

        // The cost is price times count; for example, price 50 and count "10" give 500. With a
        // balance of 300, event 117 with receiverId goes to the listener and nothing is sent. A
        // zero balance also stops the send, even for a free gift.
        long giftPrice = Long.parseLong(selectedGift.getPrice());
        long giftTotalPrice = giftPrice * Long.parseLong(giftNumber);
        if (goldCoin <= 0  || goldCoin < giftTotalPrice) {
            if (listener != null) {
                listener.onEventWithArgs(117,receiverId,null,null);
            }
            return;
        }

        // Multi gifts on the noble tab first ask the server through requestGiftInfo("1") and
        // continue in onSuccess3. Elsewhere they enter multi-send, unless in single mode, and send
        // at once.
        if ("1".equals(selectedGift.getMulti())) {
            if (nobleGiftTab.isChecked()) {
                requestGiftInfo("1");
            } else {
                if (!isSingleGiftMode()) {
                    showMultiSendLayout();
                }
                sendGift(false);
            }
        } else {
            giftNumber = "1";
            giftNumberText.setText(giftNumber);
        }
        goldCoinText.setText("" + goldCoin);
    }

    /**
     * The task reports back to this fragment through onSuccess3.
     */
    public void requestGiftInfo(String type) {
        new LiveDialogInfoAsyncTask(this).execute(new String[]{type});

    }

    /**
     * With vcheck "1" and isAjpickup false, the server is asked first through GiftSendTask. On
     * success the method calls itself with true to skip that step. The error handling below needs
     * a context, because the fragment may be gone when the reply arrives.
     */
    private void sendGift(boolean isAjpickup) {
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !isAjpickup) {
            new GiftSendTask(receiverId, selectedGift.getId(), giftNumber, "", roomId, "0", new AsyncTaskCallback<BaseBean>() {
                @Override
                public void doAfterAscTaskSuccess(BaseBean data) {
                    sendGift(true);

                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    if (mContext == null) {
                        return;
                    }
                    // Code 105 opens the confirm dialog, whose OK button resends with the check
                    // skipped. Code 502 opens CommonDialogActivity. Any other code shows the
                    // server message.
                    if (error.getCode() == 105) {
                        //礼物控件提示框
                        showConfirmDialog(receiverId, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent returnTipsIntent = new Intent(getActivity(), CommonDialogActivity.class);
                        returnTipsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(returnTipsIntent);
                    } else {
                        ToastUtil.showMessage(error.getMessage());
                    }
                }

                @Override
                public void dobeforeAscTask() {

                }
            }).execute(new String[0]);
        } else {
            //判断是否为盲盒礼物，盲盒只能送1个
            if (isSingleGiftMode()) {
                // For single-mode gifts a count above 1 is reset to "1" and the send stops, so the
                // user must tap again. When send_self is "0", sending to your own id is refused.
                if(StringUtil.toInt(giftNumber) > 1){
                    giftNumber = "1";
                    giftNumberText.setText(giftNumber);
                    ToastUtil.showToast("盲盒礼物单次只能送1个哦");
                    return ;
                }
                //判断是否可以送自己
                if("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self()))){
                    if(StringUtils2.nullToEmpty(receiverId).equals(ApplicationBase.getUserInfo().getUserid())){
                        ToastUtil.showToast("幸运盲盒不能送自己哦");
                        return ;
                    }
                }
            }
            // This sets giftCount rather than adding to it, so it starts a new run total;
            // sendMultiGift then adds to it on each tap.
            if (StringUtil.isEmpty(giftNumber)) {
                giftCount = 1;
            } else {
                giftCount = Integer.parseInt(giftNumber);
            }
            // The balance is lowered locally before the request or message goes out, and it is not
            // restored if the send fails later.
            deductGoldCoin();
            if (isSingleGiftMode()) {
                sendGiftToUser();
            } else {
                sendLiveGift();
            }
        }
    }


    /**
     * 是否为单次送礼,如果是盲盒和幸运盲盒则为单次送礼
     */
    private boolean isSingleGiftMode(){
        // Fills selectedGift from the stored page and index when nothing is held, so calling this
        // check can change which gift the later steps send.
        if(selectedGift == null){
            selectedGift = getSelectedGift();
        }
        return MessageTypeUtils.isGiftType1(selectedGift);
    }

    /**
     * 扣去金币并更新显示
     */
    private void deductGoldCoin() {
        // The local count shadows the field and uses the per-send count, not the run total. For
        // example, price 20 and count "5" with a balance of 500 leave 400, which is written to
        // PrefsStore, the user info and the label.
        int giftCount = 1;
        if (!StringUtil.isEmpty(giftNumber)) {
            giftCount = Integer.parseInt(giftNumber);
        }
        goldCoin = goldCoin - Integer.parseInt(selectedGift.getPrice()) * giftCount;
        PrefsStore.commitString("goldcoin", goldCoin + "");
        ApplicationBase.getUserInfo().setGold(goldCoin + "");
        goldCoinText.setText("" + goldCoin);
    }

    /**
     * Registered in onCreate on the activity; onDestroy unregisters it.
     */
    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        getActivity().registerReceiver(giftReceiver, filter);
    }

    /**
     * 盲盒礼物,直接提交给服务器处理
     */
    private void sendGiftToUser() {
        // The guards stop the request for a missing gift or receiver, several comma-separated
        // receivers, a self-send when send_self is "0", no network, or a request already in
        // flight.
        if (selectedGift == null) {
            return;
        }

        if (StringUtils2.isBlank(receiverId)) {
            return;
        }

        if (StringUtils2.nullToEmpty(receiverId).contains(",")) {//盲盒礼物单次只能送给一个人 中间是逗号
            ToastUtil.showToast("盲盒礼物单次只能送给一个人哦");
            return;
        }

        if ("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self()))) {
            if (StringUtils2.nullToEmpty(receiverId).equals(ApplicationBase.getUserInfo().getUserid())) {
                ToastUtil.showToast("幸运盲盒不能送自己哦");
                return;
            }
        }

        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtil2.getInstance().showToast(getActivity(), "网络不可用");
            return;
        }
        if (isSending) {
            return;
        }
        isSending = true;
        // receiverId is passed as the task type, and the room id is the fixed value "live".
        String type = receiverId;

        GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult data) {
                // The returned gift has its blind_box_image cleared and is announced through
                // sendBlindBoxGift. The tap area is shown only while the view still exists.
                isSending = false;
                if (data.data != null) {
                    data.data.setBlind_box_image("");
                    sendBlindBoxGift( data.data);
                }
                if (rootView != null) {
                    showMultiSendLayout();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // Clears the in-flight flag and passes the error to handleErrorAction. If the view
                // exists it ends the run and broadcasts liveGiftLinkAnimation with process 0.
                isSending = false;
                if (error != null) {
                    handleErrorAction(error);
                }
                if (rootView != null) {
                    resetMultiSend();
                    Intent intent = new Intent(BroadcastActions.liveGiftLinkAnimation);
                    intent.putExtra("process", 0);
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).setType(type).setRoomId("live").build().execute(new String[0]);
    }
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // Builds the chat target "roomchat_<roomId>_<userid>" from the logged-in user, so login
        // info must be available when the room id is set; sendGiftMessage sends to this key.
        roomChatKey = "roomchat_" + this.roomId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Broadcasts the held gift together with the per-send count and the run total, so a listener
     * can report the whole run; for example, count "10" tapped three times reports 10 and 30.
     */
    public void broadcastCloseMultiSend() {
        Logger2.logMessage("GiftFragment", "送礼物", "关闭礼物发送层 multiSend");
        Intent intent = new Intent(BroadcastActions.multiSendGiftClose);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNumber);
        intent.putExtra("totalMultiGiftNum", giftCount);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    @Override
    public void onVisible(boolean isVisible) {
        AppLogs.logWarningWithTag("Dev", "GiftFragment_onVisible");
    }

    /**
     * Passed to buildUserExt and buildGiftForwardMsg when the chat message is built.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    private ContentFragment contentFragment;
    private String mode;

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * 响应快速连击事件.
     */
    public void sendMultiGift() {


        // Called for each ACTION_DOWN on the tap area. It needs a held gift with a price, and
        // applies the same single-mode checks as sendGift.
        if (selectedGift == null || StringUtil.isEmpty(selectedGift.getPrice())) {
            return;
        }
      //盲盒判断
        if(this.isSingleGiftMode()){
            if(StringUtil.toInt(giftNumber) > 1){//判断发送数量
                giftNumber = "1";
                giftNumberText.setText(giftNumber);
                ToastUtil.showToast("盲盒礼物单次只能送1个哦");
                return ;
            }
            //判断是否可以送自己
            if("0".equals(StringUtils2.nullToEmpty(selectedGift.getSend_self()))){
                if(StringUtils2.nullToEmpty(receiverId).equals(ApplicationBase.getUserInfo().getUserid())){
                    ToastUtil.showToast("幸运盲盒不能送自己哦");
                    return ;
                }
            }

        }
        // The balance check uses the per-send count, not the run total, so each tap only has to
        // afford its own batch.
        if (goldCoin <= 0  || goldCoin < Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNumber)) {
            if (listener != null) {
                listener.onEventWithArgs(117,receiverId,null,null);
            }
            return;
        }
        // The run total grows by the count on each tap. For example, count "10" gives 10 after the
        // first send and 20 and 30 after two taps, and sendLiveGift reports that running figure.
        if (!StringUtil.isEmpty(giftNumber)){
            giftCount = giftCount + Integer.parseInt(giftNumber);
        } else {
            // 默认为1
            giftCount = giftCount+1;
        }
        deductGoldCoin();
        if(this.isSingleGiftMode()){
            sendGiftToUser();
        }else{
            sendLiveGift();
        }
    }

    public void setAnchorUser(Micinguser anchorUser) {
        this.anchorUser = anchorUser;
    }

    public void setViceUser(Micinguser viceUser) {
        this.viceUser = viceUser;
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }


    @Override
    public void onStart() {
        super.onStart();
        AppLogs.logWarningWithTag("Dev", "GiftFragment_onStart");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        // Starts the counter full so the first render of the tap area shows 200.
        timeCount = MULTI_SEND_COUNT;
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(getActivity(), 180.0F)))
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        isVisibleNow = true;
        // Registered here rather than in onCreateView, so a reused root view does not register
        // twice.
        registerGiftReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across recreations. A second call only detaches it from its
        // old parent and returns it, without rebinding or reloading.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_gift, container, false);
            bannerImage = rootView.findViewById(R.id.iv_banner);

            nicknameText = rootView.findViewById(com.zq.ms.R.id.tv_nickname);
            anchorAvatarView = rootView.findViewById(R.id.iv_anchor_avatar);
            viceAvatarView = rootView.findViewById(R.id.iv_vice_avatar);
            anchorSelectedImage = rootView.findViewById(R.id.iv_anchor_selected);
            viceSelectedImage = rootView.findViewById(R.id.iv_vice_selected);
            anchorInfoLayout = rootView.findViewById(R.id.ll_anchor_info);
            viceInfoLayout = rootView.findViewById(R.id.ll_vice_info);
            anchorAvatarView.setOnClickListener(this);
            viceAvatarView.setOnClickListener(this);

            tabGroup = rootView.findViewById(R.id.rg_select);
            normalGiftTab = rootView.findViewById(R.id.rb_select1);
            secondGiftTab = rootView.findViewById(R.id.rb_select2);
            nobleGiftTab = rootView.findViewById(R.id.rb_select4);
            redPacketTab = rootView.findViewById(R.id.rb_red_packet);
            moreGiftTab = rootView.findViewById(R.id.rb_select3);

            // The tab listener switches the gift source. The normal and noble tabs save their page
            // first because reloading the pages can move the pager, and onPageSelected writes the
            // new position back into the page field.
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group,
                                             @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_select1://普通礼物
                            selectedTab = 0;
                            int page = normalPageIndex;
                            loadNormalGifts();
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                                normalPageIndex = page;
                                selectPage(normalPageIndex);
                            }
                            // Clearing the selection makes the new tab's stored page and index
                            // decide the gift until another selection broadcast arrives.
                            new LiveGiftListAsyncTask(getActivity(), GiftFragment.this, "live").execute(new String[]{"2",receiverId,roomId});
                            selectedGift = null;
                            showSendButton();
                            break;
                        // More gifts needs a receiver; with one chosen, event 119 goes to the
                        // listener and selectedTab is left unchanged.
                        case R.id.rb_select3://更多礼物
                            if(StringUtil.isEmpty(receiverId)){
                                ToastHelper.showToast("请先选择送礼对象");
                                // 为了连续能点击该按钮
                                moreGiftTab.setChecked(false);
                                return ;
                            }
                            if (listener != null) {
                                listener.onEventWithArgs(119,receiverId,null,null);
                            }

                            break;
                        case R.id.rb_select4://贵族
                            selectedTab = 1;
                            page = noblePageIndex;
                            loadNobleGifts();
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                                noblePageIndex = page;
                                selectPage(noblePageIndex);
                            }
                            new NobleGiftListTask(getActivity(), GiftFragment.this, "live").execute(new String[]{"3",receiverId,roomId});
                            selectedGift = null;
                            showSendButton();
                            break;
                        // Sends the default gift from CommonUtils through the same selection
                        // broadcast, so giftReceiver handles it like a tapped gift.
                        case R.id.rb_red_packet://红包
                            Intent selectIntent = new Intent(BroadcastActions.liveGiftSelectedUpdate);
                            selectIntent.putExtra("live_selected_gift", CommonUtils.createDefaultGift());
                            ApplicationBase.instance.sendBroadcast(selectIntent);
                            break;
                        default:
                            break;
                    }
                }
            });

            presentLayout = rootView.findViewById(R.id.rel_live_present_as_a_gift);
            presentLayout.setOnClickListener(this);

            familyGiftView = rootView.findViewById(R.id.familyGiftMemberView);
            familyGiftView.setmCallback(memberCallback);
            giftRootLayout = rootView.findViewById(R.id.rel_gift_root);
            giftRootLayout.setOnClickListener(this);
            giftTotalLayout = rootView.findViewById(R.id.rl_gift_total);
            giftTotalLayout.setOnClickListener(this);
            usersLayout = rootView.findViewById(R.id.ll_users);
            usersLayout.setOnClickListener(this);
            moreGiftText = rootView.findViewById(R.id.tv_more_gift);
            moreGiftText.setOnClickListener(this);
            giftNumberLayout = rootView.findViewById(R.id.ll_gift_number);
            giftNumberLayout.setOnClickListener(this);
            giftNumberText = rootView.findViewById(R.id.tv_gift_number);

            viceAnchorInfoLayout = rootView.findViewById(R.id.rel_vice_anchor_info);
            //送的是自己时隐藏副主播信息
            if (StringUtil.isNotEmpty(receiverId) && receiverId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                viceAnchorInfoLayout.setVisibility(View.GONE);
            } else {
                viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            }

            giftPager = rootView.findViewById(R.id.vp_live_gift);
            giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the dots and the stored page of the current tab in step with swipes;
                    // tabs other than 0 and 1 store nothing.
                    AppLogs.logWarningWithTag("Dev_","position=="+position);
                    updatePageDots(position);
                    //更新礼物页位置信息
                    if(selectedTab == 0){
                        normalPageIndex = position;
                    }else if(selectedTab == 1){
                        noblePageIndex = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            sendButton = rootView.findViewById(R.id.btn_live_send_gift);
            sendButton.setOnClickListener(this);
            multiSendLayout = rootView.findViewById(R.id.ll_live_send_gift_multi);
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // ACTION_DOWN restarts the 20-second window and sends another batch. Returning
                    // true consumes the whole gesture, so later events cause no second send.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        startCountDown();
                        sendMultiGift();
                    }
                    return true;
                }
            });
            timeCountText = rootView.findViewById(R.id.tv_live_time_count);
            timeCountText.setText("" + timeCount);

            goldCoinText = rootView.findViewById(R.id.tv_live_goldcoin);
            dotLayout = rootView.findViewById(R.id.ll_live_dot);

            rechargeText = rootView.findViewById(R.id.tv_rechage);
            rechargeLayout = rootView.findViewById(R.id.ll_live_recharge);
            rechargeLayout.setOnClickListener(this);

            anchorNickname = rootView.findViewById(R.id.tv_anchor_nickname);
            viceNickname = rootView.findViewById(R.id.tv_vice_nickname);
            avatarImage = rootView.findViewById(com.zq.ms.R.id.iv_avatar);
            avatarImage.setOnClickListener(this);
            rankingContributeText = rootView.findViewById(R.id.tv_ranking_contribute);
            rankingContributeLayout = rootView.findViewById(R.id.layout_ranking_contribute);
            viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            rankingContributeText.setOnClickListener(this);
            rankingContributeLayout.setOnClickListener(this);

            // The adapter is given the same allGiftPages list object, which is why setGiftList
            // clears and refills that list instead of assigning a new one.
            pagerAdapter = new LiveGiftPagerAdapter(this, getActivity(),0, getChildFragmentManager(), allGiftPages);
            giftPager.setAdapter(pagerAdapter);

            countDownTimer = new ViewCountDownTimer(MULTI_SEND_DURATION, 100L);
            countDownTimer.setListener(this);
            // Restores the tab recorded in the static selectedTab and starts a fresh normal-list
            // request when it is tab 0.
            if (selectedTab == 0) {
                normalGiftTab.setChecked(true);
                new LiveGiftListAsyncTask(getActivity(), this, "live").execute(new String[]{"2",receiverId,roomId});
            } else if (selectedTab == 1) {
                nobleGiftTab.setChecked(true);
            }
            // Shows the last saved balance until the gold-coin request started below returns.
            if (!StringUtil.isEmpty(PrefsStore.getString("goldcoin",""))) {
                goldCoinText.setText(PrefsStore.getString("goldcoin",""));
                goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin",""));
            }
            if (anchorUser != null && !StringUtil.isEmpty(anchorUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(anchorUser.getAvatar(), anchorAvatarView, AppConstants.BITMAP_OPTIONS_RGB565);
            }
            if (viceUser != null && !StringUtil.isEmpty(viceUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(viceUser.getAvatar(), viceAvatarView, AppConstants.BITMAP_OPTIONS_RGB565);
            }
            // With only an anchor, the anchor is highlighted and its nickname label shows
            // selectedNickname, which updateAnchorView has just set.
            if (viceUser == null) {
                //只有主播
                updateAnchorView(anchorUser.getNickname(), DeviceInfoUtils.dpToPx(getActivity(), 1.0F), 0, View.GONE,
                        getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                anchorNickname.setText(selectedNickname);
                viceInfoLayout.setVisibility(View.GONE);
            } else {//有副主播
                anchorNickname.setText(anchorUser.getNickname());
                viceNickname.setText(viceUser.getNickname());
                // With a vice user, whichever user matches receiverId is highlighted; a receiverId
                // equal to neither highlights the vice user.
                if (receiverId.equals(anchorUser.getUserid())) {
                    updateAnchorView(anchorUser.getNickname(), DeviceInfoUtils.dpToPx(getActivity(), 1.0F), 0, View.GONE,
                            getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                } else {
                    updateAnchorView(viceUser.getNickname(), 0, View.GONE, 0,
                            getResources().getColor(R.color.fulltransparent_50), DeviceInfoUtils.dpToPx(getActivity(), 1.0F), getResources().getColor(R.color.purple4));
                }
            }
            if (normalGiftTab.isChecked()) {
                loadNormalGifts();
            }
            new LiveUrlAsyncTask(this).execute(new String[]{"goldcoin"});
        }

        return rootView;
    }

    public void setCallback(EventCallback callback) {
        this.giftCallback = callback;
    }
    /**
     * Builds the sender decoration for the chat message. Gender "1" uses the tuhao_honor level.
     * Otherwise a xingguang level of 2 or more wins over the charm_honor level; for example, "3"
     * uses xingguang and "1" falls back to charm. A JSONException leaves the message without
     * userExt.
     */
    private void attachUserExt(ChatMessage data) {
        try {
            JSONObject userExt = null;
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor tuhaoHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                userExt = ChatMessageManager.buildUserExt("", mode, "",
                        "", ApplicationBase.getUserInfo().getAvatar(), "", tuhaoHonor != null ? tuhaoHonor.getLevel() : "",
                        "", "", "0", "0", null);
            } else {

                UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                if (xingguang != null && !StringUtil.isEmpty(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    userExt = ChatMessageManager.buildUserExt("", mode, "",
                            "", ApplicationBase.getUserInfo().getAvatar(), "", "", "",
                            xingguang.getLevel(), "0", "0", null);
                } else {

                    userExt = ChatMessageManager.buildUserExt("", mode, "",
                            "", ApplicationBase.getUserInfo().getAvatar(), "", "",
                            charmHonor != null ? charmHonor.getLevel() : "", "", "0", "0", null);
                }
            }
            if (userExt != null) {
                data.setUserExt(gson.fromJson(userExt.toString(), UserExt.class));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Hands the built LiveGift to the host as event 1012.
     */
    private void notifyLiveGift(LiveGift data) {
        if (listener != null) {
            listener.onEvent(1012, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zq.ms.R.id.iv_avatar:
                if (listener != null) {
                    listener.onEvent(1006, receiverId);
                }
                break;
            // Tapping the user who is already the receiver does nothing. Otherwise receiverId
            // switches and the highlight moves through updateAnchorView.
            case R.id.iv_anchor_avatar://点击主播头像
                if (receiverId.equals(anchorUser.getUserid())) {
                    return;
                }
                receiverId = anchorUser.getUserid();
                updateAnchorView(anchorUser.getNickname(), DeviceInfoUtils.dpToPx(getActivity(), 1.0F), 0, View.GONE,
                        getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                break;
            case R.id.iv_vice_avatar://点击副房主头像
                if (receiverId.equals(viceUser.getUserid())) {
                    return;
                }
                receiverId = viceUser.getUserid();
                updateAnchorView(viceUser.getNickname(), 0, View.GONE, 0,
                        getResources().getColor(R.color.fulltransparent_50), DeviceInfoUtils.dpToPx(getActivity(), 1.0F), getResources().getColor(R.color.purple4));
                break;
            // 点击贡献榜
            case R.id.tv_ranking_contribute:
            case R.id.layout_ranking_contribute:
                if (listener != null) {
                    listener.onEventWithArgs(125, receiverId,null,null);
                }
                break;
            // Broadcasts closeNotice with index 10 when the panel background is tapped.
            case R.id.rel_gift_root://点击礼物主界面
                Intent selectUpdateIntent = new Intent(BroadcastActions.closeNotice);
                selectUpdateIntent.putExtra("index", 10);
                ApplicationBase.instance.sendBroadcast(selectUpdateIntent);
                break;
            // Sending needs a chosen receiver; without one a toast is shown.
            case R.id.btn_live_send_gift:
                if (StringUtil.isEmpty(receiverId)) {
                    ToastHelper.showToast("请先选择送礼对象");
                    return ;
                }
                trySendGift();
                break;
            case R.id.tv_more_gift: //更多礼物
                if(StringUtil.isEmpty(receiverId)){
                    ToastHelper.showToast("请先选择送礼对象");
                    return ;
                }
                if (listener != null) {
                    listener.onEventWithArgs(119, receiverId,null,null);
                }
                break;
            case R.id.ll_gift_number://点击送礼数量
                showGiftNumberPopup();
                break;
            case R.id.ll_users:
                if (listener != null) {
                    listener.onEvent(1009, receiverId);
                }
                break;

            // When RechargeManager allows recharge, event 117 goes to the listener; otherwise a
            // default toast is shown.
            case R.id.ll_live_recharge://充值
                if (RechargeManager.getInstance().canRecharge()) {
                    if (listener != null) {
                        listener.onEventWithArgs(117,receiverId,null,null);
                    }
                } else {
                    CommonUtils.showDefaultToast(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The arguments set the anchor border, the anchor and vice selected markers, and the name
     * colours. Passing 0 for a visibility means View.VISIBLE; for example, selecting the anchor
     * passes a 1 dp border, 0 for the anchor marker and View.GONE for the vice marker.
     */
    private void updateAnchorView(String name, int borderWidth, int anchorVisible, int viceVisible, int anchorNameColor, int couldMyReceiverAvatarWidth, int couldMyReceiverNameColor) {
        selectedNickname = name;
        anchorAvatarView.setBorderWidth(borderWidth);
        anchorSelectedImage.setVisibility(anchorVisible);
        anchorNickname.setTextColor(anchorNameColor);
        viceAvatarView.setBorderWidth(couldMyReceiverAvatarWidth);
        viceSelectedImage.setVisibility(viceVisible);
        viceNickname.setTextColor(couldMyReceiverNameColor);
        nicknameText.setText(name);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters once and then nulls the receiver so it is not unregistered twice; the timer
        // is cancelled and dropped as well.
        if (giftReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(giftReceiver);
            giftReceiver = null;
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isVisibleNow = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the timer that onPause dropped. The countdown restarts only when the tap area
        // is visible, and since startCountDown refills timeCount, the run gets a fresh 200 rather
        // than the count left at pause.
        if (countDownTimer == null && rootView != null) {
            countDownTimer = new ViewCountDownTimer(MULTI_SEND_DURATION, 100L);
            countDownTimer.setListener(this);
            if (multiSendLayout != null && multiSendLayout.getVisibility() == View.VISIBLE) {
                startCountDown();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isVisibleNow = false;
        // 连送倒计时未结束时通知当前进度
        if (timeCount > 0 && timeCount < MULTI_SEND_COUNT) {
            Intent intent = new Intent(BroadcastActions.liveGiftLinkAnimation);
            intent.putExtra("process", timeCount);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    // 金币数量更新
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        String key = event.getKey();
        switch (key) {
            // A String value replaces goldCoin and its label; unlike the gold-coin result, it is
            // not written to PrefsStore here.
            case "EVENT_CODE_0107":
                if (event.getValue() instanceof String) {
                    goldCoin = StringUtil.toInt((String) event.getValue());
                    if (goldCoinText != null) {
                        goldCoinText.setText(String.valueOf(goldCoin));
                    }
                }
                break;
            default:
                break;
        }
    }

    private int timeCount;
    @Override
    public void onTick2(long millisUntilFinished) {
        if(timeCount <= 0){
            timeCount =0;
        }else{
            timeCount--;
            timeCountText.setText(""+timeCount);
        }
    }

    @Override
    public void onFinish() {
        timeCountText.setText("0");
        resetMultiSend();
    }

    /**
     * Stops when giftCount is 0 or no receiver is set. It then builds the LiveGift with the run
     * total as giftCount and the per-send count as giftNum, sends the chat message, and notifies
     * the host.
     */
    private void sendLiveGift() {
        if (selectedGift == null) {
            return;
        }

        if (giftCount == 0) {
            return;
        }

        if (StringUtil.isEmpty(receiverId)) {
            return;
        }

        LiveGift data = new LiveGift();
        data.setId(selectedGift.getId());
        data.setPrice(selectedGift.getPrice());
        data.setImage(selectedGift.getImage());
        data.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        data.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        data.setGiftCount("" + giftCount);
        data.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        data.setName(selectedGift.getName());
        data.setMulti(selectedGift.getMulti());
        data.setAnim_type(selectedGift.getAnim_type());

        data.setGiftNum(giftNumber);
        data.setGiftReceiverId(receiverId);
        data.setGiftReceiver(""+selectedNickname);
        sendGiftMessage(selectedGift);

        notifyLiveGift(data);
    }

    private void sendGiftMessage(Gift gift) {
        try {
            // The sender id comes from SharePreferenceHelp, not from the login info used
            // elsewhere; a receiver of "8000" gets no message.
            final String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            if (StringUtil.isNotEmpty(receiverId) && !receiverId.equals("8000")) {
                ChatMessage data = new ChatMessage();

                String value = JsonUtils.toJson(gift);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gift", new JSONObject(value));
                // The array is built by text concatenation, so receiverId "123" gives [123], "1,2"
                // gives [1,2], and an id that is not valid JSON throws a JSONException, which is
                // swallowed.
                jsonObject.put("Forward", new JSONArray("[" + receiverId + "]"));
                jsonObject.put("giftNum", giftNumber);
                jsonObject.put("Type", sendType);
                data.setBody(jsonObject.toString());
                data.setCreateTime(new Date().getTime());
                // The message id is the sender id followed by the current time in milliseconds.
                data.setMsgID(userid + System.currentTimeMillis());
                data.setState(2);
                data.setCommType(6);
                data.setFromUserid(userid);
                data.setToUserid(roomId);
                data.setMsgSendType("send");
                data.setShowName(ApplicationBase.getUserInfo().getNickname());
                data.setLocalFileName("played");
                // The file-length field carries the gift count: 1 when isBlindBoxGift holds,
                // otherwise the run total.
                if (MessageTypeUtils.isBlindBoxGift(gift)) {
                    data.setFileLength(1);//盲盒礼物按1个计
                } else {
                    data.setFileLength(giftCount);
                }
                attachUserExt(data);

                // A room id is required to send to roomChatKey. After sending, the same
                // ChatMessage goes to the listener as event 1013; without a room id a failure
                // toast is shown.
                if (!StringUtil.isEmpty(roomId)) {
                    ChatMessageManager.sendMessageByType("gift", ChatMessageManager.buildGiftForwardMsg(data, roomName, mode, null, null, null, null), "" + roomChatKey);
                    data.setGiftReceiver(""+selectedNickname);
                    if (listener != null) {
                        listener.onEvent(1013, data);
                    }
                } else {
                    ToastUtil2.getInstance().showToast(getActivity(), "送礼失败");
                }
            }
        } catch (NumberFormatException e) {
        } catch (JSONException ex) {
        }
    }


    /**
     * Page being filled while setGiftList splits the list; after each full page a new list is
     * started, so pages never share one list object.
     */
    private List<Gift> currentPageGifts = new ArrayList<>();

    //全部礼物
    private List<List<Gift>> allGiftPages = new ArrayList<>();

    /**
     * 构建礼物分页
     */
    private void setGiftList(List<Gift> giftList) {
        // Both lists are cleared first because the adapter holds allGiftPages itself.
        currentPageGifts.clear();
        allGiftPages.clear();

        for (int i = 0; i < giftList.size(); i++) {
            Gift gift = giftList.get(i);
            currentPageGifts.add(gift);
            // Each tenth item, at i = 9, 19 and so on, closes a page, and the last item closes a
            // partial one; 23 gifts give pages of 10, 10 and 3. With exactly 20 gifts, i = 19
            // takes only the first branch, so no empty page is added.
            if (i % (ROW_COUNT * COLUMN_COUNT) == (ROW_COUNT * COLUMN_COUNT) - 1) {
                allGiftPages.add(currentPageGifts);
                currentPageGifts = new ArrayList<>();
            } else if (i == giftList.size() - 1) {
                allGiftPages.add(currentPageGifts);
            }
        }
        // The first gift of the list decides whether the count picker is shown, using the same
        // rule as the selection broadcast.
        if (giftList.size() > 0) {
            Gift gift = giftList.get(0);
            if (gift != null) {
                if (giftNumberLayout != null) {
                    if ("0".equals(gift.getAnim_type()) || "1".equals(gift.getAnim_type()) || StringUtil.toLong(gift.getPrice()) > 0) {
                        giftNumberLayout.setVisibility(View.VISIBLE);
                    } else {
                        giftNumberLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /***
     * 初始化页面下方的小点点.
     */
    private void buildPageDots() {
        // Builds one 5 dp dot per page with the first one enabled; an empty page list leaves no
        // dots. The margins are given in raw pixels.
        if (dotLayout != null) {
            dotLayout.removeAllViews();
            dotViews = new View[allGiftPages.size()];
            int dotWidth = DeviceInfoUtils.dpToPx(getActivity(), 5.0F);

            for (int i = 0; i < dotViews.length; ++i) {
                dotViews[i] = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 9;
                params.leftMargin = 9;
                params.width = dotWidth;
                params.height = dotWidth;
                dotViews[i].setLayoutParams(params);
                dotViews[i].setBackgroundResource(R.drawable.msg_top_dot);
                if (i == 0) {
                    dotViews[i].setEnabled(true);
                } else {
                    dotViews[i].setEnabled(false);
                }
                dotLayout.addView(dotViews[i]);
            }
        }
    }

    /**
     * Moves the pager and the dots together, because setCurrentItem alone only updates the dots if
     * onPageSelected fires.
     */
    private void selectPage(int page) {
        giftPager.setCurrentItem(page);
        updatePageDots(page);
    }

    /***
     * 更新页码指示点的选中状态.
     */
    private void updatePageDots(int page) {
        if (dotViews != null) {
            // Pages outside the dot range are ignored, so the dots keep their old state.
            if (page >= 0 && page <= dotViews.length - 1) {
                dotViews[page].setEnabled(true);
                for (int i = 0; i < dotViews.length; ++i) {
                    if (i != page) {
                        dotViews[i].setEnabled(false);
                    }
                }
            }
        }
    }

    // 赠送失败时弹窗提示：确定则继续赠送，取消则邀请对方升级
    private void showConfirmDialog(final String userId, String message) {

        // The dialog is created once and reused; each call sets a new listener and message. OK
        // resends with the check skipped, and the other button starts a SendResultTask for the
        // given user whose result is ignored.
        if (confirmDialog == null) {
            confirmDialog = new CustomObdarioDialogs(mContext);
        }

        confirmDialog.setTitle("温馨提示");
        confirmDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs customObdarioDialogs, Object object1, Object object2) {
                if (pick.equals(DialogEnum.DialogPick.ok)) {
                    sendGift(true);
                } else {
                    SendResultTask sendResultTask = new SendResultTask(userId, "live", new AsyncTaskCallback<SendResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(SendResult sendResult) {

                        }

                        @Override
                        public void doAfterAscTaskError(ApiError error) {

                        }

                        @Override
                        public void dobeforeAscTask() {

                        }
                    });

                    sendResultTask.execute(new String[0]);
                }

            }
        });

        confirmDialog.setMessageText(message);
        confirmDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
        confirmDialog.show();
    }
    /**
     * Five columns by two rows make the ten gifts per page used by setGiftList.
     */
    private static final int COLUMN_COUNT = 5;
    private static final int ROW_COUNT = 2;

    /**
     * Announces the gift returned by GiftTask with a count of 1 and fromBlindBox set, then sends
     * its chat message and notifies the host as sendLiveGift does.
     */
    private void sendBlindBoxGift( Gift gift ){
            if (gift == null) {
                return;
            }

            if (StringUtil.isEmpty(receiverId)) {
                return;
            }

            LiveGift data = new LiveGift();
            data.setId(gift.getId());
            data.setPrice(gift.getPrice());
            data.setImage(gift.getImage());
            data.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            data.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            data.setGiftCount("1");
            data.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            data.setName(gift.getName());
            data.setMulti(gift.getMulti());
            data.setAnim_type(gift.getAnim_type());
            //如果带有盲盒等信息的礼物，标志为fromBindBox
            data.setFromBlindBox(true);
            data.setGiftNum("1");
            data.setGiftReceiverId(receiverId);
            data.setGiftReceiver(""+selectedNickname);
            sendGiftMessage(gift);
            notifyLiveGift(data);
    }
}
