/*
 * Lays out a ring of avatars around the user's own avatar, spins it in chained stages and reveals
 * a chosen avatar. setData shuffles the avatar list and places avatarCount image views evenly
 * around a circle, and the slot at half the count becomes the selection target.
 * startSpinAccelerate starts the spin, and each stage's end starts the next. The linear stage
 * repeats until setSelectData sets hasSelection, then deceleration runs, then the target is zoomed
 * and the clock rings drop away. keepAnimations decides whether stages are tracked in
 * runningAnimators so resetWheel and resetSpin can cancel them. setUIStyle has to run before
 * setData, because placement reads avatarCount and the radius at call time.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 心动广场-圈圈
 */
public class SameDayWheelView extends RelativeLayout {

    private String selectedAvatarUrl = "";
    private int centerX;
    private int centerY;
    /**
     * Avatars are 46 dp squares (radius 23 dp) with a 34 dp gap. The orbit radius is 23 + 34 + 312
     * = 369 dp, and the wheel side is 369 × 2 + 34 × 2 = 806 dp, all converted to px once from the
     * application context.
     */
    private int avatarRadius = DensityUtils.dp2px(ApplicationBase.instance, 23);
    private int avatarPadding = DensityUtils.dp2px(ApplicationBase.instance, 34);
    //轮盘圆头像轨道半径
    private int wheelRadius = avatarRadius + avatarPadding + DensityUtils.dp2px(ApplicationBase.instance, 312);
    //轮子尺寸
    public int wheelSize = wheelRadius * 2 + avatarPadding * 2;
    /**
     * Sets the angular step: 360 / 40 = 9° between neighbours, or 10° with the 36 of the compact
     * style.
     */
    private int avatarCount = 40;//总头像数量 默认40
    private ImageView clockOutImage, clockScaleOutImage, clockInsideImage, clockScaleInsideImage;
    private TextView loadingText;
    private RoundImageView myAvatarView;
    /**
     * Assigned during placement to the slot at index avatarCount / 2; null until avatars are
     * placed from a non-empty list.
     */
    private ImageView selectedAvatarView = null;//选中目标
    private ViewGroup wheelContent, parentLayer, avatarLayer;//轮子内容
    private static final float FULL_CIRCLE_DEGREES = 360f;//圆周角
    /**
     * Read when the accelerate or linear stages end: true sends the spin into deceleration instead
     * of another linear loop.
     */
    private boolean hasSelection = false;//是否有选中
    /**
     * Set by both reset methods and cleared by startSpinAccelerate. With keepAnimations off, the
     * end of a linear stage reads it to stop the loop.
     */
    public boolean stopped = false;//是否停止
    /**
     * True from startSpinAccelerate until the zoom runs; resetSpin acts only while it is true.
     */
    private boolean spinning = false;//是否正在执行动画
    public boolean keepAnimations = false;//是否继续执行后续动画
    /**
     * Holds only stages started while keepAnimations was true; each stage removes itself when it
     * ends.
     */
    private List<AnimatorSet> runningAnimators = new ArrayList<>();//执行的所有动画
    SameDayAnimListener animListener;

    public SameDayWheelView(Context context) {
        this(context, null);
    }

    public SameDayWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SameDayWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_same_day_wheel, this);
        clockOutImage = findViewById(R.id.iv_1);
        clockScaleOutImage = findViewById(R.id.iv_2);
        clockInsideImage = findViewById(R.id.iv_3);
        clockScaleInsideImage = findViewById(R.id.iv_4);
        loadingText = findViewById(R.id.tv_content);
        myAvatarView = findViewById(com.zq.ms.R.id.iv_avatar);
        wheelContent = findViewById(R.id.rl_content);
        parentLayer = findViewById(R.id.parent_all);
        avatarLayer = findViewById(R.id.rl_avatar);
        // Centre of the wheel in px, half the wheel side; placeAvatar measures every slot from
        // here.
        centerX = centerY = wheelSize / 2;
    }

    public void setData(SameDayInitBean.DataBean data) {
        //头像数据
        ArrayList<String> arrayList = new ArrayList<>(data.getAvatar_list());
        Collections.shuffle(arrayList);
        // Each call adds avatarCount new views to wheelContent without removing earlier ones.
        fillAvatars(arrayList);
        //我的头像
        setMyAvatar(data.getAvatar());
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), data.getClock_out(), clockOutImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), data.getClock_scale_out(), clockScaleOutImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), data.getClock_inside(), clockInsideImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), data.getClock_scale_inside(), clockScaleInsideImage, 0);
        loadingText.setText(data.getLoading_txt());
    }

    public void setMyAvatar(String avatar) {
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), avatar, myAvatarView, 0);
    }

    public void setSameDayAnimListener(SameDayAnimListener sameDayAnimListener) {
        this.animListener = sameDayAnimListener;
    }

    /**
     * 结果选中
     */
    public void setSelectData(SameDayDoBean.DataBean data) {
        // Set even when data is null, so a running spin still goes on to deceleration; only the
        // URL step needs data.
        hasSelection = true;
        if (data != null) {
            selectedAvatarUrl = data.getTo_avatar();
            //设置头像url到选中目标
            if (selectedAvatarView != null && StringUtils2.isNotEmpty(selectedAvatarUrl)) {
                ImageLoadHelper.getInstance().displayWithType(ApplicationBase.instance, selectedAvatarUrl, selectedAvatarView,
                        25, 0);
            }
        }
    }

    public void setUIStyle(boolean islittle) {
        if (islittle) {
            //变小0.9
            avatarCount = 36;
            // The radius shrinks only the 312 dp part: 57 + 312 × 0.9 = 337.8 dp before truncation
            // to px, and the wheel side and centre are rebuilt from it.
            wheelRadius = (int) (avatarRadius + avatarPadding + DensityUtils.dp2px(getContext(), 312) * 0.9f);
            wheelSize = wheelRadius * 2 + avatarPadding * 2;
            centerX = centerY = wheelSize / 2;
            ViewGroup.LayoutParams wheelContentPs = wheelContent.getLayoutParams();
            wheelContentPs.height = wheelContentPs.width = wheelSize;
            wheelContent.setLayoutParams(wheelContentPs);
            ViewGroup.LayoutParams parentLayerContentPs = parentLayer.getLayoutParams();
            parentLayerContentPs.height = parentLayerContentPs.width = wheelSize;
            parentLayer.setLayoutParams(parentLayerContentPs);
            //四个圈缩小
            updateViewSmall(clockOutImage);
            updateViewSmall(clockScaleOutImage);
            updateViewSmall(clockInsideImage);
            updateViewSmall(clockScaleInsideImage);
            //loading
            loadingText.setScaleX(0.9f);
            loadingText.setScaleY(0.9f);
            //avatar
            avatarLayer.setScaleX(0.9f);
            avatarLayer.setScaleY(0.9f);
        }
    }

    /**
     * Width, height and top margin are multiplied by 0.9 and truncated; each extra call shrinks
     * them again, e.g. twice gives 81%. The view's params must be MarginLayoutParams.
     */
    private void updateViewSmall(View view) {
        ViewGroup.MarginLayoutParams ps = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        ps.width = (int) (ps.width * 0.9f);
        ps.height = (int) (ps.height * 0.9f);
        ps.topMargin = (int) (ps.topMargin * 0.9f);
        view.setLayoutParams(ps);
    }

    /**
     * 按照所有头像数，填充
     */
    public void fillAvatars(List<String> avatars) {
        // With an empty list nothing is placed and selectedAvatarView stays unset.
        if (EmptyUtils.isEmpty(avatars)) {
            return;
        }
        for (int i = 0; i < avatarCount; i++) {
            // URLs repeat by modulo when there are fewer than slots: with 15 URLs and 40 slots,
            // slot 17 shows URL 2.
            placeAvatar(i, avatars.get(i % avatars.size()));
        }
    }

    /**
     * 放置头像
     */
    private void placeAvatar(int index, String avatarUrl) {
        //计算头像圆心角度数
        float angleDegrees = index * (FULL_CIRCLE_DEGREES / avatarCount);
        //计算角度对应的x、y坐标
        int offsetX = (int) (Math.sin(Math.toRadians(angleDegrees)) * wheelRadius);
        // Angle 0 points straight up (sin 0 = 0, cos 0 = 1), and rising angles go clockwise
        // because x uses +sin and y subtracts cos. For example, slot 10 of 40 at 90° sits at
        // (centerX + radius, centerY).
        int offsetY = (int) (Math.cos(Math.toRadians(angleDegrees)) * wheelRadius);
        //角度对应的x、y坐标 距离圆心的坐标
        int itemAvatarTranslationX = centerX + offsetX;
        int itemAvatarTranslationY = centerY - offsetY;
        //根据x、y坐标 计算对应的头像左顶点坐标
        int avatarLayoutX = itemAvatarTranslationX - avatarRadius;
        int avatarLayoutY = itemAvatarTranslationY - avatarRadius;
        ImageView imageView = new ImageView(getContext());
        // Pinned to the parent's top-left, so the translations below act as absolute positions;
        // these params assume wheelContent is a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(avatarRadius * 2, avatarRadius * 2);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        imageView.setLayoutParams(layoutParams);
        imageView.setTranslationX(avatarLayoutX);
        imageView.setTranslationY(avatarLayoutY);
        // Rotating each avatar by its slot angle keeps its top edge facing out from the centre.
        imageView.setRotation(angleDegrees);
        ImageLoadHelper.getInstance().displayWithType(getContext(), avatarUrl, imageView, 25, 0);
        wheelContent.addView(imageView);
        //选中目标放置在 最中间位置，即半圈后
        if (index == avatarCount / 2) {
            selectedAvatarView = imageView;
        }
    }

    /**
     * 放大头像
     */
    private void zoomSelectedAvatar() {
        // Without a target view or a result URL nothing runs: no zoom, no fade, no callback, and
        // spinning stays true.
        if (selectedAvatarView != null && StringUtils2.isNotEmpty(selectedAvatarUrl)) {
            int padding = DensityUtils.dp2px(getContext(), 1);
            // The 1 dp padding lets the background set in fadeOutWheel show as a thin ring around
            // the image.
            selectedAvatarView.setPadding(padding, padding, padding, padding);

            // Scales to avatarPadding / avatarRadius = 34 / 23 ≈ 1.48 in 160 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(selectedAvatarView, "scaleX", 1f, (float) avatarPadding / avatarRadius);
            objectAnimator.setDuration(160);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(selectedAvatarView, "scaleY", 1f, (float) avatarPadding / avatarRadius);
            objectAnimator2.setDuration(160);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimator)
                    .with(objectAnimator2);
            animatorSet.start();
            // Added after start() but before the animation can end, so its end callback still
            // fires and starts the fade.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fadeOutWheel();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Called as soon as the zoom starts, not when it ends.
            if (animListener != null) {
                animListener.onZoomFinished();
            }
            spinning = false;
        }
    }

    /**
     * 淡出圈圈
     */
    private void fadeOutWheel() {
        // Relies on the target view checked in zoomSelectedAvatar, the only caller.
        selectedAvatarView.setBackgroundResource(R.drawable.bg_white_50);
        // Listeners get onFadeStart 500 ms after the zoom ends; the rings start dropping 120 ms
        // after that.
        postDelayed(() -> {
            if (animListener != null) {
                animListener.onFadeStart();
            }
        }, 500);
        int delay = 500 + 120;
        postDelayed(() -> {
            // The spinning avatar ring is hidden at once, while the four clock rings slide down by
            // one wheel side and fade out over 200 ms together with the label and the avatar
            // layer.
            wheelContent.setVisibility(View.GONE);
            int translationY = wheelSize;
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(clockOutImage, "translationY", 0, translationY);
            objectAnimator1.setDuration(200);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(clockOutImage, "alpha", 1, 0);
            objectAnimator2.setDuration(200);

            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(clockScaleOutImage, "translationY", 0, translationY);
            objectAnimator3.setDuration(200);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(clockScaleOutImage, "alpha", 1, 0);
            objectAnimator4.setDuration(200);

            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(clockInsideImage, "translationY", 0, translationY);
            objectAnimator5.setDuration(200);
            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(clockInsideImage, "alpha", 1, 0);
            objectAnimator6.setDuration(200);

            ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(clockScaleInsideImage, "translationY", 0, translationY);
            objectAnimator7.setDuration(200);
            ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(clockScaleInsideImage, "alpha", 1, 0);
            objectAnimator8.setDuration(200);
            ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(loadingText, "alpha", 1, 0);
            objectAnimator9.setDuration(200);
            ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(avatarLayer, "alpha", 1, 0);
            objectAnimator10.setDuration(200);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimator1)
                    .with(objectAnimator2)
                    .with(objectAnimator3)
                    .with(objectAnimator4)
                    .with(objectAnimator5)
                    .with(objectAnimator6)
                    .with(objectAnimator7)
                    .with(objectAnimator8)
                    .with(objectAnimator9)
                    .with(objectAnimator10);
            animatorSet.addListener(new WheelFadeOutListener(this));
            animatorSet.start();
        }, delay);
    }

    /**
     * 重置圈圈 状态
     */
    public void resetWheel() {
        //停止全部动画
        if (EmptyUtils.isNotEmpty(runningAnimators)) {
            // Iterates a copy because cancelling a tracked stage runs its end callback, which
            // removes it from the list.
            for (AnimatorSet runningAnimator : new ArrayList<>(runningAnimators)) {
                runningAnimator.cancel();
            }
        }
        wheelContent.setVisibility(VISIBLE);
        wheelContent.setRotation(0);
        avatarLayer.setAlpha(1);
        clockOutImage.setTranslationY(0);
        clockOutImage.setAlpha(1);
        clockScaleOutImage.setTranslationY(0);
        // 180° is where startSpinAccelerate begins this ring, so a new spin starts without a jump.
        clockScaleOutImage.setRotation(180);
        clockScaleOutImage.setAlpha(1);
        clockInsideImage.setTranslationY(0);
        clockInsideImage.setAlpha(1);
        clockScaleInsideImage.setTranslationY(0);
        clockScaleInsideImage.setRotation(0);
        clockScaleInsideImage.setAlpha(1);
        loadingText.setAlpha(1);
        // Clearing the selection makes the next spin loop linearly until setSelectData runs again.
        hasSelection = false;
        selectedAvatarUrl = "";
        if (selectedAvatarView != null) {
            selectedAvatarView.setPadding(0, 0, 0, 0);
            selectedAvatarView.setScaleX(1);
            selectedAvatarView.setScaleY(1);
            // Clears the result image so the target slot shows nothing until a new result is
            // loaded.
            selectedAvatarView.setImageResource(0);
            selectedAvatarView.setBackgroundResource(0);
        }
        // Stages started while keepAnimations was off are not in the list; of those, only a linear
        // stage's end reads this flag and stops.
        stopped = true;
    }

    /**
     * 暂停圈圈 当前状态
     */
    public void resetSpin() {
        // Acts only on a spin that is running and not already stopped; hasSelection and the other
        // views are left as they are.
        if (spinning && !stopped) {
            for (AnimatorSet runningAnimator : new ArrayList<>(runningAnimators)) {
                runningAnimator.cancel();
            }
            wheelContent.setRotation(0);
            clockScaleInsideImage.setRotation(0);
            clockScaleOutImage.setRotation(180);
            stopped = true;
        }
    }

    /**
     * 线性旋转动画
     */
    private void spinLinear() {
        // Over 4 s the wheel turns 90° → 540° (450°), the inner ring 180° → 900° (two full turns)
        // and the outer ring 360° → 0°, all at constant speed.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(wheelContent, "rotation", 90, 540);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.setDuration(4000);
        objectAnimator1.start();

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(clockScaleInsideImage, "rotation", 180, 900);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.setDuration(4000);
        objectAnimator2.start();

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(clockScaleOutImage, "rotation", FULL_CIRCLE_DEGREES, FULL_CIRCLE_DEGREES - FULL_CIRCLE_DEGREES);
        objectAnimator3.setInterpolator(new LinearInterpolator());
        objectAnimator3.setDuration(4000);
        objectAnimator3.start();
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(objectAnimator1);
        builder.with(objectAnimator2).with(objectAnimator3);
        animatorSet.start();
        //未被取消时继续下一段动画
        final boolean[] nextCheck = {true};
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When keepAnimations is false, cancels are not flagged, so a cancelled stage
                // still chains. Every end chains on unless the wheel is stopped, and the loop goes
                // on until hasSelection is set.
                if (keepAnimations) {
                    // Removes this finished stage from the tracked list before the next stage adds
                    // itself.
                    runningAnimators.remove(animatorSet);
                    if (nextCheck[0]) {
                        if (hasSelection) {
                            spinDecelerate();
                        } else {
                            spinLinear();
                        }
                    }
                } else if (!stopped) {
                    if (hasSelection) {
                        spinDecelerate();
                    } else {
                        spinLinear();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (keepAnimations) {
                    nextCheck[0] = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (keepAnimations) {
            runningAnimators.add(animatorSet);
        }
    }

    /**
     * 开始加速
     */
    public void startSpinAccelerate() {
        // Clears stopped first so the stage chain, which reads it, keeps going after an earlier
        // reset.
        stopped = false;
        spinning = true;
        // The wheel goes 0° → 90° and the inner ring 0° → 180°, the start angles of the linear
        // stage, so the hand-off has no jump at those two rings.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(wheelContent, "rotation", 0, 90);
        objectAnimator1.setInterpolator(new AccelerateInterpolator());
        objectAnimator1.setDuration(2000);
        objectAnimator1.start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(clockScaleInsideImage, "rotation", 0, 180);
        objectAnimator2.setInterpolator(new AccelerateInterpolator());
        objectAnimator2.setDuration(2000);
        objectAnimator2.start();

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(clockScaleOutImage, "rotation", 180, 90);
        objectAnimator3.setInterpolator(new AccelerateInterpolator());
        objectAnimator3.setDuration(2000);
        objectAnimator3.start();
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(objectAnimator1);
        builder.with(objectAnimator2).with(objectAnimator3);
        animatorSet.start();
        //未被取消时继续下一段动画
        final boolean[] nextCheck = {true};
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (keepAnimations) {
                    runningAnimators.remove(animatorSet);
                    if (nextCheck[0]) {
                        if (hasSelection) {
                            spinDecelerate();
                        } else {
                            spinLinear();
                        }
                    }
                } else {
                    // When untracked, this stage chains on without reading stopped.
                    if (hasSelection) {
                        spinDecelerate();
                    } else {
                        spinLinear();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (keepAnimations) {
                    nextCheck[0] = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (keepAnimations) {
            runningAnimators.add(animatorSet);
        }
    }

    /**
     * 减速 停止
     */
    private void spinDecelerate() {
        // Slows the wheel from 90° to 180° over 2 s, which leaves the target slot at the top, and
        // settles the inner ring at 360° and the outer ring at 0°.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(wheelContent, "rotation", 90, 180);
        objectAnimator1.setInterpolator(new DecelerateInterpolator());
        objectAnimator1.setDuration(2000);
        objectAnimator1.start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(clockScaleInsideImage, "rotation", 180, FULL_CIRCLE_DEGREES);
        objectAnimator2.setInterpolator(new DecelerateInterpolator());
        objectAnimator2.setDuration(2000);
        objectAnimator2.start();
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(clockScaleOutImage, "rotation", 90, 0);
        objectAnimator3.setInterpolator(new DecelerateInterpolator());
        objectAnimator3.setDuration(2000);
        objectAnimator3.start();
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(objectAnimator1);
        builder.with(objectAnimator2).with(objectAnimator3);
        animatorSet.start();
        //未被取消时继续下一段动画
        final boolean[] nextCheck = {true};
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (keepAnimations) {
                    runningAnimators.remove(animatorSet);
                    if (nextCheck[0]) {
                        // Runs only if this tracked stage was not cancelled, so a reset
                        // mid-slowdown never zooms.
                        zoomSelectedAvatar();
                    }
                } else {
                    zoomSelectedAvatar();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (keepAnimations) {
                    nextCheck[0] = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (keepAnimations) {
            runningAnimators.add(animatorSet);
        }
    }

    /**
     * Callbacks for the host screen: onFadeStart fires 500 ms after the zoom ends, and
     * onZoomFinished fires as the zoom starts.
     */
    public interface SameDayAnimListener {

        void onFadeStart();

        void onZoomFinished();

        void onReset();
    }
}
