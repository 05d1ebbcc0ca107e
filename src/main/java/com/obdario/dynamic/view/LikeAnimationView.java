/*
 * Draws short bursts of floating heart images over its area, usually for a like tap.
 * playLikeAnimation works out how far a heart may drift to the right and calls playAnimations,
 * which collects one heart animator plus a random number of extra ones into an AnimatorSet that
 * starts them all together. Each call to createHeartAnimator adds a new ImageView at the bottom
 * edge and at the given x. It starts that view's own fade-in and removal animators straight away,
 * and returns the movement animator for the set to run. When the 800 ms removal ends, the heart is
 * taken out of the layout.
 */
package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.Random;

public class LikeAnimationView extends FrameLayout {


    private static final String TAG = "AnimationaView";
    private Random random = new Random();

    /**
     * The pool of background drawables; each heart picks one at random.
     */
    private int[] heartResIds = {};
    /**
     * -1 means not set. Any value above 0 scales how far a heart rises.
     */
    private float heightPercent = -1;
    public LikeAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public LikeAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Makes the overlay fill its parent, so its size covers the area the hearts travel
        // through.
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }



    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    /**
     * end is the room to the right of x, less one heart width. Example: width 1080, x 300, 27 dp =
     * 81 px gives end = 1080 - 300 - 81 = 699.
     */
    public void playLikeAnimation(int x) {

        //初始化高度
        playAnimations(getHeight(), x, getWidth() - x - DensityUtils.dp2px(ApplicationBase.instance, 27));
    }

    public void playAnimations(int height, int start, int end) {

        // A height of 0 falls back to the view's own height.
        if (height == 0) {
            height = getHeight();
        }

        AnimatorSet animatorSet = new AnimatorSet();

        // The first heart always uses a decelerating curve; the ones added in the loop join it
        // with builder.with.
        AnimatorSet.Builder builder = animatorSet.play(createHeartAnimator(height, random.nextFloat(), new DecelerateInterpolator(), start, end));

        //随机创建
        for (int i = 0; i < random.nextInt(4) + 2; i++) {

            // The loop bound is drawn again from random on each check and is between 2 and 5, so i
            // stays between 0 and 4. Cases 0 to 3 each give a different interpolator, and the
            // later cases decelerate.
            switch (i) {
                case 0:
                    builder.with(createHeartAnimator(height, random.nextFloat(), new AccelerateInterpolator(), start, end));
                    break;

                case 1:
                    builder.with(createHeartAnimator(height, random.nextFloat(), new LinearInterpolator(), start, end));
                    break;

                case 2:
                    builder.with(createHeartAnimator(height, random.nextFloat(), new DecelerateInterpolator(), start, end));
                    break;

                case 3:
                    builder.with(createHeartAnimator(height, random.nextFloat(), new AccelerateDecelerateInterpolator(), start, end));
                    break;

                case 4:
                    builder.with(createHeartAnimator(height, random.nextFloat(), new DecelerateInterpolator(), start, end));
                    break;
                case 5:
                    builder.with(createHeartAnimator(height, random.nextFloat(), new DecelerateInterpolator(), start, end));
                    break;
                case 6:
                    builder.with(createHeartAnimator(height, random.nextFloat(), new DecelerateInterpolator(), start, end));
                    break;
                case 7:
                    builder.with(createHeartAnimator(height, random.nextFloat(), new DecelerateInterpolator(), start, end));
                    break;
                case 8:
                    builder.with(createHeartAnimator(height, random.nextFloat(), new DecelerateInterpolator(), start, end));
                    break;
                default:
                    builder.with(createHeartAnimator(height, random.nextFloat(), new DecelerateInterpolator(), start, end));
            }

        }
        // Starts all movement animators together; each heart's alpha animators are already
        // running.
        animatorSet.start();
    }

    /**
     * The values run from 1 to 0 and alpha is set to 1 - t, so the heart fades in from 0 to 1 over
     * 200 ms.
     */
    private ObjectAnimator createFadeAnimator(View heartView) {
        ObjectAnimator transAnimator = new ObjectAnimator();
        transAnimator.setFloatValues(1, 0);
        transAnimator.setDuration((long) (200));
        transAnimator.setInterpolator(new AccelerateInterpolator());
        transAnimator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            updateAlpha(heartView, 1 - t);
        });
        transAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }
        });
        return transAnimator;
    }

    /**
     * Alpha follows 1 minus the elapsed fraction, so the heart fades from 1 to 0 over 800 ms
     * before it is removed.
     */
    private ObjectAnimator createRemoveAnimator(View heartView) {
        ObjectAnimator transAnimator = new ObjectAnimator();
        transAnimator.setFloatValues(0, 1);
        transAnimator.setDuration((long) (800));
        transAnimator.setInterpolator(new AccelerateInterpolator());
        transAnimator.addUpdateListener(animation -> {
            float t = animation.getAnimatedFraction();
            updateAlpha(heartView, 1 - t);
        });
        transAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                //移除view
                heartView.setVisibility(GONE);
                // Removing the view at the end keeps finished hearts from piling up as children.
                removeView(heartView);
            }
        });
        return transAnimator;
    }

    public void updateAlpha(View view, float alpha) {
        // Once a heart has been hidden at the end of removal, later alpha updates from other
        // animators leave it alone.
        if (view.getVisibility() == GONE){
            return;
        }
        view.setAlpha(alpha);
    }

    private ObjectAnimator createHeartAnimator(int height, float speedFactor, TimeInterpolator interpolator,int start, int end) {

        final ImageView heartView = new ImageView(getContext());
        // The view is added before getLayoutParams, because addView supplies the
        // FrameLayout.LayoutParams that the cast below needs.
        addView(heartView);
        heartView.setBackgroundResource(heartResIds[random.nextInt(heartResIds.length)]);
        LayoutParams layoutParams = (LayoutParams) heartView.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(ApplicationBase.instance,27);
        layoutParams.height = DensityUtils.dp2px(ApplicationBase.instance,27);
        heartView.setLayoutParams(layoutParams);
        // Starts at x = start with its top at the bottom edge (y = height); the movement listener
        // later overwrites both translations.
        heartView.setX(start);
        heartView.setY(height);


        ObjectAnimator transAnimator = new ObjectAnimator();
        transAnimator.setFloatValues(0, 1);
        transAnimator.setDuration((long) (800));
        if (interpolator != null) {
            transAnimator.setInterpolator(interpolator);
        }


        //动画偏移参数
        int offset = 0;
        // On a coin flip the heart drifts left (offset = start) or right (offset = -end).
        if (random.nextFloat() > 0.5) {
            offset = start;
        } else {
            offset = -end;
        }
        heartView.setVisibility(VISIBLE);
        // A separate random fraction for each heart scales its sideways drift, so hearts in the
        // same burst spread apart.
        float nextFloat = new Random().nextFloat();
        final int finalOffset = offset;
        ObjectAnimator removeAnimator = createRemoveAnimator(heartView);
        // The removal and fade animators start here, outside the set, so they run alongside the
        // movement once animatorSet.start is called.
        removeAnimator.start();

        ObjectAnimator fadeAnimator = createFadeAnimator(heartView);
        fadeAnimator.start();
        transAnimator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            // Example: start 300 and nextFloat 0.5. Drifting right with end 699, x at t = 1 is 300
            // + 699 × 0.5 ≈ 650; drifting left, it is 300 - 300 × 0.5 = 150.
            heartView.setTranslationX(start - finalOffset * nextFloat * t);

            //计算y值
            if (heightPercent > 0) {
                // Example: height 1000, speedFactor 0.6 and heightPercent 0.5 give 1000 - 1000 ×
                // 0.6 × 0.5 = 700 at t = 1, so the heart rises 300 px.
                heartView.setTranslationY(height - height * speedFactor * t * heightPercent);
            } else {
                heartView.setTranslationY(height - height * speedFactor * t);
            }
        });
        return transAnimator;
    }

    /** 同 playLikeAnimation */
    public void playAt(int x) {
        playLikeAnimation(x);
    }
}
