/*
 * Shows a floating gift bubble that the user taps to send the configured gift to the current chat
 * partner. setBubbleGiftInfo fills the views and, once per BubbleGiftInfo and only while the
 * view's alpha is above zero, plays an intro animation on the bubble and its tip text; setAlpha
 * rechecks this so a hidden bubble can play it later. A tap either sends at once or first shows a
 * one-time notice dialog, and sending goes through the presenter's onSelect. onGiftSent, the
 * GiftView2 callback, deducts the locally stored coin balance and starts SendGiftIntentService. A
 * long press shows the gift title until the finger lifts.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.user.model.BubbleGiftBean;
import com.obdario.user.model.BubbleGiftInfo;

import java.util.ArrayList;

public class FloatGiftView extends CommonStateListenerView implements View.OnClickListener, ChatContract.GiftView2, View.OnTouchListener, View.OnLongClickListener {

    private static final String TAG = "FloatGiftView";

    public FloatGiftView(@NonNull Context context) {
        this(context, null);
    }

    public FloatGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Created on the thread that builds the view, so hideTipsTask runs on that thread's Looper; it
     * is used only to post and remove hideTipsTask.
     */
    private Handler handler = new Handler();
    public FloatGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenter is not stored here; the presenter field is filled only through
        // setPresenter, and sendGift does nothing while it is null.
        new ChatPresenter(this);
        LayoutInflater.from(context).inflate(R.layout.view_float_gift, this);
        // Must run after inflation, because it looks up children of the inflated layout.
        initViews();
    }

    private LinearLayout bgLayout;
    private ImageView giftImage;
    private TextView priceText;
    private TextView titleText;
    private TextView tipsText;
    private LinearLayout moneyLayout;
    /**
     * Current bubble config; null hides the view and makes sendGift return without sending.
     */
    private BubbleGiftInfo bubbleGiftInfo;
    /**
     * Chat partner ID recorded by onGiftSent and exposed through getUserid; setUserid can
     * overwrite it.
     */
    private String userId;

    /**
     * Presenter errors and notices produce no UI in this view.
     */
    @Override
    public void showGiftError(ApiError apiError) {

    }

    @Override
    public void onGiftSent(Gift gift) {
        // Acts only inside NewChatActivity, because the recipient ID comes from that activity; a
        // null gift is ignored.
        if (getContext() instanceof NewChatActivity && gift != null) {
            NewChatActivity chatActivity = (NewChatActivity) getContext();
            // Without a recipient nothing is charged and nothing is sent.
            if (com.obdario.common.util.StringUtils2.isNullOrEmpty(chatActivity.getChatUserId())) {
                return;
            }
            if (null != gift) {
                // The balance comes from the locally stored goldcoin preference, parsed as an int.
                int price = StringUtil.parseInt(PrefsStore.getString("goldcoin", ""));
                // An equal balance also blocks: with 30 coins and a 30-coin gift, 30 <= 30, so the
                // permission tip shows and nothing is sent; only a strictly larger balance passes.
                if (price <= StringUtil.parseInt(gift.getPrice())) {
                    chatActivity.showPermissionTip();
                    return;
                }
                // Deducted locally before the service runs, e.g. 100 - 30 leaves 70, written as
                // the string "70" to both the preference and the in-memory user info so the two
                // stay equal.
                price -= StringUtil.parseInt(gift.getPrice());
                PrefsStore.commitString("goldcoin", price + "");
                ApplicationBase.getUserInfo().setGold(price + "");
                userId = com.obdario.common.util.StringUtils2.nullToEmpty(chatActivity.getChatUserId());
                // The gift is marked as starting from index 1 and the last sent count is recorded
                // as 1, matching the gift_number "1" passed to the service below.
                gift.setIndexFrom(1);
                PrefsStore.commitIntValue("last_sended_gift_number", 1);

                // 启动service发送礼物
                getContext().startService(new Intent(getContext(), SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", chatActivity.getChatUserId())
                        .putExtra("mBlog_id", "").putExtra("key_from_scene", "0").putExtra("gift_number", "1"));
            }
        }
    }

    @Override
    public void showLivePayNotice(LivePayNoticeBean livePayNoticeBean) {

    }

    /**
     * 发送礼物
     */
    private void sendGift() {
        // A tap that ActivityUtils.isFastClick reports as a fast repeat is dropped.
        if (ActivityUtils.isFastClick()) {
            return;
        }
        // Without a presenter or a bubble config there is no gift ID to select.
        if (presenter == null || bubbleGiftInfo == null) {
            return;
        }
        // checkNetwork is called with true, and this method also shows its own toast when the
        // check fails.
        if (!NetworkUtils.checkNetwork(true)) {
            ToastUtil.show("网络不可用");
            return;
        }
        // Only the gift ID is passed, with an empty second argument; the balance deduction and the
        // service start live in onGiftSent, not here.
        presenter.onSelect(bubbleGiftInfo.getId(),"");
    }

    /**
     * Click, long click and touch all go to bgLayout; the touch listener returns false, so the
     * click and long-click listeners still receive the gesture.
     */
    private void initViews() {
        bgLayout = findViewById(R.id.rel_bg);
        bgLayout.setOnClickListener(this);
        bgLayout.setOnLongClickListener(this);
        bgLayout.setOnTouchListener(this);
        tipsText = findViewById(R.id.tv_float_gift_tips);
        titleText = findViewById(R.id.tv_float_gift_tips2);
        giftImage = findViewById(R.id.iv_gift);
        priceText = findViewById(R.id.monty_tv);
        moneyLayout = findViewById(R.id.money_ll);
    }

    /**
     * Parses the cached KEY_BUBBLE_GIFT JSON on every call; an empty cache or a null parse result
     * yields a fresh BubbleGiftBean, so callers never get null.
     */
    public BubbleGiftBean getBubbleGiftBean() {
        String json = CacheManager.getInstance().getString("KEY_BUBBLE_GIFT");
        BubbleGiftBean bean = null;
        if (!com.obdario.common.util.StringUtils2.isNullOrEmpty(json)) {
            bean = new GsonParser().fromJson(json, BubbleGiftBean.class);
        }
        if (null == bean) {
            bean = new BubbleGiftBean();
        }
        return bean;
    }

    /**
     * A non-null value first resets the tip text to GONE, so the tip reappears only through
     * showIfNeeded.
     */
    public void setBubbleGiftInfo(BubbleGiftInfo bubbleGiftInfo) {
        this.bubbleGiftInfo = bubbleGiftInfo;
        if (bubbleGiftInfo != null) {
            setVisibility(View.VISIBLE);
            tipsText.setVisibility(GONE);
            // The price row shows only when show_money is exactly "1".
            if ("1".equals(bubbleGiftInfo.getShow_money())) {
                moneyLayout.setVisibility(View.VISIBLE);
            } else {
                moneyLayout.setVisibility(View.GONE);
            }

            // A long press reveals titleText, so the listener set in initViews is kept only when
            // there is a title to show.
            if (com.obdario.common.util.StringUtils2.isNotEmpty(bubbleGiftInfo.getTitle())) {
                bgLayout.setOnLongClickListener(this);
            } else {
                bgLayout.setOnLongClickListener(null);
            }
            // Every text and the image source go through nullToEmpty, so null fields display as
            // empty.
            priceText.setText(com.obdario.common.util.StringUtils2.nullToEmpty(bubbleGiftInfo.getPrice()));
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) com.obdario.common.util.StringUtils2.nullToEmpty(bubbleGiftInfo.getImage()), giftImage, 0);
            tipsText.setText(com.obdario.common.util.StringUtils2.nullToEmpty(bubbleGiftInfo.getText()));
            titleText.setText(com.obdario.common.util.StringUtils2.nullToEmpty(bubbleGiftInfo.getTitle()));
            // Called last so the texts are already set before the tip animates.
            showIfNeeded(bubbleGiftInfo);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Plays the intro at most once per BubbleGiftInfo, because isShowAnimed is set right after
     * starting. While alpha is 0 nothing happens and the flag stays false, so a later setAlpha
     * above 0 can still trigger it.
     */
    private void showIfNeeded(BubbleGiftInfo bubbleGiftInfo) {
        if (tipsText != null && bubbleGiftInfo != null && !bubbleGiftInfo.isShowAnimed() && getAlpha() > 0) {
            tipsText.setVisibility(VISIBLE);
            startAnimations();
            bubbleGiftInfo.setShowAnimed(true);
            // The flag is stored by saving the whole info as JSON into the user's cached extension
            // data, so a copy reloaded from that cache will not animate again; if no cache entry
            // exists for that user ID, the flag lives only in memory.
            UserCacheExtEntity cache = CacheManager.getInstance().getUserCacheExt(com.obdario.common.util.StringUtils2.nullToEmpty(bubbleGiftInfo.getUserid()));
            if (null != cache) {
                cache.setBubbleGiftJsonData(new GsonParser().toJson(bubbleGiftInfo));
                CacheManager.getInstance().saveUserCacheExt(com.obdario.common.util.StringUtils2.nullToEmpty(bubbleGiftInfo.getUserid()), cache);
            }
        }
    }

    /**
     * Bubble and tip start together; each begins with a 600 ms hold at alpha 0.
     */
    private void startAnimations() {
        startTipsAnimation();
        startBgAnimation();
    }

    /**
     * 动画集合
     */
    AnimatorSet tipsAnimator;
    /**
     * Kept so a restart or a detach can cancel the running sets; each start replaces them.
     */
    AnimatorSet bgAnimator;

    private void cancelTipsAnimation() {
        if (tipsAnimator != null) {
            tipsAnimator.cancel();
        }
    }

    private void cancelBgAnimation() {
        if (bgAnimator != null) {
            bgAnimator.cancel();
        }
    }

    /**
     * Timeline: bgLayout stays transparent for 600 ms, then scales from 0 to 1 on both axes while
     * fading in over 1500 ms, ending at 2100 ms.
     */
    private void startBgAnimation() {
        // 透明度动画
        Animator animator1_1 = ObjectAnimator.ofFloat(bgLayout, "alpha", 0, 0);
        animator1_1.setDuration(600);
        // 第1次放大缩小
        Animator animator2_1 = ObjectAnimator.ofFloat(bgLayout, "scaleX", 0, 1);
        animator2_1.setDuration(1500);
        Animator animator2_2 = ObjectAnimator.ofFloat(bgLayout, "scaleY", 0, 1);
        animator2_2.setDuration(1500);
        // 透明度动画
        Animator animator2_3 = ObjectAnimator.ofFloat(bgLayout, "alpha", 0, 1);
        animator2_3.setDuration(1500);

        // The previous set is cancelled before it is replaced, so an older set does not keep
        // driving the same properties.
        cancelBgAnimation();
        bgAnimator = new AnimatorSet();
        bgAnimator.play(animator2_1).after(animator1_1);
        // play(animator2_1) is called twice; AnimatorSet joins both builders on the same node, so
        // scaleY and alpha start with scaleX right after the 600 ms hold.
        bgAnimator.play(animator2_1).with(animator2_2).with(animator2_3);
        bgAnimator.start();
    }

    /**
     * Same 2100 ms intro as the bubble, followed by two pulses: down to 0.95 and back (2100 to
     * 3100 ms), then down to 0.97 and back (3100 to 4100 ms), each step lasting 500 ms.
     */
    private void startTipsAnimation() {
        int w = DeviceInfoUtils.measureWidth(tipsText);
        int h = DeviceInfoUtils.measureHeight(tipsText);
        // The pivot sits on the bottom edge, 20 dp in from the right of the measured width, so the
        // tip grows from that point and shrinks toward it.
        tipsText.setPivotX(w - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 20));
        tipsText.setPivotY(h);
        // 透明度动画
        Animator animator1_1 = ObjectAnimator.ofFloat(tipsText, "alpha", 0, 0);
        animator1_1.setDuration(600);
        // 第1次放大缩小
        Animator animator2_1 = ObjectAnimator.ofFloat(tipsText, "scaleX", 0, 1);
        animator2_1.setDuration(1500);
        Animator animator2_2 = ObjectAnimator.ofFloat(tipsText, "scaleY", 0, 1);
        animator2_2.setDuration(1500);
        // 透明度动画
        Animator animator2_3 = ObjectAnimator.ofFloat(tipsText, "alpha", 0, 1);
        animator2_3.setDuration(1500);

        // 第1次放下按压
        Animator animator4_1 = ObjectAnimator.ofFloat(tipsText, "scaleX", 1, 0.95f);
        animator4_1.setDuration(500);
        Animator animator4_2 = ObjectAnimator.ofFloat(tipsText, "scaleY", 1, 0.95f);
        animator4_2.setDuration(500);
        // 第1次从放下到回弹
        Animator animator5_1 = ObjectAnimator.ofFloat(tipsText, "scaleX", 0.95f, 1);
        animator5_1.setDuration(500);
        Animator animator5_2 = ObjectAnimator.ofFloat(tipsText, "scaleY", 0.95f, 1);
        animator5_2.setDuration(500);
        // 第1次回弹
        Animator animator6_1 = ObjectAnimator.ofFloat(tipsText, "scaleX", 1, 0.97f);
        animator6_1.setDuration(500);
        Animator animator6_2 = ObjectAnimator.ofFloat(tipsText, "scaleY", 1, 0.97f);
        animator6_2.setDuration(500);
        // 第1次回弹后归位
        Animator animator7_1 = ObjectAnimator.ofFloat(tipsText, "scaleX", 0.97f, 1);
        animator7_1.setDuration(500);
        Animator animator7_2 = ObjectAnimator.ofFloat(tipsText, "scaleY", 0.97f, 1);
        animator7_2.setDuration(500);

        cancelTipsAnimation();
        tipsAnimator = new AnimatorSet();
        tipsAnimator.play(animator2_1).after(animator1_1);
        tipsAnimator.play(animator2_1).with(animator2_2).with(animator2_3);
        // Each step is chained to the end of the previous one (4_x after 2_3, 5_x after 4_1 and so
        // on), so the pulses run strictly one after another.
        tipsAnimator.play(animator4_1).after(animator2_3);
        tipsAnimator.play(animator4_1).with(animator4_2);
        tipsAnimator.play(animator5_1).after(animator4_1);
        tipsAnimator.play(animator5_1).with(animator5_2);
        tipsAnimator.play(animator6_1).after(animator5_1);
        tipsAnimator.play(animator6_1).with(animator6_2);
        tipsAnimator.play(animator7_1).after(animator6_1);
        tipsAnimator.play(animator7_1).with(animator7_2);

        tipsAnimator.start();

        /**隐藏气泡*/
        handler.removeCallbacks(hideTipsTask);
        // tips_time is in seconds, so "5" gives 5000 ms; if parseLongOrZero yields 0, the hide is
        // posted with no delay and the tip disappears right away.
        long hideDelay = StringUtil.parseLongOrZero(getBubbleGiftBean().getTips_time())*1000L;
        handler.postDelayed(hideTipsTask, hideDelay);
    }

    /**
     * Hides only the tip text; it does not cancel tipsAnimator.
     */
    Runnable hideTipsTask = new Runnable() {

        @Override
        public void run() {
            if (tipsText != null) {
                tipsText.setVisibility(View.GONE);
            }
        }
    };

    public String getUserid() {
        return userId;
    }

    public void setUserid(String userid) {
        this.userId = userid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_bg:
                // A fully transparent bubble ignores taps, matching showIfNeeded, which treats
                // alpha 0 as not shown.
                if (getAlpha() == 0) {
                    return;
                }
                // Sends directly when the notice has already been shown once, or when the cached
                // config does not request the popup (show_popup other than "1").
                if ("1".equals(PreferenceStore.getInstance().getString4("common_key_show_bubble_gift_tips")) // 不是第一次点击，第一次点击提示有用户须知后才算点击
                    || !"1".equals(getBubbleGiftBean().getShow_popup())) {

                    // 直接发送礼物
                    sendGift();
                } else {
                    SecondPopup popup = new SecondPopup();
                    popup.setTitle("温馨提示");
                    // The hint about long-pressing to see the price appears only when the price
                    // row is hidden.
                    if (bubbleGiftInfo != null && "1".equals(bubbleGiftInfo.getShow_money())) {
                        popup.setTitle_sub("点击即可送出礼物，送个礼物聊表心意吧~");
                    } else {
                        popup.setTitle_sub("点击即可送出礼物，长按可以查看礼物价格，送个礼物聊表心意吧~");
                    }
                    // The list holds the cancel button first and then the confirm button; the
                    // callback below tells them apart by view ID, not by list position.
                    final ArrayList<SecondPopup.ButtonBean> buttons = new ArrayList<SecondPopup.ButtonBean>();
                    SecondPopup.ButtonBean button = new SecondPopup.ButtonBean();
                    button.setText("我再想想");
                    buttons.add(button);
                    button = new SecondPopup.ButtonBean();
                    button.setText("立即赠送");
                    buttons.add(button);
                    popup.setButton(buttons);
                    final RechargeExitDialog dialog = new RechargeExitDialog(getContext(), true);
                    dialog.setPopup(popup);
                    dialog.setCallback(new RechargeExitDialog.ButtonItemClickListener() {
                        @Override
                        public void OnItemClick(final View v, final Object o) {
                            // Any other view ID leaves the dialog open and sends nothing.
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ok:
                                    dialog.dismiss();
                                    // 直接发送礼物
                                    sendGift();
                                    break;
                            }

                        }
                    });
                    dialog.show();
                    // Written as soon as the dialog shows, so the notice appears only once even if
                    // the user cancels; later taps send directly.
                    PreferenceStore.getInstance().putString("common_key_show_bubble_gift_tips", "1");
                }

                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both animation sets and the pending hide so nothing touches the views after
        // detach, then releases the presenter's listener.
        cancelTipsAnimation();
        cancelBgAnimation();
        handler.removeCallbacks(hideTipsTask);
        if (null != presenter) {
            presenter.deleteListener();
        }
    }

    /**
     * return true if the callback consumed the long click event, false otherwise
     */
    @Override
    public boolean onLongClick(View v) {
        // Always returns true, so a long press does not also fire onClick and never sends a gift.
        switch (v.getId()) {
            case R.id.rel_bg:
                // A transparent bubble still consumes the long press but shows nothing.
                if (getAlpha() == 0) {
                    return true;
                }
                // Stays visible until onTouch sees ACTION_UP.
                titleText.setVisibility(VISIBLE);
                break;
        }

        return true;
    }

    /**
     * 手指抬起时隐藏礼物标题，事件不消费
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // INVISIBLE keeps the title's layout space, so the bubble does not resize; on
                // ACTION_CANCEL the title keeps its current visibility.
                titleText.setVisibility(INVISIBLE);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * The only way the presenter field is set; sendGift and onDetachedFromWindow check it for
     * null.
     */
    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private ChatContract.Presenter presenter;

    /**
     * Rechecked after every alpha change, so a bubble kept at alpha 0 during setBubbleGiftInfo
     * plays its intro once it becomes visible; after the info is marked animated, later calls do
     * nothing.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (bubbleGiftInfo != null) {
            showIfNeeded(bubbleGiftInfo);
        }
    }

    /**
     * These presenter callbacks show nothing in this view.
     */
    @Override
    public void showGift(Gift gift) {

    }

    @Override
    public void showNetError(ApiError apiError) {

    }
}
