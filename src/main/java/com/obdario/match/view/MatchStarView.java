/*
 * Scatters star images over a FrameLayout and makes each one twinkle until it is stopped. addStars
 * creates the ImageViews in a posted task. startAnimation gives a star a random margin and scale,
 * fades its alpha up and down, then waits a random moment and calls itself again on the same view.
 * The destroyed flag is the shared stop signal that each step of that loop checks.
 * onDetachedFromWindow sets it and empties the view, and setDestroy can set or clear it from
 * outside.
 */
package com.obdario.match.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/***
 * 控制显示在背景的星星
 */

public class MatchStarView extends FrameLayout {

    //初始化星星数量
    private int starCount = 12;
    //储存背景流星星星视图数组
    private List<ImageView> starViews = new ArrayList<>();
    //流星星星是否取消暂停动画
    private boolean destroyed = false;

    /**
     * Fallback sizes in pixels; the constructor replaces both with 7.5 dp converted to pixels
     * before any star is made.
     */
    private int starWidth = 8;
    private int starHeight = 8;

    /**
     * One generator shared by every star's position, scale and restart delay.
     */
    private Random random = new Random();

    public MatchStarView(@NonNull Context context) {
        this(context, null);
    }

    public MatchStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchStarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStarSize();
    }

    /***
     * 第一次创建控件，初始化流星的宽高
     */
    private void initStarSize() {
        starWidth = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 7.5f);
        starHeight = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 7.5f);
    }

    /***
     * 根据随机位置进行偏移并且调节透明度从0 - 1 - 0进行闪烁
     */
    private void startAnimation(final View target) {
        // Returning here is what ends a star's loop: once destroyed is true, no new position or
        // animator is set up.
        if (destroyed || target == null) {
            return;
        }
        // The cast needs the star to carry FrameLayout.LayoutParams, which addStars gives it. The
        // ranges keep stars away from the right and bottom edges: with a 300 px by 400 px view and
        // 15 px stars, leftMargin falls from 0 to just under 255 and topMargin from 0 to just
        // under 250.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) target.getLayoutParams();
        //随机流星出现的位置
        layoutParams.leftMargin = (int) ((getWidth() - starWidth * 3) * random.nextFloat());
        layoutParams.topMargin = (int) ((getHeight() - starHeight * 10) * random.nextFloat());
        target.setLayoutParams(layoutParams);
        //随机流星大小
        float scaleDegree = (random.nextFloat() * 0.6f) + 0.4f;
        // nextFloat lies in [0, 1), so the scale lies between 0.4 and just under 1.0 of the
        // laid-out size.
        target.setScaleX(scaleDegree);
        target.setScaleY(scaleDegree);

        // Alpha keyframes 0, 1, 1, 0 make the star fade in, stay fully visible, then fade out
        // within one 1480 ms run; with no repeats the run ends once, which fires onAnimationEnd.
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f, 1.0f, 0.0f);
        animator.setDuration(1480);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // An animation already running when destroyed turns true is cancelled at its next
            // frame instead of playing out.
            if (!destroyed) {
                target.setAlpha(fraction);
            } else {
                animation.cancel();
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restart after a random pause of 0 to just under 300 ms, checking destroyed again
                // because the view may have been detached during the wait; each restart picks a
                // new place and size.
                target.postDelayed(() -> {
                    if (!destroyed) {
                        animation.cancel();
                        target.clearAnimation();
                        startAnimation(target);
                    }
                }, (long) (random.nextFloat() * 300));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void addStars() {
        // Stars are built only once per list, so a second call while stars exist does nothing.
        // After a detach the list is empty again but destroyed stays true, so call
        // setDestroy(false) first or the new stars appear without ever animating.
        if (starViews.size() != 0) {
            return;
        }
        removeAllViews();
        // Creation is posted so it runs after the current message; the random margins are computed
        // from getWidth and getHeight at that point.
        post(() -> {
            for (int i = 0; i < starCount; i++) {
                ImageView imageView = new ImageView(getContext());
                FrameLayout.LayoutParams layoutParams = new LayoutParams(starWidth, starHeight);
                layoutParams.leftMargin = (int) ((getWidth() - starWidth * 3) * random.nextFloat());
                layoutParams.topMargin = (int) ((getHeight() - starHeight * 10) * random.nextFloat());
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.sp_bg_star);
                addView(imageView);
                starViews.add(imageView);
                startAnimation(imageView);
            }
        });
    }

    /***
     * 当View移除窗口时执行 这里用于释放资源
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyed = true;
        for (ImageView imageView : starViews) {
            imageView.clearAnimation();
        }
        removeAllViews();
        starViews.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroy(boolean isDestory) {
        destroyed = isDestory;
    }
}
