/*
 * Provides a button that shows either the accost label with its icon or the private-message label,
 * depending on the accosted flag and the current user. A click checks the network and rejects a
 * tap on one's own profile. If the user is already accosted it calls the click listener; otherwise
 * it starts an AccostTask that reports back through onSuccess3, which either opens a charge dialog
 * when coins fall short or plays the accost animation and notifies the listener. Animations run in
 * an ImageView moved into the parent layout over the icon. After the accost animation the view
 * scales down, swaps its label, scales up, then posts events carrying the list position. The
 * animating, accosted, attached and userId fields are shared across these paths.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.api.request.NetworkUtils;
import com.obdario.callback.ResultListener2;
import com.obdario.cache2.dao.UserDao;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.nearby.view.NearByUserFragment;

import java.util.Map;

/**
 * des:招呼、私信控件
 */
public class HeHunAccostAnimViewNew extends FrameLayout implements View.OnClickListener, ResultListener2 {
    public static final int TYPE_ACCOST = 1;

    private ViewGroup rootLayout;
    private ImageView animView;
    private ImageView bgView;
    private ImageView accostIcon;
    private TextView accostText;

    /**
     * Set only while the large accost frame animation plays; while it is true, setAccosted does
     * not refresh the label.
     */
    private boolean animating = false;

    /**
     * Decides between sending a request and calling the listener on click, and stops the default
     * animation loops once it becomes true.
     */
    private boolean accosted;
    private String userId;
    /**
     * Tracks window attachment; playItemAnim stops looping once the view is detached.
     */
    private boolean attached;

    /**
     * Replaced in initViews by the label from AccostManager, and shown whenever the
     * private-message label is not.
     */
    private String accostLabel = "搭讪";
    /**
     * Sent as the fourth argument of the accost request; the value "blog" also changes how the
     * label is chosen after the animation.
     */
    private String comeFrom = "nearlist";
    private AccostClickListener accostClickListener;
    private WindowListener windowListener;
    /**
     * Stays -1 until setCurPosition is called; it is the payload of both events posted after the
     * scale-up.
     */
    private int position = -1;
    AnimatorSet animatorSet;

    /**
     * Shown in place of accostLabel, with the index_chatup_dm icon, when private messaging is
     * offered.
     */
    private static final String LABEL_CONSTANT = "私信";
    /**
     * Last overlay position, in the parent's coordinates, computed by positionAnimView.
     */
    private int animX;
    private int animY;

    public interface AccostClickListener {
        void onAccostClick(HeHunAccostAnimViewNew accostView, AccostInfo accostInfo);
    }

    public interface WindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    public HeHunAccostAnimViewNew(@NonNull Context context) {
        this(context, null);
    }

    public HeHunAccostAnimViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeHunAccostAnimViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this frame before initViews looks up its children.
        LayoutInflater.from(context).inflate(R.layout.hehun_accost_anim_view_new, this);
        initViews();
    }

    private void initViews() {
        // Read once at construction, so later changes in AccostManager do not reach an existing
        // view.
        accostLabel = AccostManager.getInstance().getAccostButtonLabel();
        accostText = findViewById(R.id.tv_accost);
        accostIcon = findViewById(R.id.iv_accost);
        rootLayout = findViewById(R.id.rl_root);
        animView = findViewById(R.id.iv_accost_anim);
        bgView = findViewById(R.id.iv_bg);
        // The listener is on the inner root, which is why onClick checks for R.id.rl_root.
        rootLayout.setOnClickListener(this);
    }

    /**
     * 播放招呼动画
     */
    private void startAccostAnim() {
        // Switches to the white text and first shadow frame, places the large 53dp overlay on the
        // icon and hides the icon while the frames play.
        accostText.setTextColor(getResources().getColor(R.color.white));
        bgView.setImageResource(R.drawable.index_hehun_chatup_shadow_01);
        positionAnimView(false);
        animating = true;
        accostIcon.setVisibility(View.INVISIBLE);
        // When the frames finish, the overlay is removed, the icon returns, animating is cleared
        // and the scale-down and scale-up chain begins.
        FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost_new, animView, null,
                new Runnable() {
                    @Override
                    public void run() {
                        clearAnimView();
                        accostIcon.setVisibility(VISIBLE);
                        animating = false;
                        animateScaleDown();
                    }
                });
        animView.setImageResource(R.drawable.anim_accost_new);
    }

    /**
     * 执行缩小动画，结束后刷新并放大
     */
    private void animateScaleDown(){
        // Shrinks this whole view to zero over 200 ms; its end listener swaps the label and grows
        // the view back.
        AnimatorSet scaleDownAnim = new AnimatorSet();
        ObjectAnimator scaleAnimationX0 = ObjectAnimator.ofFloat(this, "scaleX", 1.f, 0.f).setDuration(200);
        ObjectAnimator scaleAnimationY0 = ObjectAnimator.ofFloat(this, "scaleY", 1.f, 0.f).setDuration(200);
        scaleDownAnim.play(scaleAnimationX0).with(scaleAnimationY0);
        scaleDownAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateScaleUpAndRefresh();
            }
        });
        scaleDownAnim.start();
    }

    /**
     * 执行刷新并放大动画
     */
    private void animateScaleUpAndRefresh() {
        // Restores the normal shadow and text color before the label is chosen.
        bgView.setImageResource(R.drawable.index_hehun_chatup_shadow);
        accostText.setTextColor(getResources().getColor(R.color.hehun_accost_color));
        // If the switch status is not "1", any user other than oneself gets the private-message
        // label. If it is "1", the current user always gets the accost label; for others, "blog"
        // uses the accosted flag and other sources compare the stored accost time against an
        // expiry.
        if (!"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
            updateAccostLabel(!UserSession.getInstance().getUserId().equals(userId));
        }else {
            if (!UserSession.getInstance().getUserId().equals(userId)) {
                if ("blog".equals(comeFrom)) {
                    updateAccostLabel(isAccosted());
                } else {
                    // Expiry defaults to 43200000 ms, which is 12 hours. A last accost 5 hours ago
                    // is under that, so the private-message label shows; one 13 hours ago shows
                    // the accost label.
                    long lastTime = UserDao.getInstance(UserSession.getInstance().getUserId()).getAccostTime(userId);
                    long expireTime = PrefsStore.getLong("accost_expired", 43200000L);
                    if (System.currentTimeMillis() - lastTime > expireTime)
                        updateAccostLabel(false);
                    else
                        updateAccostLabel(true);
                }
            } else {
                updateAccostLabel(false);
            }
        }
        ObjectAnimator scaleAnimationX1 = ObjectAnimator.ofFloat(this, "scaleX", 0.f, 1.f).setDuration(200);
         ObjectAnimator scaleAnimationY1 = ObjectAnimator.ofFloat(this, "scaleY", 0.f, 1.f).setDuration(200);
        AnimatorSet scaleUpAnim = new AnimatorSet();
        scaleUpAnim.play(scaleAnimationX1).with(scaleAnimationY1);
        scaleUpAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Both events carry position once the view is back to full size.
                RxBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, position));
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_007", position));
            }
        });
        scaleUpAnim.start();
    }

    
    /**
     * 是否拦截自己给自己打招呼
     */
    private boolean rejectSelfAccost() {
        // A tap on one's own profile still plays the accost animation when the parent allows it
        // and the user is not accosted, then shows a toast whose text depends on the button style.
        if (UserSession.getInstance().getUserId().equals(userId)) {
            startAccostAnimIfNeeded();
            if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                ToastUtil.show("亲，不能给自己打招呼喔");
            } else {
                ToastUtil.show("亲，不能搭讪自己喔");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The order matters: no network stops everything, an empty userId does nothing, and a self
        // tap is rejected. After that, an accosted user triggers the listener with null info;
        // otherwise an AccostTask runs with this view as its result listener.
        int i = v.getId();
        if (i == R.id.rl_root) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show("网络异常，请检查网络");
                return;
            }
            if (!TextUtils.isEmpty(userId)) {
                if(rejectSelfAccost())return;

                if (accosted) {
                    if (accostClickListener != null) {
                        accostClickListener.onAccostClick(HeHunAccostAnimViewNew.this, null);
                    }
                } else {
                    new AccostTask(HeHunAccostAnimViewNew.this).execute(userId, "",
                        "", comeFrom);
                }
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     *  是否已招呼
     */
    public boolean isAccosted() {
        return accosted;
    }

    /**
     *
     * @param hasShowPriMsg 是否展示私信
     */
    public void updateAccostLabel(boolean hasShowPriMsg) {
        // True shows the private-message text and icon, false the accost label and default icon;
        // either way the icon is made visible.
        if(hasShowPriMsg){
            accostText.setText(LABEL_CONSTANT);
            accostIcon.setImageResource(R.drawable.index_chatup_dm);
        }else {
            accostText.setText(accostLabel);
            accostIcon.setImageResource(R.drawable.index_chatup_00);
        }
        accostIcon.setVisibility(VISIBLE);
    }

    /**
     *
     * @param accosted 是否已招呼
     */
    public void setAccosted(boolean accosted) {
        // The current user is never marked accosted. Both the field and the parameter are cleared
        // so the label uses the corrected value, which requires setUserId to have been called
        // first.
        this.accosted = accosted;
        if (UserSession.getInstance().getUserId().equals(userId)) {
            this.accosted = false;
            accosted = false;
        }
        // During the accost animation the label is left alone, because the animation's end path
        // chooses it.
        if(!animating) {
            cancelAnim();
            updateAccostLabel(accosted);
        }
    }

    public void setCurPosition(int position) {
        this.position = position;
    }

    /**
     * Set this before setAccosted, which compares it with the session user.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccostComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setOnAccostClickListener(AccostClickListener l) {
        this.accostClickListener = l;
    }

    public void setOnWindowListener(WindowListener l) {
        this.windowListener = l;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before the listener runs, so the listener sees the new state.
        attached = true;
        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }

    /**
     * 将动画ImageView按招呼图标位置加入父布局
     *
     * @param isSmallAnim true-默认动画尺寸及偏移；false-招呼动画尺寸
     */
    private void positionAnimView(boolean isSmallAnim) {
        // The overlay is placed in the parent's coordinates: the icon's left and top offsets plus
        // this view's offsets. The small variant shifts by 12.5dp right and 3dp up and measures
        // 28x40dp; the large one sits on the icon at 53x53dp.
        Logger2.debug("HeHunAccostAnimViewNew", "iv_accost.getLeft() = " + accostIcon.getLeft() + "   getLeft() = " + getLeft());
        if (isSmallAnim) {
            animX = accostIcon.getLeft() + getLeft() + DeviceInfoUtils.dpToPx(ApplicationBase.instance, 12.5f);
        } else {
            animX = accostIcon.getLeft() + getLeft();
        }
        if (isSmallAnim) {
            animY = accostIcon.getTop() + getTop() + DeviceInfoUtils.dpToPx(ApplicationBase.instance, -3f);
        } else {
            animY = accostIcon.getTop() + getTop();
        }

        // A view can have only one parent, so the overlay is detached before being added again;
        // addView would throw otherwise.
        if (animView.getParent() != null) {
            ((ViewGroup) animView.getParent()).removeView(animView);
        }
        RelativeLayout.LayoutParams layoutParams;
        if (isSmallAnim) {
            layoutParams = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 28f), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 40f));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 53f), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 53f));
        }
        layoutParams.leftMargin = animX;
        layoutParams.topMargin = animY;
        animView.setLayoutParams(layoutParams);
        ((ViewGroup) getParent()).addView(animView);
    }

    /**
     * 清理动画图层
     */
    public void clearAnimView() {
        // Drops the frame image and takes the overlay out of the parent so it no longer covers the
        // icon.
        animView.setImageResource(0);
        if (animView.getParent() != null) {
            ((ViewGroup) animView.getParent()).removeView(animView);
        }
    }

    /**
     * 未招呼时循环播放默认招呼动画，已招呼时展示私信
     */
    public void retryDefaultAnim() {
        if (!accosted) {
            // Placement and playback are deferred through the icon's message queue before
            // positions are read.
            accostIcon.post(new Runnable() {
                @Override
                public void run() {
                    positionAnimView(true);
                    accostIcon.setVisibility(View.INVISIBLE);
                    FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost_new_default, animView,
                        null, new Runnable() {
                            @Override
                            public void run() {
                                // Accosted is checked again at the end of each loop, so accosting
                                // mid-loop stops replay and shows the label.
                                if(accosted){
                                    clearAnimView();
                                    updateAccostLabel(!UserSession.getInstance().getUserId().equals(userId));
                                }else {
                                    retryDefaultAnim();
                                }
                            }
                        });
                    animView.setImageResource(R.drawable.anim_accost_new_default);
                }
            });
        }else{
            // Accosted users get the private-message label immediately, with no animation.
            accostText.setText(LABEL_CONSTANT);
            accostIcon.setImageResource(R.drawable.index_chatup_dm);
            accostIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * 列表项仍对应该位置且未招呼时循环播放默认招呼动画
     */
    public void playItemAnim(final int position, final BaseViewHolder baseViewHolder) {
        // Stops and shows the plain accost label when the holder is gone, the user is accosted,
        // the row now shows another position, or the view is detached; this keeps recycled rows
        // from looping.
        if (baseViewHolder == null || accosted||position != baseViewHolder.getAdapterPosition() || !attached) {
            accostText.setText(accostLabel);
            accostIcon.setVisibility(VISIBLE);
            accostIcon.setImageResource(R.drawable.index_chatup_00);
            return;
        }
        positionAnimView(true);
        accostIcon.setVisibility(View.INVISIBLE);
        FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost_new_default, animView, null,
            new Runnable() {
                @Override
                public void run() {
                    if(accosted){
                        clearAnimView();
                        updateAccostLabel(!UserSession.getInstance().getUserId().equals(userId));
                    }else {
                        // Each replay passes through the guard above again, so the loop ends once
                        // the row is recycled or detached.
                        playItemAnim(position, baseViewHolder);
                    }
                }
            });
        animView.setImageResource(R.drawable.anim_accost_new_default);
    }

    /**
     * 未招呼时播放一次默认招呼动画
     */
    public void playDefaultAnim() {
        // Plays the default frames once, then shows either the label for an accosted user or the
        // accost label.
        if (!accosted) {
            positionAnimView(true);
            accostIcon.setVisibility(View.INVISIBLE);
            FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost_new_default, animView, null,
                new Runnable() {
                    @Override
                    public void run() {
                        if (accosted) {
                            clearAnimView();
                            updateAccostLabel(!UserSession.getInstance().getUserId().equals(userId));
                        } else {
                            accostText.setText(accostLabel);
                            accostIcon.setImageResource(R.drawable.index_chatup_00);
                            accostIcon.setVisibility(VISIBLE);
                        }
                    }
                });
            animView.setImageResource(R.drawable.anim_accost_new_default);
        }
    }

    /**
     * 取消动画播放
     */
    public void cancelAnim() {
        // Scale is reset to 1 only when animatorSet is set; the overlay drawable is always
        // cleared.
        if(animatorSet!=null){
            try {
                animatorSet.cancel();
            }catch (Exception e){}
            setScaleX(1.0f);
            setScaleY(1.0f);
        }
      animView.setImageDrawable(null);
    }

    /**
     * 招呼请求结果回调
     */
    @Override
    public void onSuccess3(int type, Map<String, Object> paramMap1) {
        // The result map must carry an AccostInfo under "accostInfo"; without it nothing happens.
        AccostInfo accostInfo = (AccostInfo) paramMap1.get("accostInfo");

        if (accostInfo == null) return;

        // Only runs when the context is a FragmentActivity. The coin balance and gift price are
        // compared as floats: a balance of "5" against a price of "10" opens the charge dialog
        // with no animation and no listener call.
        if (getContext() instanceof FragmentActivity) {
            // 金币不足时弹出充值
            if (StringUtils2.parseFloat(PrefsStore.getString("goldcoin", "0")) < StringUtils2.parseFloat(accostInfo.getGift_info().getPrice())) {
                CommonUtils.showChargeDialog((FragmentActivity) getContext(),"");
            } else {
                // With enough coins, the animation plays if allowed and the listener receives the
                // returned info.
                startAccostAnimIfNeeded();
                if (accostClickListener != null) {
                    accostClickListener.onAccostClick(HeHunAccostAnimViewNew.this, accostInfo);
                }
            }
        }

    }

    /**
     * 父布局为RelativeLayout且未招呼时播放招呼动画
     *
     */
    private void startAccostAnimIfNeeded() {
        // positionAnimView adds RelativeLayout.LayoutParams to the parent, so the animation starts
        // only under a RelativeLayout and only for a user who is not yet accosted.
        if (getParent() instanceof RelativeLayout) {
            if (!isAccosted()) {
                startAccostAnim();
            }
        }
    }

    /**
     * Errors, start and progress callbacks leave the view as it was.
     */
    @Override
    public void onError3(int type, Map<String, Object> paramMap1) {
    }

    @Override
    public void onStart2(int type, Map<String, Object> paramMap1) {
    }

    @Override
    public void onProgress(int type, Map<String, Object> paramMap1) {
    }
}
