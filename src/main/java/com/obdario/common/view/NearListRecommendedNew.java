/*
 * A list-item button for greeting another user. A tap checks the network and rejects greeting
 * oneself. If the user was already greeted, it hands straight to the click listener; otherwise it
 * runs an AccostTask that reports back through the ResultListener2 callbacks. When onProgress
 * delivers an AccostInfo, the stored coin balance is checked against the gift price, then the
 * recommended animation plays and the info goes to the listener. Frame animations run in animView,
 * which is re-attached to this view's parent, so the parent must be a ViewGroup; after the
 * recommended animation the button scales out and back in, restyles its icon, posts position
 * events and re-derives the accosted flag from a stored timestamp.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.cache2.dao.UserDao;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.net.util.NetworkUtil;
import com.obdario.callback.ResultListener2;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

public class NearListRecommendedNew extends FrameLayout implements View.OnClickListener, ResultListener2 {

    public static final int MODE_DEFAULT = 1;
    private static final String PRIVATE_MESSAGE_TEXT = "私信";
    private ViewGroup rootLayout;
    AnimatorSet animatorSet;
    private ImageView accostIcon;
    private ImageView animView;
    private ImageView bgView;
    private String accostText = "搭讪";
    /**
     * Passed as the fourth AccostTask argument; the value "blog" also makes showAccostState use
     * the accosted field directly instead of the stored timestamp.
     */
    private String comeFrom = "nearlist";
    /**
     * Forced to false by setAccosted2 whenever userId is the signed-in user, so a user never shows
     * as having greeted themselves.
     */
    private boolean accosted;

    /**
     * True from the start of the recommended frame animation until its end runnable; while true,
     * setAccosted2 only stores the flag and leaves the icon and animation alone, so the end
     * sequence is not overwritten.
     */
    private boolean recommendedAnimating = false;
    private String userId;
    /**
     * Stays -1 until setCurPosition is called; it is the payload of both events posted after the
     * scale-in finishes.
     */
    private int curPosition = -1;
    private AccostClickListener accostClickListener;

    private WindowListener windowListener;
    private int anchorX, anchorY, lastWidth, lastHeight;
    /**
     * Kept in step by the attach and detach callbacks below; playAccostAnimationForPosition will
     * not start or repeat its animation while this is false.
     */
    private boolean attachedToWindow;

    public NearListRecommendedNew(@NonNull Context context) {
        this(context, null);
    }

    public NearListRecommendedNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearListRecommendedNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before initViews, because the findViewById lookups
        // there depend on it.
        LayoutInflater.from(context).inflate(R.layout.accost_anim_view_near_list_new, this);
        initViews();
    }

    private void initViews() {
        accostText = AccostManager.getInstance().getAccostButtonLabel();
        accostIcon = findViewById(R.id.iv_accost);
        rootLayout = findViewById(R.id.rl_root);
        animView = findViewById(R.id.iv_accost_anim);
        bgView = findViewById(R.id.iv_bg);

        // Only rootLayout gets the click listener; perfromClick drives the same path from code.
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root:
                // Order of checks: network, then a non-empty userId, then the self check, and only
                // then the accosted state; any failed check ends the click with no request.
                if (NetworkUtil.isNetworkAvailable()){
                    if (!TextUtils.isEmpty(userId)) {
                        if (checkSelfAccost()) return;

                        // An already-greeted user skips the network request, and the listener
                        // receives null instead of an AccostInfo.
                        if (accosted) {
                            if (accostClickListener != null) {
                                accostClickListener.onAccostClick(NearListRecommendedNew.this, null);
                            }
                        } else {
                            AccostTask task = new AccostTask(this);
                            // Arguments are userId, two empty strings and comeFrom. The result
                            // returns through the ResultListener2 methods below, and onProgress is
                            // the only one that acts on it.
                            task.executeTask(new String[]{userId, "", "", comeFrom});
                        }
                    }
                }else {
                    ToastUtil.showToast("网络异常，请检查网络");
                }
                break;
            default:
                break;
        }
    }

    // 是否是本地用户
    private boolean checkSelfAccost() {
        // Compared against the session id with equals, so a null userId counts as another user
        // here.
        if (UserSession.getInstance().getUserId().equals(userId)) {
            checkRecommendedAnimation();
            String msg;
            if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                msg = "亲，不能给自己打招呼喔";
            } else {
                msg = "亲，不能搭讪自己喔";
            }
            ToastUtil.showToast(msg);
            return true;
        }

        return false;
    }

    /**
     * The start, success and error callbacks are empty; all handling of the task result happens in
     * onProgress.
     */
    @Override
    public void onStart2(int reqContentToken, Map<String, Object> extra) {

    }

    @Override
    public void onSuccess3(int reqContentToken, Map<String, Object> extra) {

    }

    @Override
    public void onError3(int reqContentToken, Map<String, Object> extra) {

    }

    @Override
    public void onProgress(int reqContentToken, Map<String, Object> extra) {
        // A missing "accostInfo" entry, or a context that is not a FragmentActivity, ends the
        // callback with nothing shown.
        AccostInfo accostInfo = (AccostInfo) extra.get("accostInfo");

        if (accostInfo != null) {
            if (getContext() instanceof FragmentActivity) {
                // Both values are parsed from strings, and the stored balance defaults to "0". For
                // example, a balance of "5" and a gift price of "10" give 5 < 10, so the charge
                // dialog opens and neither the animation nor the listener runs.
                if (StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0")) < StringUtils2.parseInt(accostInfo.getGift_info().getPrice())) {
                    CommonUtils.showChargeDialog((FragmentActivity) getContext(), "");

                    return;
                }
                checkRecommendedAnimation();
                if (accostClickListener != null) {
                    accostClickListener.onAccostClick(this, accostInfo);
                }
            }
        }
    }

    /**
     * The animView image is always cleared, but the scale is reset to 1 only when the animatorSet
     * field holds a set.
     */
    private void resetAnimation() {
        if (animatorSet != null) {
            try {
                animatorSet.cancel();
            } catch (Exception ignored) {
            }
            this.setScaleX(1);
            this.setScaleY(1);
        }

        animView.setImageDrawable(null);

    }

    public boolean isAccosted() {
        return accosted;
    }

    /**
     * Plays the default greeting frames over the icon. When they end, an accosted view drops
     * animView and shows the highlighted icon (unless the user is self); otherwise the
     * index_chatup_00 frame is left showing.
     */
    public void playAccostAnimation() {
        if (accosted) return;

        layoutAnimView(true);
        accostIcon.setVisibility(INVISIBLE);

        FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost_new_default, animView, null, new Runnable() {
            @Override
            public void run() {
                if (accosted) {
                    removeAnimView();
                    setAccostIconState(!UserSession.getInstance().getUserId().equals(userId));
                } else {
                    accostIcon.setImageResource(R.drawable.index_chatup_00);
                    accostIcon.setVisibility(VISIBLE);
                }
            }
        });
        animView.setImageResource(R.drawable.anim_accost_new_default);
    }

    /**
     * The parameter is overwritten as well as the field in the self case, so the icon below uses
     * the corrected value.
     */
    public void setAccosted2(boolean accosted) {
        this.accosted = accosted;
        if (UserSession.getInstance().getUserId().equals(userId)) {
            this.accosted = false;
            accosted = false;
        }

        if (!recommendedAnimating) {
            resetAnimation();
            setAccostIconState(accosted);
        }
    }

    private void removeAnimView() {
        // The image is cleared before animView is detached, so a later re-attach starts with no
        // leftover frame.
        animView.setImageResource(0);

        if (animView.getParent() != null) {
            ((ViewGroup) animView.getParent()).removeView(animView);
        }
    }

    private void checkRecommendedAnimation() {
        // The recommended animation plays only when this view sits directly in a FrameLayout and
        // the user has not been greeted yet.
        if ((getParent() instanceof FrameLayout) && !accosted) {
            playRecommendedAnimation();
        }
    }

    private void playRecommendedAnimation() {

        // The background switches to the normal style here, and showAccostState switches it to the
        // highlighted one after the scale-out.
        bgView.setImageResource(R.drawable.home_hi_n_bg);
        layoutAnimView(false);

        recommendedAnimating = true;
        accostIcon.setVisibility(INVISIBLE);
        FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost_new_recommended, animView, null, new Runnable() {
            @Override
            public void run() {
                removeAnimView();
                accostIcon.setVisibility(VISIBLE);
                recommendedAnimating = false;
                // Chain after the frames end: scale this view to zero, then showAccostState scales
                // it back and settles the accosted state.
                animateScaleOut();
            }
        });
        animView.setImageResource(R.drawable.anim_accost_new_recommended);

    }

    private void setAccostIconState(boolean accosted) {
        if (accosted) {
            accostIcon.setImageResource(R.drawable.home_hi_h);
        } else {
            accostIcon.setImageResource(R.drawable.home_hi_n);
        }

        accostIcon.setVisibility(VISIBLE);
    }

    /**
     * The parameter shadows the field. True sizes animView for the greeting animation (28x40 dp,
     * 22 dp bottom margin); false sizes it for the recommended one (35x35 dp, 15 dp bottom
     * margin). The anchors get extra offsets of 12.5 dp and -3 dp only in the true case.
     */
    private void layoutAnimView(boolean accosted) {
        if (accosted) {
            anchorX = accostIcon.getLeft() + getLeft() + DeviceInfoUtils.dpToPx(ApplicationBase.instance, 12.5f);
        } else {
            anchorX = accostIcon.getLeft() + getLeft();
        }
        if (accosted) {
            anchorY = accostIcon.getTop() + getTop() + DeviceInfoUtils.dpToPx(ApplicationBase.instance, -3.0f);
        } else {
            anchorY = accostIcon.getTop() + getTop();
        }

        // animView is detached first because a view can have only one parent, and addView throws
        // IllegalStateException for a child that already has one.
        if (animView.getParent() != null) {
            ((ViewGroup) animView.getParent()).removeView(animView);
        }
        FrameLayout.LayoutParams layoutParams;
        if (accosted) {
            layoutParams = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 28.0f), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 40.0f));
            layoutParams.bottomMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 22.0f);
            layoutParams.leftMargin = 0;
        } else {
            layoutParams = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 35.0f), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 35.0f));
            layoutParams.bottomMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15.0f);
            layoutParams.leftMargin = 0;
        }

        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        // The placement comes from bottom-centre gravity and the margins inside the parent; the
        // anchor values computed above do not affect it.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;


        animView.setLayoutParams(layoutParams);

        ((ViewGroup) getParent()).addView(animView);
    }

    private void animateScaleOut() {
        // Both axes shrink from 1 to 0 over 200 ms, played together as a local set.
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1, 0).setDuration(200);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1, 0).setDuration(200);

        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showAccostState();
            }
        });
        animatorSet.start();
    }

    /**
     * 推荐动画播放完成后，重置样式
     */
    private void showAccostState() {

        bgView.setImageResource(R.drawable.home_hi_h_bg);
        // When accost_change_status is not "1", the icon is highlighted for anyone but self.
        // Otherwise, self gets the normal icon, "blog" follows the accosted field, and every other
        // source compares the stored time.
        if (!"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
            setAccostIconState(!UserSession.getInstance().getUserId().equals(userId));
        } else {
            if (!UserSession.getInstance().getUserId().equals(userId)) {
                if ("blog".equals(comeFrom)) {
                    setAccostIconState(accosted);
                } else {
                    // countUser's result is treated as a millisecond timestamp. The expiry
                    // defaults to 12*3600*1000 = 43,200,000 ms; for example, a greeting 13 hours
                    // ago exceeds it and shows the normal icon, while one 2 hours ago shows the
                    // highlighted icon.
                    long exprule = UserDao.getInstance(UserSession.getInstance().getUserId()).countUser(userId);
                    if (System.currentTimeMillis() - exprule > PrefsStore.getLong("accost_expired", 12 * 3600 * 1000)) {
                        setAccostIconState(false);
                    } else {
                        setAccostIconState(true);
                    }
                }
            } else {
                setAccostIconState(false);
            }

        }

        ObjectAnimator showScaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 0, 1).setDuration(200);
        ObjectAnimator showScaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 0, 1).setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(showScaleXAnim).with(showScaleYAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the view is back at full size, event 1002 goes on RxBus2 under the
                // NearByUserFragment key, and "me_EVENT_CODE_007" goes on EventBusManager, both
                // carrying curPosition.
                RxBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, curPosition));
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_007", curPosition));
                // This repeats the expiry test using the user id stored under "userid" through
                // SharePreferenceHelp rather than the UserSession id.
                long exprule = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).countUser(userId);
                if (System.currentTimeMillis() - exprule > PrefsStore.getLong("accost_expired", 12 * 3600 * 1000)) {
                    // A UserBaseInfo tag gets the same flag, so the bound list model matches what
                    // the view shows when the item is rebound.
                    if (getTag() != null && getTag() instanceof UserBaseInfo) {
                        ((UserBaseInfo) getTag()).setAccosted(false);
                    }
                    // recommendedAnimating is already false at this point, so setAccosted2 resets
                    // the animation and restyles the icon.
                    setAccosted2(false);
                } else {
                    if (getTag() != null && getTag() instanceof UserBaseInfo) {
                        ((UserBaseInfo) getTag()).setAccosted(true);
                    }
                    setAccosted2(true);
                }
            }
        });
        animatorSet.start();
    }

    public void playAccostAnimationForPosition(final int position, final BaseViewHolder viewHolder) {
        // The static index_chatup_00 icon is shown instead of animating when there is no holder,
        // the user is already greeted, the holder now shows another adapter position (recycled),
        // or the view is detached.
        if (viewHolder == null || accosted || position != viewHolder.getAdapterPosition() || !attachedToWindow) {

            accostIcon.setVisibility(VISIBLE);
            accostIcon.setImageResource(R.drawable.index_chatup_00);

            return;
        }

        layoutAnimView(true);
        accostIcon.setVisibility(INVISIBLE);

        FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost_new_default, animView, null, new Runnable() {
            @Override
            public void run() {
                if (accosted) {
                    removeAnimView();
                    setAccostIconState(!UserSession.getInstance().getUserId().equals(userId));
                } else {
                    // Each completed run restarts the animation through this same guard, so it
                    // repeats until the view becomes accosted, the holder moves to another
                    // position, or the view leaves the window.
                    playAccostAnimationForPosition(position, viewHolder);
                }
            }
        });
        animView.setImageResource(R.drawable.anim_accost_new_default);
    }

    public void setAccostComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setCurPosition(int position) {
        this.curPosition = position;
    }

    public void setOnAccostClickListener(AccostClickListener accostClickListener) {
        this.accostClickListener = accostClickListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public interface AccostClickListener {

        /**
         * accostInfo is null when the click came from an already-greeted state, and non-null when
         * it came from a successful onProgress.
         */
        void onAccostClick(NearListRecommendedNew nearListRecommendedNew, AccostInfo accostInfo);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is updated before the listener is called, so the listener sees the new attach
        // state.
        attachedToWindow = true;

        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;

        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }

    public void setOnWindowListener(WindowListener windowListener) {
        this.windowListener = windowListener;
    }

    /**
     * Runs the same onClick handling as a real tap on rootLayout; does nothing if rootLayout has
     * not been set.
     */
    public void perfromClick() {
        if (rootLayout != null) {
            rootLayout.performClick();
        }
    }

    public interface WindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
