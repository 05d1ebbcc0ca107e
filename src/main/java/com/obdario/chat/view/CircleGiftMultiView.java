/*
 * Shows a round combo button for one chat gift and sends that gift on each tap, or again and again
 * on a timer while the button is held. Before each send the gold balance stored under "goldcoin"
 * in PrefsStore is checked and reduced. Then either GiftTask asks the server, with the gold and
 * count given back if no request starts, or the gift is sent directly; either way the combo ring
 * restarts. Private chats (chatType 1) hand the gift to SendGiftIntentService, while other chat
 * types save a gift chat message and broadcast a LiveGift for the animation. When the ring runs
 * down to 0, its callback ends the combo and clears the gift and the running total.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.util.ToastUtil2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.ErrorMapper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.TipsUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.AnimatorHelper;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A FrameLayout that holds the combo state (current gift, count per send, running total) and the
 * timer that repeats sends during a long press; the inner long-press view and progress ring are
 * wired to it in initView.
 */
public class CircleGiftMultiView extends FrameLayout implements View.OnClickListener{
    public static final String TAG = "CircleGiftMultiView";
    /**
     * The gift the combo sends; set by setmGift, or by sendGiftByIndex with index 0, and set back
     * to null when the ring runs down to 0.
     */
    public Gift gift = null;
    /**
     * Kept as a string and parsed on every use; a long press replaces it with sendGiftNumber until
     * the press ends.
     */
    public String multiClickNum = "1";                          //连击关键变量代表发送的礼物个数
    public String multiClickNumBack = "1";                          //长按前的连击个数备份
    /**
     * Raised on every accepted send, lowered again when a server request does not start, and reset
     * to 0 when the ring runs out; it is the LiveGift count in sendGiftByIndex and the chat
     * message's file length.
     */
    public int totalMultiGiftNum = 0;                          //连击总个数
    public GiftLongPressView giftLongPressView;
    public int chatType;                                  // 聊天室类型
    private String scene = "new_chat";//场景
    /**
     * Built with no looper argument, so sendTask runs on the looper of the thread that constructs
     * the view.
     */
    private Handler handler = new Handler();
    private Context context;
    private FragmentManager fragmentManager;
    private ImageView giftImage;
    private TextView countText ;
    private CircleTextProgressbar progressBar;


    private String receiverId;
    private String roomChatId;
    private UserInfo userInfo;
    /**
     * Default of 2 gifts per tick and 1000 ms below; initView replaces both from the
     * send_gift_conf chat entry when it exists, and a 0 in either turns long press off.
     */
    private int sendGiftNumber = 2;                             //连击要发礼物的个数
    private int sendGiftDelay = 1000;                           //连击礼物的频率(单位ms)
    private boolean multiClicking = false;                      //是否连发礼物中
    /**
     * True from the moment a GiftTask starts until its success or error callback runs, which keeps
     * the view to one gift request in flight.
     */
    private boolean requesting ;
    /**
     * Stops the charge dialog from opening again while one is up; only the dialog's
     * onSelected(int) sets it back to false.
     */
    private boolean dialogShowing = false;
    /**
     * With interceptNet, a private-chat send also needs the network and also fires the
     * giftLiveSend broadcast.
     */
    private boolean loveHome = false;
    private boolean interceptNet=false;//拦截网络
    /**
     * Timer body built in initView; after each send it posts itself again for as long as
     * multiClicking stays true.
     */
    private Runnable sendTask;

    private GiftLongPressView.PressStateListener onSendGiftPressListener ;

    /**
     * Reads the balance from the shared "goldcoin" preference on every call, with "0" as the
     * default, so each send sees what the last deduction or refund wrote.
     */
    public int getGoldRemains() {
        return StringUtil.toInt(PrefsStore.getString("goldcoin", "0"));
    }
    public GiftLongPressView.PressStateListener getOnSendGiftPressListener() {
        return onSendGiftPressListener;
    }
    public void setGoldRemains(int goldRemains) {
    }

    /**
     * Returns 0 when the layout has no ring.
     */
    public int getProgress(){
        if (progressBar != null) {
            return progressBar.getProgress();
        }
        return 0;
    }

    public void setIntercepterNet(boolean interceptNet) {
        this.interceptNet = interceptNet;
    }

    public void setLoveHome(boolean loveHome) {
        this.loveHome = loveHome;
    }

    public boolean isLoveHome() {
        return loveHome;
    }

    public boolean isInterceptNet() {
        return interceptNet;
    }

    public void setMultiClickNum(String multiClickNum) {
        this.multiClickNum = multiClickNum;
    }

    public void setOnSendGiftPressListener(
            GiftLongPressView.PressStateListener onSendGiftPressListener) {
        this.onSendGiftPressListener = onSendGiftPressListener;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTotalMultiGiftNum(int totalMultiGiftNum) {
        this.totalMultiGiftNum = totalMultiGiftNum;
    }

    public void setmFragmentManager(FragmentManager mFragmentManager) {
        this.fragmentManager = mFragmentManager;
    }

    /**
     * Only stores the gift; the image changes only through loadGiftImage or updateGiftProgress.
     */
    public void setmGift(Gift mGift) {
        this.gift = mGift;
    }

    public void setmReceiverId(String receiverId) {
        this.receiverId = receiverId;
        // The room key joins the receiver's id and the user's own login id, e.g. receiver "42" and
        // own id "7" give "roomchat_42_7"; sendGiftMessage saves gift messages under it, so login
        // info must exist when this is called.
        this.roomChatId = "roomchat_" + receiverId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.userInfo = mUserInfo;
    }

    public CircleGiftMultiView(@NonNull Context context) {
        this(context,null);
    }

    public CircleGiftMultiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleGiftMultiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView runs inside the constructor, before any setter can run, so it sees only the
        // fields' default values.
        initView();
    }

    private void initView(){
        View view = inflate(context, R.layout.circle_gift_multi_view, this);
        giftLongPressView = view.findViewById(R.id.fl_live_gift_right_down);
        giftImage = view.findViewById(R.id.img_gift);
        countText = view.findViewById(R.id.tv_x);
        progressBar = view.findViewById(R.id.layout_gift_intouch);
        progressBar.setVisiableType(1);
        // The ring reports back through callback, which ends the combo when the progress reaches
        // 0.
        progressBar.setCallBack(callback);
        // The ring's run time is the combo duration for the scene, which at this point is still
        // the default "new_chat".
        progressBar.setTimeMillis(GiftFragmentFactory.getInstance().getComboDuration(scene));
        progressBar.setProgressLineWidth(8);
        progressBar.setOutLineWidth(8);
        progressBar.setOutLineColor(ApplicationUtils.getColorDefault(R.color.translucent_white_40));
        progressBar.setProgressColor(ApplicationUtils.getColorDefault(R.color.live_right_gift_process));

        // Server config, when present, overrides how many gifts each long-press tick sends and how
        // far apart the ticks are.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().chat != null){
            sendGiftNumber = ApplicationBase.getAfterBean().getSend_gift_conf().chat.getNum();             //连击发送礼物个数
            sendGiftDelay = ApplicationBase.getAfterBean().getSend_gift_conf().chat.getTime();            //连击发送礼物频率间隔
            Logger2.debug(TAG, "sendGiftNumber:"+sendGiftNumber + ","+"sendGiftDelay:"+ sendGiftDelay);
        }
        sendTask = new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "", multiClicking +""+sendGiftDelay+"毫秒之后发送礼物一次，一次发礼物"+ sendGiftNumber +"");
                // Each tick shows the batch size, sends once with fromLongPress true and posts
                // itself again; a tick that finds multiClicking false (press ended, or trySendGift
                // ran out of gold) stops the loop without posting again.
                if (multiClicking) {
                    Logger2.debug(TAG, "",
                            "multiClickNumBack:" + multiClickNumBack + ",multiClickNum:" + multiClickNum);
                    if (countText != null) {
                        countText.setText(sendGiftNumber +"");
                    }
                    trySendGift(true);
                    handler.postDelayed(sendTask, sendGiftDelay);
                }
            }
        };

        giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
            @Override
            public void onLongPressEnd() {
                Logger2.debug(TAG, "", "长按送礼物结束");
                // The flag is cleared before the callback is removed, so a tick already running
                // does not post itself again; then the count saved at press start comes back.
                multiClicking = false;
                handler.removeCallbacks(sendTask);
                multiClickNum = multiClickNumBack;
                Logger2.debug(TAG, "单击送的礼物个数:" + multiClickNum);
                if (countText != null) {
                    countText.setText(multiClickNum + "");
                }
            }

            @Override
            public void onLongPress() {
                Logger2.debug(TAG, "", "长按送礼物开始");
                // The listener hears about the press before the config check, so it is told even
                // when the long press then does nothing.
                if (onSendGiftPressListener != null) {
                    onSendGiftPressListener.onPressStart();
                }
                multiClicking = true;
                if (sendGiftNumber == 0||sendGiftDelay == 0) {
                    multiClicking = false;
                    return;
                }
                // Saves the single-tap count so onLongPressEnd can restore it; the first timed
                // send comes after one full delay, not at once.
                multiClickNumBack = multiClickNum;
                multiClickNum = String.valueOf(sendGiftNumber);
                handler.postDelayed(sendTask, sendGiftDelay);
            }

            @Override
            public void onClick() {
                //单击送礼物
                trySendGift(false);
                Logger2.debug(TAG, "", "");
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {

    }
    public void release() {

    }

    public void loadGiftImage() {
        if (gift != null && giftImage != null) {
            // Does nothing until a gift is set.
            ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, AppConstants.RGB565_OPTIONS);
        }
    }

    /**
     * 单击事件
     * @return 是否拦截
     */
    public boolean trySendGift(boolean fromLongPress){
        // Returns true when the send is blocked (no gift, or too little gold), and false when it
        // went ahead or when a server request could not start.
        if (gift == null) {
            Logger2.debug(TAG, "", "礼物为空，连击个啥？");
            return true;
        }
        int mGoldRemains = getGoldRemains();
        // The gold must cover the whole batch: price 10, count "2" and 25 gold pass and leave 5,
        // and the next tap then needs 20, fails and opens the charge dialog. A balance of 0 always
        // fails, even for a gift that costs 0.
        if (mGoldRemains > 0
                && mGoldRemains >= StringUtil.toInt(gift.getPrice()) * StringUtil.toInt(multiClickNum)) {
            totalMultiGiftNum += StringUtil.toInt(multiClickNum);
            // Gold is taken locally before the request, so quick combo taps cannot spend it twice;
            // mGoldRemains keeps the value from before the deduction, for the refund below.
            reduceGoldCoin();
            //发送礼物
            if (MessageTypeUtils.shouldRequestGift(gift)) {
                if (!sendGiftRequest(fromLongPress)) {
                    // No request went out: the combo count and the gold are given back.
                    totalMultiGiftNum -= StringUtil.toInt(multiClickNum);
                    PrefsStore.commitString("goldcoin", mGoldRemains + "");
                    return false;
                }
            } else {
                // Gifts that need no server call go straight out; with index 1 sendGiftByIndex
                // does not touch the ring, which is restarted just below instead.
                sendGiftByIndex(1, gift);
            }
            if (progressBar != null) {
                progressBar.reStart();
            }
            startScaleAnimation(countText);
        } else {
            // Running out of gold also ends a long-press loop at its next tick.
            multiClicking = false;
            if (!dialogShowing) {
                dialogShowing = true;
                showDialog("");
            }
            return true;
        }
        return false;
    }


    /* The combo actions under the names the call screens use. */

    /** Puts the combo ring back to its start. */
    public void reset() {
        progressBar.reset();
    }

    /** Takes the gift's price from the local gold before the send (see reduceGoldCoin). */
    public void prepareSend() {
        reduceGoldCoin();
    }

    /**
     * Alias of sendGiftByIndex; index 0 with a combo gift also makes that gift current and fills
     * the ring.
     */
    public void sendGift(int index, Gift gift) {
        sendGiftByIndex(index, gift);
    }

    /**
     * Alias of updateGiftProgress, which acts only for combo gifts (multi "1").
     */
    public void updateProgress(int process) {
        updateGiftProgress(process);
    }

    /**
     * Takes price times count using Integer.parseInt, so gift must be set and both the price and
     * multiClickNum must be plain integers; no balance check happens here, because trySendGift
     * makes it before calling.
     */
    public void reduceGoldCoin() {
        //扣除金币
        int goldRemains = getGoldRemains()
                - Integer.parseInt(gift.getPrice())
                * Integer.parseInt(multiClickNum);
        PrefsStore.commitString("goldcoin", goldRemains+"");
        Logger2.debug(TAG, "", "reduceGoldCoin 更新金币操作？ goldRemains:" + goldRemains);
    }


    /**
     * Starts one GiftTask for the current gift and reports whether it started; false means no
     * request is pending, and trySendGift then gives the gold back. The flag is true for timer
     * ticks, which fail quietly while a request is in flight, while taps get a too-frequent toast.
     */
    private boolean sendGiftRequest(boolean fromTimer) {
        if (gift != null) {
            if (userInfo == null) {
                return false;
            }
            if (StringUtils2.isBlank(userInfo.getUserid())) {
                return false;
            }
            // Without network a toast is shown, through the activity when the context is one and
            // through ToastUtil2 otherwise.
            if (!NetworkUtils.isNetworkAvailable(true)) {
                if (getContext() instanceof Activity)
                ToastUtil.getInstance().showBottomToast((Activity) getContext(),
                        "");
                else
                    ToastUtil2.showToast("");
                return false;
            }
            if (requesting) {
                if (fromTimer) {
                    return false;
                }
                ToastUtil2.showToast("操作频繁，请稍后再试");
                return false;
            }

            // Set before the task starts, so a second tap or tick that comes before the callback
            // returns is refused above.
            requesting = true;
            // The builder's type gets the receiver's user id, and its room id gets "user", or
            // "lovehome" for gifts whose comefrom is lovehome.
            String userOrHl = userInfo.getUserid();
            String id = "user";
            if ("lovehome".equals(gift.getComefrom())) {
                id = "lovehome";

            }
            GiftTask.builder(gift.getId(), new AsyncTaskCallback<GiftResult>() {
                @Override
                public void doAfterAscTaskSuccess(GiftResult result) {
                    requesting = false;
                    // Lovehome gifts keep their source and love user id on the gift the server
                    // returns; any other gift has its blind box image cleared before dispatch.
                    if (result.data != null) {
                        if(gift != null && "lovehome".equals(gift.getComefrom())){
                            result.data.setComefrom(gift.getComefrom());
                            result.data.setLove_userid(gift.getLove_userid());
                        }else{
                            result.data.setBlind_box_image("");
                        }
                        dispatchGift(result.data);
                    }
                }


                @Override
                public void doAfterAscTaskError(ApiError error) {
                    // The in-flight flag is cleared first so the next tap can try again; the
                    // mapped error text is shown only when it is not empty, and an exception while
                    // mapping is reported, not thrown.
                    requesting = false;
                    if (error != null) {
                        try {
                            String msg = ErrorMapper.getErrorMessage(getContext(), String.valueOf(error.getCode()),
                                    error.getMessage(), true);
                            if (StringUtils2.isNotEmpty(msg)) {
                                ToastUtil2.showToast(msg);
                            }
                        } catch (Exception e1) {
                            BuglyHelper.reportMessage("" + e1.toString());
                        }
                    }
                }

                @Override
                public void dobeforeAscTask() {

                }
            }).setType(userOrHl).setRoomId(id).build().start(new String[0]);
            return true;
        }
        return false;
    }



    /**
     * 发送礼物
     */
    private void dispatchGift(Gift gift) {
        // Delivers the gift the server returned; it needs user info with a user id, and otherwise
        // returns without sending.
        if (gift == null || userInfo == null || StringUtil.stringEmpty(
                userInfo.getUserid())) {
            Logger2.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift == null || mUserInfo == null || StringUtil.stringEmpty(mUserInfo.getUserid()");
            return;
        } else {
            Logger2.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift 不为空");
        }

        // Private chat: the gift is marked as coming from index 1 and handed to
        // SendGiftIntentService with the receiver id and the batch count; nothing happens when
        // context is null.
        if (chatType == 1) {
            Logger2.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 私聊？又启了一个服务？");
            if (context != null) {
                gift.setIndexFrom(1);
                // In lovehome or intercept mode, starting the service also needs the network, and
                // the giftLiveSend broadcast follows.
                if (isLoveHome() || isInterceptNet()) {

                    if (!NetworkUtils.isNetworkAvailable(true)) {
                        ToastUtil2.showMessage("");
                        return;
                    }
                    context.startService(new Intent(context, SendGiftIntentService.class)
                            .putExtra("gift",
                                    gift)
                            .putExtra("userId", userInfo.getUserid())
                            .putExtra(
                                    "mBlog_id",
                                    "")
                            .putExtra("gift_number", multiClickNum));
                    broadcastGiftSend(gift, multiClickNum);
                } else {

                    context.startService(new Intent(context, SendGiftIntentService.class)
                            .putExtra("gift",
                                    gift)
                            .putExtra("userId", userInfo.getUserid())
                            .putExtra(
                                    "mBlog_id",
                                    "")
                            .putExtra("gift_number", multiClickNum));
                }
            }
        } else {
            Logger2.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 群聊，发 sendBroadcastForAnimation ACTION_LIVE_GIFT_ANIMATION");

            // Other chat types build a LiveGift for the animation with a fixed count of "1" and
            // the batch size as giftNum, and set the gift's desc to the receiver's nickname for
            // the chat message.
            LiveGift gift1 = new LiveGift();
            gift1.setId(gift.getId());
            gift1.setImage(gift.getImage());
            gift1.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
            gift1.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            gift1.setGiftCount("1");
            gift1.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            gift1.setName(gift.getName());
            gift1.setMulti(gift.getMulti());
            gift1.setAnim_type(gift.getAnim_type());
            gift1.setGiftNum(multiClickNum);
            gift1.setGiftReceiverId(userInfo.getUserid());
            gift1.setGiftReceiver(userInfo.getNickname());
            gift.setDesc(userInfo.getNickname());
            // The chat message is saved and broadcast before the animation broadcast goes out.
            sendGiftMessage(gift);
            broadcastGiftAnimation(gift1);
        }
    }

    /**
     * 发送礼物，index 为 0 且礼物可连击时显示连击进度
     *
     * @param index 发送来源
     */
    public void sendGiftByIndex(int index, Gift gift) {
        Logger2.debug(TAG, "",
                "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  index:" + index);
        if (gift == null || userInfo == null || StringUtil.stringEmpty(
                userInfo.getUserid())) {
            Logger2.debug(TAG, "",
                    "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift == null || mUserInfo == null || StringUtil.stringEmpty(mUserInfo.getUserid()");
            return;
        } else {
            Logger2.debug(TAG, "",
                    "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift 不为空");
        }
        // Only index 0 with a combo gift (multi "1") makes the gift current; the ring is filled to
        // 100 only while the gift panel fragment is not visible.
        if (index == 0 && gift != null && StringUtil.stringNotEmpty(
                gift.getMulti()) && "1".equals(gift.getMulti())) {
            this.gift = gift;
            if (!GiftFragment.isVisibleNow) {
                updateGiftProgress(100);
            }
        }
        // Routes like dispatchGift, except that the service intent also carries key_from_scene
        // "1", indexFrom is not set on the gift, and the LiveGift count is the running
        // totalMultiGiftNum instead of "1".
        if (chatType == 1) {
            Logger2.debug(TAG, "",
                    "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 私聊？又启了一个服务？");
            if (isLoveHome() || isInterceptNet()) {
                if (!NetworkUtils.isNetworkAvailable(true)) {
                    ToastUtil2.showMessage("");
                    return;
                }

                context.startService(new Intent(context, SendGiftIntentService.class)
                        .putExtra("gift",
                                gift)
                        .putExtra("userId",userInfo.getUserid())
                        .putExtra(
                                "mBlog_id",
                                "")
                        .putExtra("key_from_scene",
                                "1")
                        .putExtra("gift_number", multiClickNum));
                broadcastGiftSend(gift, multiClickNum);
            } else {

                context.startService(new Intent(context, SendGiftIntentService.class)
                        .putExtra("gift",
                                gift)
                        .putExtra("userId",userInfo.getUserid())
                        .putExtra(
                                "mBlog_id",
                                "")
                        .putExtra("key_from_scene",
                                "1")
                        .putExtra("gift_number", multiClickNum));
            }
        } else {
            Logger2.debug(TAG, "",
                    "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 群聊，发 sendBroadcastForAnimation ACTION_LIVE_GIFT_ANIMATION");

            LiveGift gift1 = new LiveGift();
            gift1.setId(gift.getId());
            gift1.setImage(gift.getImage());
            gift1.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
            gift1.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            gift1.setGiftCount(""+totalMultiGiftNum);
            gift1.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            gift1.setName(gift.getName());
            gift1.setMulti(gift.getMulti());
            gift1.setAnim_type(gift.getAnim_type());
            gift1.setGiftNum(multiClickNum);
            gift1.setGiftReceiverId(userInfo.getUserid());
            gift1.setGiftReceiver(userInfo.getNickname());
            gift.setDesc(userInfo.getNickname());
            sendGiftMessage(gift);
            broadcastGiftAnimation(gift1);
        }
    }

    /**
     * Sends an app-wide giftLiveSend broadcast carrying the gift, the given count, indexFrom fixed
     * at 1 and the current scene.
     */
    public void broadcastGiftSend(Gift gift, String multiClickNum){
        Intent liveSendIntent = new Intent(BroadcastActions.giftLiveSend);
        liveSendIntent.putExtra("gift", gift);
        liveSendIntent.putExtra("multiClickNum", multiClickNum);
        liveSendIntent.putExtra("indexFrom", 1);
        liveSendIntent.putExtra("giftScene", scene);
        ApplicationBase.instance.sendBroadcast(liveSendIntent);
    }

    /**
     * 发送礼物消息
     */
    public void sendGiftMessage(Gift item){
        // No message is built without user info, or when the receiver id is empty or "8000".
        if(this.userInfo == null){
            return;
        }
        // A number or JSON error ends the method quietly, because the catches below do nothing, so
        // no message is saved or broadcast.
        try {
            // The sender id comes from the "userid" preference, not from the login info used
            // elsewhere in this view.
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            if (StringUtil.stringNotEmpty(
                    userInfo.getUserid()) && !userInfo.getUserid()
                    .equals("8000")) {
                String giftJson= ImageLoaderConfig.gson.toJson(item);
                JSONObject bodyObj = new JSONObject();
                JSONObject giftJsonObj = new JSONObject(giftJson);
                bodyObj.put("gift",giftJsonObj);
                // Forward is built as the text "[" + id + "]" and then parsed, so a numeric id
                // such as "123" becomes the JSON number 123 in the array.
                String forward="[";
                forward+= userInfo.getUserid();
                forward+="]";
                JSONArray forwardArray =new JSONArray(forward);
                bodyObj.put("Forward",forwardArray);
                // giftNum is the batch size of this send, while the file length set below carries
                // the running combo total.
                bodyObj.put("giftNum",StringUtil.parseNumber(multiClickNum));
                bodyObj.put("Type","");

                ChatMessage message = new ChatMessage();
                message.setBody(bodyObj.toString());
                message.setCreateTime(new Date().getTime());
                // The message id is the sender id followed by the current time in milliseconds.
                message.setMsgID(userid+ System.currentTimeMillis());
                message.setState(2);
                message.setCommType(6);
                message.setFromUserid(userid);
                message.setToUserid(receiverId);
                message.setMsgSendType("send");
                message.setShowName(ApplicationBase.getUserInfo().getNickname());
                message.setLocalFileName("played");
                message.setFileLength(totalMultiGiftNum);
                // With a receiver id the message is saved in the room under roomChatId and then
                // broadcast, and the gift receiver name is set only after saving; with no receiver
                // id only a tip is shown.
                if(!StringUtil.stringEmpty(this.receiverId) ){
                    ChatMessageManager.saveMessage("gift",
                            ChatMessageManager.toMessageData(message, "", "", null, null, null, null),
                            roomChatId+"");
                    message.setGiftReceiver(item.getDesc());

                    BroadcastSender.sendChatMessageBroadcast(message);
                }else{
                    TipsUtil.showTips("");
                }
            }
        } catch (NumberFormatException e1) {
        } catch (JSONException e) {
        }
    }

    /**
     * 收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 群聊，发 sendBroadcastForAnimation ACTION_LIVE_GIFT_ANIMATION
     */
    public void broadcastGiftAnimation(LiveGift gift){
        // Sends the LiveGift as an app-wide liveGiftAnimation broadcast under the extra
        // "live_gift_for_animation".
        Intent animationIntent = new Intent(BroadcastActions.liveGiftAnimation);
        animationIntent.putExtra("live_gift_for_animation", gift);
        ApplicationBase.instance.sendBroadcast(animationIntent);
    }

    public void updateGiftProgress(int process){
        Logger2.debug(TAG, "", "showLinkGift process:" + process);
        // Only combo gifts (multi "1") change the ring; any other gift leaves the view as it is.
        if(gift != null && StringUtil.stringNotEmpty(gift.getMulti()) && "1".equals(gift.getMulti())){
            if(progressBar != null){
                // 100 restarts the ring from full; other values are scaled by the combo duration,
                // e.g. with 3000 ms the divisor is 30, so 15 becomes 15 * 100 / 30 = 50. The
                // duration must be at least 100 ms, or the divisor is 0.
                if(process == 100){
                    progressBar.reStart();
                }else{
                    progressBar.setProgress(process * 100 / (GiftFragmentFactory.getInstance().getComboDuration(scene) / 100));
                    progressBar.start();
                }
            }
            // Showing the press view, image and count brings the button back after the ring's end
            // hid it.
            if (giftLongPressView != null) {
                giftLongPressView.setVisibility(View.VISIBLE);
            }
            if (giftImage != null) {
                ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, AppConstants.RGB565_OPTIONS);
            }
            if (countText != null) {
                countText.setText(multiClickNum + "");
            }
        }
    }
    private EventCallback callback = new EventCallback() {
        @Override
        public void onEventWithArgs(int what, Object progress, Object extra, Object extra2) {
            // Event 118 with progress 0 is the ring running out: the press view is hidden and,
            // when it exists, the listener is told the press ended; then the ring stops and the
            // combo state is cleared, so the next send starts a new total.
            if (what == 118) {
                if(((Integer) progress) ==0){
                    if (giftLongPressView != null) {
                        giftLongPressView.setVisibility(GONE);
                        if (null != onSendGiftPressListener) {
                            onSendGiftPressListener.onPressEnd();
                        }
                    }

                    if (progressBar != null) {
                        progressBar.stop();
                    }
                    gift = null;
                    totalMultiGiftNum = 0;
                }
            }
        }

        @Override
        public void onEvent(int what, Object data) {

        }
    };

    private void startScaleAnimation(TextView v){
        if (v != null) {
            // Bounces the count text up to 1.8 times its size after each accepted send.
            AnimatorHelper.scaleBounceAnimator(v, 1.8f).start();
        }

    }

    private void showDialog(String msg) {
        // If the context is not a FragmentActivity no dialog opens and dialogShowing stays true,
        // so later gold shortfalls show nothing.
        if (context instanceof FragmentActivity) {
            CommonUtils.showChargeDialogWithListener(((FragmentActivity) context),
                    "", new BaseDialog.DialogCallback() {
                        @Override
                        public void onSelected(int position) {
                            // Choosing an option lets the dialog open again on the next shortfall.
                            dialogShowing = false;
                        }

                        @Override
                        public void onSelected(int position, Object data) {

                        }
                    });
        }
    }


}
