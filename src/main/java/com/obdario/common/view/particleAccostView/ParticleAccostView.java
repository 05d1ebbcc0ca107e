/*
 * Draws a burst of heart images flying outward from a point on this full-size overlay. startBurst
 * caps the level, then startParticles turns it into a heart count using the AccostNumUtils
 * default, step and max values. Counts of ten or more are split into two waves, the second
 * starting 200 ms later. For each heart, createParticle adds an ImageView child and starts spin
 * and fade animators on it, then returns a movement animator that the caller starts in an
 * AnimatorSet. When its fade ends, each heart is removed from the view.
 */
package com.obdario.common.view.particleAccostView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.AccostNumUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.Random;

public class ParticleAccostView extends FrameLayout {

    private static final String TAG = "AnimationaView";
    /**
     * 气泡的尺寸
     */
    int bubbleSize = DensityUtils.dip2px(ApplicationBase.instance, 27);
    private Random random = new Random();
    /**
     * Each heart picks one of these six drawables at random.
     */
    private int[] heartDrawables = {
            R.drawable.heart_blue, R.drawable.heart_pink,
            R.drawable.heart_orange,R.drawable.heart_purple,R.drawable.heart_yellow,
            R.drawable.heart_red
    };

    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    /**
     * 控制爆炸位置高度
     */
    private float heightPercent = -1;

    /**
     * The value runs from 1 to 0 over 200 ms and alpha is set to one minus it, so the view's alpha
     * rises from 0 to 1.
     */
    private ObjectAnimator createFadeOutAnimator(final View view) {
        ObjectAnimator fadeOut = new ObjectAnimator();
        fadeOut.setFloatValues(1, 0);
        fadeOut.setDuration(200);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setViewAlpha(view, 1 - value);

            }
        });
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }
        });
        return fadeOut;
    }

    /**
     * The view makes one full accelerating turn, from 0 to 360 degrees, in 600 ms.
     */
    private ObjectAnimator createSpinAnimator(final View view) {
        ObjectAnimator spin = new ObjectAnimator();
        spin.setFloatValues(0, 360);
        spin.setDuration(600);
        spin.setInterpolator(new AccelerateInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setRotation(value);
            }
        });
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }
        });
        return spin;
    }

    public ParticleAccostView(@NonNull Context context) {
        this(context, null);
    }

    public ParticleAccostView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view fills its parent, so hearts can be placed anywhere in the parent's area.
     */
    private void setFullSize() {
        ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
    }

    public ParticleAccostView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFullSize();
    }

    /**
     * @param cuP    当前速配
     * @param center 中心点坐标[x,y]
     */
    public void startBurst(int cuP, int[] center) {
        // The level cap is (max - default) / step, using integer division. For example, max 30,
        // default 6 and step 3 give a cap of 8, so level 12 becomes 8 and yields 6 + 3*8 = 30
        // hearts. With a step of zero or less the cap stays 0, so any positive level drops to 0.
        int maxBubbleNum = 0;
        //每级增加addNum个气泡，由此算出级数上限
        if (AccostNumUtils.getAccostHeartAddNum() > 0) {
            maxBubbleNum = (AccostNumUtils.getAccostHeartMaxNum() - AccostNumUtils.getAccostHeartDefaultNum()) / AccostNumUtils.getAccostHeartAddNum();
        }
        if (cuP > maxBubbleNum) {  //如果现在的速配值大于了最大值  则按maxBubbleNum来计算气泡个数
            cuP = maxBubbleNum;
        }
        // center[1] is used as y, and center[0] serves as both the target x and the last argument.
        startParticles(cuP, center[1], center[0], center[0]);
    }

    public void startParticles(int coinsCount, int targetY, int targetX, int cur) {
        // A level of zero or less becomes 0, which still yields the default count unless default
        // equals max, in which case max is used.
        if (coinsCount <= 0) {
            coinsCount = 0;
        }
        int coinsCount_1 = 0, coinsCount_2 = 0;
        if (AccostNumUtils.getAccostHeartDefaultNum() == AccostNumUtils.getAccostHeartMaxNum()) {
            //如果默认初始值等于最大值  说明不需要增加
            coinsCount = AccostNumUtils.getAccostHeartMaxNum();
        } else {
            //每级增加addNum个气泡
            coinsCount = AccostNumUtils.getAccostHeartDefaultNum() + (AccostNumUtils.getAccostHeartAddNum() * coinsCount);
        }
        //如果总数小于10  则全部一次性打出。
        //否则  半数延迟200ms打出。
        if (coinsCount < 10) {
            coinsCount_1 = coinsCount;
            coinsCount_2 = 0;
        } else {
            coinsCount_1 = coinsCount / 2;
            coinsCount_2 = coinsCount - coinsCount_1;
        }

        // A y of 0 means the bottom edge, taken from the view's current height.
        if (targetY == 0) {
            targetY = getHeight();
        }

        // First Explosion
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        if (coinsCount_1 > 0) {
            // The hearts are spread evenly around the circle. For example, 7 hearts give 51-degree
            // steps: 0, 51, 102, …, 306.
            int degreeBetween = 360 / coinsCount_1;
            for (int i = 0; i < coinsCount_1; i++) {
                if (builder == null) {
                    builder = animatorSet.play(createParticle(targetY, new LinearInterpolator(), targetX, cur, i % 2 == 0, i * degreeBetween));
                }
                // with() ties every particle animator to the first one, so the whole wave starts
                // together.
                builder.with(createParticle(targetY, new LinearInterpolator(), targetX, cur, i % 2 == 0, i * degreeBetween));
            }
            animatorSet.start();
        }

        int finalCuP = cur;
        int finalCoinsCount_ = coinsCount_2;

        int finalTargetX_ = targetX;
        int finalTargetY_ = targetY;
        // The second wave is posted on this view 200 ms later. It builds its set the same way and
        // skips the work when its count is 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {

                if (finalCoinsCount_ <= 0) {
                    return;
                }
                // Second Explosion
                AnimatorSet secondExplosionSet = new AnimatorSet();
                AnimatorSet.Builder secondBuilder = null;
                int degreeBetween_ = 360 / finalCoinsCount_;
                for (int i = 0; i < finalCoinsCount_; i++) {

                    if (secondBuilder == null) {
                        secondBuilder = secondExplosionSet.play(createParticle(finalTargetY_, new LinearInterpolator(), finalTargetX_, finalCuP, i % 2 == 0, i * degreeBetween_));
                    } else {
                        secondBuilder.with(createParticle(finalTargetY_, new LinearInterpolator(), finalTargetX_, finalCuP, i % 2 == 0, i * degreeBetween_));
                    }
                }
                secondExplosionSet.start();
            }
        }, 200);


    }


    /**
     * 开始小球消失动画
     */
    private ObjectAnimator createFadeAndRemoveAnimator(final View view) {
        ObjectAnimator fadeOut = new ObjectAnimator();
        fadeOut.setFloatValues(0, 1);
        fadeOut.setDuration(600);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setViewAlpha(view, 1 - value);

            }
        });
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                view.setVisibility(View.GONE);
                removeView(view);
            }
        });
        return fadeOut;
    }

    public void setViewAlpha(View view, float alpha) {
        // Views already hidden by the removal listener are skipped, so later updates do not touch
        // them.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.setAlpha(alpha);
    }

    /**
     * 制造气泡
     */
    private ObjectAnimator createParticle(int height, TimeInterpolator interpolator, int targetX, int curCP, boolean isLeft, int angle) {
        ImageView imageView = new ImageView(getContext());
        // The random scale lies between 0.6 and 1.0.
        float scale = random.nextFloat() * 0.4f + 0.6f;
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        // The view is added before its layout params are read, because addView gives the child
        // default FrameLayout params that the cast below relies on.
        addView(imageView);
        imageView.setBackgroundResource(heartDrawables[random.nextInt(heartDrawables.length)]);

        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width = layoutParams.height = bubbleSize;

        imageView.setLayoutParams(layoutParams);
        // The heart's center is placed on (targetX, height).
        float x = targetX - layoutParams.width / 2;  //起始x点
        float y = height - layoutParams.height / 2;  //起始y点
        imageView.setX(x);
        imageView.setY(y);


        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setFloatValues(0, 1);
        objectAnimator.setDuration(600);
        if (interpolator != null) {
            objectAnimator.setInterpolator(interpolator);
        }
        boolean isTop = true;
        // Angles up to 180 degrees move upward; larger angles move downward.
        if (angle <= 180) {
            isTop = true;
        } else {
            isTop = false;
        }
        imageView.setVisibility(View.VISIBLE);
        float finalX = x;
        boolean finalIsTop = isTop;
        // Each heart travels a random fraction, from 0.1 to 1.0, of the full distance.
        float random = new Random().nextFloat() * (1 - 0.1f) + 0.1f;
        float finalRandom = random;

        // The full travel distance is a third of the screen height.
        int angleNum = ApplicationBase.screenHeight / 3;

        int degreesWidth;
        int degreesHeight;
        if (angle == 90 || angle == 270) {
            degreesHeight = angleNum;
            degreesWidth = 0;
        } else if (angle == 0 || angle == 180 || angle == 360) {
            degreesWidth = angleNum;
            degreesHeight = 0;
            if (angle > 180) {
                degreesWidth = -degreesWidth;
            }
        } else {
            // For example, angle 210 gives base 30, height 0.5R and width about -0.866R. Since it
            // is not a top heart, it moves down and to the right. Angle 30 moves up and to the
            // left.
            int baseAngle = angle > 180 ? angle - 180 : angle;
            double aa = Math.sin(Math.toRadians(baseAngle));
            double a1 = aa * angleNum;
            degreesHeight = (int) a1;

            double a2 = Math.cos(Math.toRadians(baseAngle)) * angleNum;
            degreesWidth = (int) a2;
            if (angle > 180) {
                degreesWidth = -degreesWidth;
            }
        }

        int finalDegreesHeight = degreesHeight;
        int finalDegreesWidth = degreesWidth;

        // Fade and spin start immediately, while the returned movement animator starts with its
        // set. All three last 600 ms.
        createFadeAndRemoveAnimator(imageView).start();
        createSpinAnimator(imageView).start();
        objectAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            imageView.setTranslationX(finalX - finalDegreesWidth * finalRandom * value);

            if (finalIsTop) { //最开始上端发出的小球
                imageView.setTranslationY(y - finalDegreesHeight * finalRandom * value);
            } else {
                imageView.setTranslationY(y + finalDegreesHeight * finalRandom * value);
            }

        });

        return objectAnimator;
    }
}
