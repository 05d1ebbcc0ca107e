/*
 * Shows an accost button in one of two styles, chosen from the stored "accost_show_type"
 * preference, and runs the accost flow behind it. Style "1" shows a label and icon with a frame
 * animation and a scale pulse; style "2" shows a single icon with its own frame animation. A click
 * checks the network and whether the target is the current user. It then either passes the click
 * to the AccostClickListener or starts an AccostTask with this view as its ResultListener2.
 * onSuccess3 checks the coin balance, plays the animation and hands the AccostInfo on;
 * accostWithGift then starts the gift service and posts the accost result. Animation icons are
 * added to the parent at offsets computed from this view, so the parent is expected to be a
 * RelativeLayout.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.api.request.NetworkUtils;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostResultTask;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastUtil2;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.nearby.view.NearByUserFragment;

import java.util.Map;

/**
 * 礼物搭讪小动画
 *
 */
public class AccostAnimView extends FrameLayout implements View.OnClickListener, ResultListener2 {

    private static final String TAG = "AccostAnimView";
    private static final String messageLabel = "私信";
    /**
     * This field is static, so every instance's initViews overwrites it with the manager's current
     * label, and all instances share the latest value.
     */
    private static String accostLabel = "搭讪";
    public static final int ACCOST_EVENT_TYPE = 1;
    /**
     * Passed as the last argument of both AccostTask and AccostResultTask.
     */
    private String accostType = "nearlist";
    /**
     * Read from preferences in initViews; a value other than "1" or "2" matches neither branch
     * anywhere, so no style-specific setup or animation runs.
     */
    private String accostShowType = "1";
    private String userId;
    /**
     * Stays -1 unless setCurPosition is called; it is the payload of the events posted when the
     * style-one animation ends.
     */
    private int curPosition = -1;

    private WindowListener windowListener;

    private AccostClickListener accostListener;

    private RelativeLayout accostLayout; // 搭讪样式一的父容器
    private RelativeLayout animContainer; // 动画容器
    private ImageView animIcon; // 动画图片容器
    private TextView accostText; // 搭讪文字
    private ImageView accostIcon; // 搭讪图标
    private View bgView;

    private ImageView type2Icon;
    private ImageView type2AnimIcon;

    AnimatorSet animSet;
    /**
     * Margins of the floating animation icon inside the parent, recomputed on each prepareAnimIcon
     * call.
     */
    private int animX, animY;
    /**
     * Set by refreshState and at the end of the style-two animation; playListItemAnim and
     * refreshAccostAnim read it in their end callbacks to decide the final icon.
     */
    private boolean accosted;
    /**
     * True only while startAccostAnim's frame animation runs, so refreshState leaves the icon for
     * that animation's end callback to set.
     */
    private boolean animating = false;
    /**
     * Kept by the window callbacks so playListItemAnim stops repeating once the view leaves the
     * window.
     */
    private boolean attached;

    public interface AccostClickListener {
        /**
         * Receives null when the user was already accosted, and the fetched AccostInfo after a
         * successful AccostTask.
         */
        void onAccostClick(AccostAnimView view, AccostInfo accostInfo);
    }

    public interface WindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    public void setOnAccostClickListener(AccostClickListener l) {
        accostListener = l;
    }

    public void setAccost_type(String accostType) {
        this.accostType = accostType;
    }

    public void setOnWindowListener(WindowListener l) {
        windowListener = l;
    }

    public AccostAnimView(@NonNull Context context) {
        this(context, null);
    }

    public AccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before initViews, because initViews looks up its
     * children by id.
     */
    public AccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.accost_anim_view, this);
        initViews();
    }

    private void initViews() {
        accostLabel = AccostManager.getInstance().getAccostButtonLabel();
        // Created in code rather than the layout, because startType2Anim adds it to the parent
        // instead of to this view.
        type2AnimIcon = new ImageView(getContext());
        type2AnimIcon.setVisibility(GONE);
        accostText = (TextView) findViewById(R.id.tv_accost);
        accostIcon = (ImageView) findViewById(R.id.iv_accost);
        type2Icon = (ImageView) findViewById(R.id.iv_accost_type2);
        animIcon = (ImageView) findViewById(R.id.iv_accost_anim);
        accostLayout = (RelativeLayout) findViewById(R.id.rel_accost);
        animContainer = (RelativeLayout) findViewById(R.id.rel_accost_anim);
        bgView = findViewById(R.id.view_bg);
        // The container always gets the click listener, but only style "2" wires the type-two
        // icon, so each style has one active click target.
        animContainer.setOnClickListener(this);
        accostShowType = PrefsStore.getString("accost_show_type", "1");
        if ("1".equals(accostShowType)) {
            animContainer.setVisibility(VISIBLE);
            type2Icon.setVisibility(GONE);
        } else if ("2".equals(accostShowType)) {
            animContainer.setVisibility(GONE);
            type2Icon.setVisibility(VISIBLE);
            type2Icon.setOnClickListener(this);
        }
    }

    public boolean isAccosted() {
        return accosted;
    }

    public String getAccost_show_type() {
        return accostShowType;
    }

    public void setCurPosition(int position) {
        this.curPosition = position;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Moves animIcon into the parent, hides the static icon and plays the frame animation; the end
     * callback restores the icon and broadcasts the position.
     */
    private void startAccostAnim() {
        prepareAnimIcon();
        animating = true;
        accostIcon.setVisibility(INVISIBLE);
        FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost, animIcon, null, new Runnable() {
            @Override
            public void run() {
                clearAnimIcon();
                // nullToEmpty turns a null userId into "" before comparing; when the target is the
                // current user the heart and accost label return, otherwise the message icon and
                // label replace them.
                if (StringUtils2.nullToEmpty(userId).equals(ApplicationBase.getUserInfo().getUserid())) {
                    accostText.setText(accostLabel);
                    accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                } else {
                    Logger2.log(TAG, "accosted_message_icon_startAnimType1");
                    accostIcon.setImageResource(R.drawable.accosted_message_icon);
                    // 将图标从搭讪图标更新为私信图标
                    accostText.setText(messageLabel);
                }

                accostIcon.setVisibility(VISIBLE);
                animating = false;
                // Notifies the list fragment through RxBus2 with code 1002 and the position, and
                // sends a keyed event with the same position.
                RxBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, curPosition));
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_007",curPosition));

            }
        });
        animIcon.setImageResource(R.drawable.anim_accost);
    }

    /**
     * Plays the frame animation, and on each end either finishes (when accosted has become true)
     * or calls itself again. The loop stops at the early return once the holder is null, is
     * recycled to another adapter position, or the view is detached. For example, started with
     * position 3, if the holder's adapter position becomes 5, the next call resets to the heart
     * icon.
     */
    public void playListItemAnim(final int position, final BaseViewHolder holder) {
        if (null == holder || accosted || position != holder.getAdapterPosition() || !attached) {
            accostText.setText(accostLabel);
            accostIcon.setVisibility(VISIBLE);
            accostIcon.setImageResource(R.drawable.accosted_heart_icon);
            return;
        }
        prepareAnimIcon();
        accostIcon.setVisibility(INVISIBLE);
        FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost, animIcon, null, new Runnable() {
            @Override
            public void run() {
                if (accosted) {
                    clearAnimIcon();
                    if (StringUtils2.nullToEmpty(userId).equals(ApplicationBase.getUserInfo().getUserid())) {
                        accostText.setText(accostLabel);
                        accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                    } else {
                        Logger2.log(TAG, "accosted_message_icon_startShakeAnim1");
                        accostIcon.setImageResource(R.drawable.accosted_message_icon);
                        // 将图标从搭讪图标更新为私信图标
                        accostText.setText(messageLabel);
                    }
                    accostIcon.setVisibility(VISIBLE);
                } else {
                    playListItemAnim(position, holder);
                }
            }
        });
        animIcon.setImageResource(R.drawable.anim_accost);
    }

    /**
     * Plays the animation once, without repeating; an already accosted view is left as it is.
     */
    public void refreshAccostAnim() {
        if (accosted) {
            return;
        }
        prepareAnimIcon();
        accostIcon.setVisibility(INVISIBLE);
        FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost, animIcon, null, new Runnable() {
            @Override
            public void run() {
                // The accosted flag is read again at the end, so a refreshState call made during
                // the animation decides the final icon.
                if (accosted) {
                    clearAnimIcon();
                    if (StringUtils2.nullToEmpty(userId).equals(ApplicationBase.getUserInfo().getUserid())) {
                        accostText.setText(accostLabel);
                        accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                    } else {
                        Logger2.log(TAG, "accosted_message_icon_startShakeAnim1");
                        accostIcon.setImageResource(R.drawable.accosted_message_icon);
                        // 将图标从搭讪图标更新为私信图标
                        accostText.setText(messageLabel);
                    }
                } else {
                    accostText.setText(accostLabel);
                    accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                }
                accostIcon.setVisibility(VISIBLE);
            }
        });
        animIcon.setImageResource(R.drawable.anim_accost);
    }

    /**
     * Style "1": a target equal to the current user is forced to not-accosted, both in the field
     * and in the local parameter used below.
     */
    public void refreshState(boolean accosted) {
        this.accosted = accosted;
        if ("1".equals(accostShowType)) {
            if (StringUtils2.nullToEmpty(userId).equals(ApplicationBase.getUserInfo().getUserid())) {
                accosted = this.accosted = false;
            }
            // While startAccostAnim runs, its end callback sets the final icon, so this update is
            // skipped to avoid being overwritten or cutting the animation short.
            if (!animating) {
                cancelAnimation();
                if (accosted) {
                    accostText.setText(messageLabel);
                    Logger2.log(TAG, "accosted_message_icon_refresh");
                    accostIcon.setImageResource(R.drawable.accosted_message_icon);
                } else {
                    accostText.setText(accostLabel);
                    accostIcon.setImageResource(R.drawable.accosted_heart_icon);
                }
                accostIcon.setVisibility(VISIBLE);
            }
        } else if ("2".equals(accostShowType)) {
            // Style "2" only swaps between the accosted drawable and the initial drawable.
            if (accosted) {
                type2Icon.setImageResource(R.drawable.accost_type2_26);
            } else {
                type2Icon.setImageResource(R.drawable.accost_type2_1);
            }
        }
    }

    //样式一 取消动画，恢复图标状态
    private void cancelAnimation() {
        // The scale is reset only when animSet exists; the animation drawable is cleared in every
        // case.
        if (animSet != null) {
            try {
                animSet.cancel();
            } catch (Exception ignored) {

            }
            setScaleX(1f);
            setScaleY(1f);
        }
        animIcon.setImageDrawable(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.log(TAG, "onAttachedToWindow");
        // Read by playListItemAnim to stop its repeating animation while the view is off-window.
        attached = true;
        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.log(TAG, "onDetachedFromWindow");
        attached = false;
        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }

    /**
     * Waits 1000 ms inside NearByActivityNew and 500 ms elsewhere. The accosted flag and style are
     * checked again at run time, because they may change during the delay. After the guide
     * animation the icon returns to its not-accosted drawable.
     */
    public void showType2Guide() {
        boolean fromNear = getContext() != null && getContext() instanceof NearByActivityNew;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!accosted && "2".equals(accostShowType)) {
                    FrameAnimationLoader.playXmlAnimation(R.drawable.list_accost_guide_origin, type2Icon, null, new Runnable() {
                        @Override
                        public void run() {
                            type2Icon.setImageResource(R.drawable.accost_type2_1);
                            type2Icon.clearAnimation();
                        }
                    });
                }
            }
        }, fromNear ? 1000 : 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Style-one click: with no network it toasts and stops; an empty userId does nothing.
            // For the current user checkSelfAccost animates and toasts. An accosted view hands the
            // click to the listener with null; otherwise AccostTask starts, and its result arrives
            // in onSuccess3.
            case R.id.rel_accost_anim:
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil2.showToast("网络异常，请检查网络");
                    return;
                }
                if (!TextUtils.isEmpty(userId)) {
                    if (checkSelfAccost()) {
                        return;
                    }
                    if (accosted) {
                        if (accostListener != null) {
                            accostListener.onAccostClick(this, null);
                        }
                    } else {
                        AccostTask askAPIAsncTask = new AccostTask(this);
                        askAPIAsncTask.startTask(userId, "", "", accostType);
                    }
                }
                break;
            // Style-two click follows sendAccost, which always starts AccostTask, without the
            // already-accosted branch.
            case R.id.iv_accost_type2:
                sendAccost();
                break;
        }
    }

    @Override
    public void onSuccess3(int eventType, Map<String, Object> map) {
        // Only ACCOST_EVENT_TYPE results are handled; the AccostInfo is read from the map under
        // "accostInfo", and a non-FragmentActivity context ends the handling.
        if (eventType == ACCOST_EVENT_TYPE) {
            AccostInfo accostInfo = (AccostInfo)map.get("accostInfo");
            if(null == accostInfo || !(getContext() instanceof FragmentActivity)){
                return;
            }

            // Compares the stored "goldcoin" string with the price of one gift; for example, a
            // balance of "5" against a price of "10" gives 5 < 10, so the charge dialog opens and
            // no animation or listener call follows.
            if (StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0"))
                    < StringUtils2.parseInt(accostInfo.getGift_info().getPrice()) * 1) {
                CommonUtils.showChargeDialog((FragmentActivity) getContext(), "");
                return;
            }
            playType1Animation();
            if (accostListener != null) {
                accostListener.onAccostClick(this, accostInfo);
            }
        }
    }

    /**
     * Start, progress and error results are ignored, so a failed AccostTask changes nothing on
     * screen.
     */
    @Override
    public void onStart2(int eventType, Map<String, Object> map) {
        
    }

    @Override
    public void onProgress2(int eventType, Map<String, Object> map) {

    }

    @Override
    public void onError3(int eventType, Map<String, Object> map) {
        
    }

    // 显示搭讪动画
    private void playType1Animation() {
        // The parent must be a RelativeLayout, because prepareAnimIcon adds the floating icon with
        // RelativeLayout margins; an accosted view does not animate again.
        if ("1".equals(accostShowType)) {
            if (!(getParent() instanceof RelativeLayout)) {
                return;
            }
            if (accosted) {
                return;
            }

            // 更新样式
            accostText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.white));
            bgView.setBackgroundResource(R.drawable.shape_accost_type1_bg);

            // The X and Y scale run together for 600 ms (1 to 0.85 to 1.1 to 1), then the
            // background fades for 1200 ms. The whole set takes about 1800 ms, and the end
            // listener restores alpha, background and text color.
            AnimatorSet scaleSet = new AnimatorSet();
            ObjectAnimator scaleXGrow = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.85f, 1.1f, 1f).setDuration(600);
            ObjectAnimator scaleYGrow = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.85f, 1.1f, 1f).setDuration(600);
            ObjectAnimator bgAnim = ObjectAnimator.ofFloat(bgView, "alpha", 1f, 0f).setDuration(1200);
            scaleSet.play(scaleXGrow).with(scaleYGrow);
            scaleSet.play(bgAnim).after(scaleYGrow);
            scaleSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bgView.setAlpha(1f);
                    bgView.setBackgroundResource(R.drawable.shape_accost_layerlist);
                    accostText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.skinColorDefault));
                }
            });
            scaleSet.start();
            // The frame animation runs at the same time as the scale and fade set.
            startAccostAnim();
        } else if ("2".equals(accostShowType)) {
            if (!(getParent() instanceof RelativeLayout)) {
                return;
            }
            startType2Anim();
        }
    }

    /**
     * Places the overlay where type2Icon sits in parent coordinates: the icon's left inside this
     * view plus this view's left. For example, with the view at 100 and the icon at 12, the margin
     * is 112.
     */
    private void startType2Anim() {
        int left = type2Icon.getLeft() + getLeft();
        int top = getTop() + type2Icon.getTop();
        // A view can have only one parent, so a previous run's overlay is detached before it is
        // added again.
        if (type2AnimIcon.getParent() != null) {
            ((ViewGroup)type2AnimIcon.getParent()).removeView(type2AnimIcon);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 32f),
                DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 57f));
        params.leftMargin = left;
        params.topMargin = top;
        type2AnimIcon.setLayoutParams(params);
        ((ViewGroup)getParent()).addView(type2AnimIcon);

        type2AnimIcon.setVisibility(View.VISIBLE);
        type2Icon.setVisibility(View.INVISIBLE);
        FrameAnimationLoader.playXmlAnimation(R.drawable.list_accost_type2, type2AnimIcon, null, new Runnable() {
            @Override
            public void run() {
                // Only here does style two mark the view accosted; it then shows the final
                // drawable and posts code 1002 with no position.
                accosted = true;
                type2Icon.setVisibility(View.VISIBLE);
                type2Icon.setImageResource(R.drawable.accost_type2_26);
                type2AnimIcon.clearAnimation();
                type2AnimIcon.setVisibility(View.GONE);
                RxBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
            }
        });
    }

    // 添加动画图标到指定view
    private void prepareAnimIcon() {
        // The icon is 23x47 dp, placed at the accost layout's left and 27 dp above this view's
        // top. For example, with the view top at 200 px and a density of 2, animY is 200 - 54 =
        // 146.
        animX = accostLayout.getLeft() + getLeft();
        animY = getTop() - DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 27f);
        if (animIcon.getParent() != null) {
            ((ViewGroup)animIcon.getParent()).removeView(animIcon);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 23f),
                DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 47f));
        params.leftMargin = animX;
        params.topMargin = animY;
        animIcon.setLayoutParams(params);
        ((ViewGroup)getParent()).addView(animIcon);
    }

    private void clearAnimIcon() {
        // Resource 0 clears the image before the icon leaves the parent, so no frame stays
        // visible.
        animIcon.setImageResource(0);
        if (animIcon.getParent() != null) {
            ((ViewGroup)animIcon.getParent()).removeView(animIcon);
        }
    }

    // 判断是否是搭讪自己
    private boolean checkSelfAccost() {
        // Both callers only reach this with a non-empty userId. A match plays the animation and
        // shows a toast whose text depends on the button style.
        if (userId.equals(ApplicationBase.getUserInfo().getUserid())) {
            playType1Animation();
            if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                ToastUtil.show("亲，不能给自己打招呼喔");
            } else {
                ToastUtil.show("亲，不能搭讪自己喔");
            }
            return true;
        }
        return false;
    }

    /**
     * The coin check repeats the one in onSuccess3, since this can be called directly. The gift
     * service always starts once the balance suffices, but the accost result is posted only when
     * the target is someone other than the current user.
     */
    public void accostWithGift(AccostInfo accostInfo, final UserBaseInfo userInfo) {
        String giftId = accostInfo.getGift_info().getId();
        String msgId = accostInfo.getMsg_info().getId();
        if (StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0"))
                < StringUtils2.parseInt(accostInfo.getGift_info().getPrice()) * 1) {
            if (getContext() instanceof FragmentActivity) {
                CommonUtils.showChargeDialog((FragmentActivity) getContext(), "");
            }
            return;
        }
        startGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), userInfo);
        if (!ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) {
            requestAccost(userInfo, giftId, msgId);
        }
        playType1Animation();
    }

    private void requestAccost(UserBaseInfo userInfo, String giftId, String msgId) {
        // All three callbacks are empty, so the result request runs without any follow-up in this
        // view.
        AccostResultTask accostResultTask = new AccostResultTask(
                userInfo.getUserid(), giftId, msgId,
                accostType,
                new AsyncTaskCallback<AccostResult>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTaskSuccess(AccostResult result) {

                    }

                    @Override
                    public void doAfterAscTaskError(ApiError aError) {
                    }
                }
        );
        accostResultTask.startTask();
    }

    public void startGiftService(String content, Gift gift, UserBaseInfo userBaseInfo) {
        // Sends a single gift ("gift_number" "1") with "mBlog_id" 0 and the accost message text as
        // "accostText".
        getContext().startService(new Intent(getContext(), SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", userBaseInfo.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", content)
                .putExtra("gift_number", "1")
        );
    }

    /**
     * Same network and self checks as the style-one click, but AccostTask always starts here, even
     * when the view is already accosted.
     */
    public void sendAccost() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil2.showToast("网络异常，请检查网络");
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            if (checkSelfAccost()) {
                // On a self accost, unless the app config's accost_change_status is "1", the
                // stored accost state for the session user is reset to false.
                if (!"1".equals(ApplicationBase.getAppConfig().getAccost_change_status())) {
                    AccostManager.getInstance().updateAccostState(UserSession.getInstance().getUserId(), false);
                }
                return;
            }
            AccostTask askAPIAsncTask = new AccostTask(this);
            askAPIAsncTask.startTask(userId, "", "", accostType);
        }
    }

}
