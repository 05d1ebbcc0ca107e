/*
 * Plays the fire balloon gift in three chained stages. First the balloon box rises from below
 * while tilting back from 18 degrees to upright, and the first cloud layer drifts down. Next the
 * balloon's frame animation runs during a short further climb. Last the box climbs toward the top
 * while shrinking to 70 percent, fading out and tilting to -14 degrees, as a second cloud layer
 * sweeps down. setModel fills the receiver avatar and nickname. The set has no end listener, so
 * resetViews (also reached through runGiftAnimation) must run after each play to hide the root and
 * restore every transform.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.AppTool;
import com.dorrerel.tools.StringUtil;

@Deprecated
public class FireBalloonGiftFrameLayout extends BaseGiftFramelayout {

    private LayoutInflater inflater;
    private ImageView avatarView;
    private TextView nicknameView;
    private ImageView cloud3View;
    private ImageView cloud32View;
    private RelativeLayout cloudsBox;
    private RelativeLayout cloudsBox2;
    private RelativeLayout rootLayout;
    private RelativeLayout balloonBox;
    private ImageView balloonView;
    /**
     * Both are set in the constructor to 320 dp in pixels. The height is the start offset of the
     * climb and part of its end points, and half of each gives the rotation pivot.
     */
    private int balloonWidth = 0;
    private int balloonHeight = 0;
    /**
     * Tilt in degrees applied when the first climb starts, falling linearly to 0 as it ends.
     */
    private float startRotation = 18.0F;
    /**
     * Largest tilt, in degrees and with a negative sign, reached at the end of the last climb.
     */
    private float swayAngle = 14.0F;

    public FireBalloonGiftFrameLayout(Context context) {
        this(context, null);
    }


    @Override
    public void setModel(LiveGift liveGift) {
        if (null != liveGift) {
            super.setModel(liveGift);
            // Reads the inherited gift field after super.setModel. The avatar is only requested
            // for a non-empty URL, using the inherited rounded options, while the nickname is set
            // in either case.
            if (gift != null) {
                if (!StringUtil.stringEmpty(gift.getGiftReceiverAvatar())) {
                    ImageLoader.getInstance().displayImage(gift.getGiftReceiverAvatar(), avatarView, roundedOptions);
                }
                nicknameView.setText(gift.getGiftReceiver());
            }
        }
    }

    public FireBalloonGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        balloonWidth = AppTool.dip2px(context, 320.0F);
        balloonHeight = AppTool.dip2px(context, 320.0F);
        initBalloonViews();
    }

    private void initBalloonViews() {
        View parent = inflater.inflate(
                R.layout.fire_balloon_gift_animation, this, false);
        initView(parent);
        avatarView = (ImageView) parent.findViewById(R.id.headpic);
        nicknameView = (TextView) parent.findViewById(R.id.nickname);
        cloud3View = (ImageView) parent.findViewById(R.id.cloud3);
        cloud32View = (ImageView) parent.findViewById(R.id.cloud32);
        cloudsBox = (RelativeLayout) parent.findViewById(R.id.iv_clouds_box);
        cloudsBox2 = (RelativeLayout) parent.findViewById(R.id.iv_clouds_box2);
        rootLayout = (RelativeLayout) parent.findViewById(R.id.rel_fireballoon_root);
        rootLayout.setVisibility(View.GONE);
        balloonView = (ImageView) parent.findViewById(R.id.iv_fire_balloon);
        balloonBox = (RelativeLayout) parent.findViewById(R.id.iv_fire_balloon_box);
        addView(parent);
    }

    /**
     * Undoes every transform the animators leave behind, for example translation near the top,
     * scale 0.7 and alpha 0 on the balloon box. It also hides both cloud layers until their
     * animators' start listeners show them again, and puts the pivots back to the top-left corner.
     */
    public void resetViews() {
        rootLayout.setVisibility(View.GONE);
        showing = false;
        balloonBox.setPivotX(0);
        balloonBox.setPivotY(0);
        balloonBox.setRotation(0);
        balloonBox.setTranslationY(0);
        balloonBox.setScaleX(1);
        balloonBox.setScaleY(1);
        balloonBox.setAlpha(1);

        cloudsBox.setVisibility(View.GONE);
        cloud3View.setVisibility(View.GONE);
        cloudsBox2.setVisibility(View.GONE);
        cloud32View.setVisibility(View.GONE);
        cloudsBox.setTranslationY(0);
        cloudsBox.setAlpha(1f);
        cloudsBox2.setTranslationY(0);
        cloudsBox2.setAlpha(1f);
        cloud3View.setTranslationY(0);
        cloud3View.setAlpha(1);

        cloud32View.setTranslationY(0);
        cloud32View.setAlpha(1);

    }

    /**
     * Shows the root and sets showing before the set starts; nothing in the set clears them.
     */
    public AnimatorSet playBalloonAnimation() {
        rootLayout.setVisibility(View.VISIBLE);
        showing = true;
        // The frame-animation drawable is set again on every play. The stage-two listeners cast it
        // to AnimationDrawable, so it must stay an animation-list resource or they throw
        // ClassCastException.
        balloonView.setImageResource(R.drawable.fireballoon_animation);
        AnimatorSet animatorSet = new AnimatorSet();

        // Example with screenHeight 1920 on a density-3 screen: (960 - 90) / 2 = 435, the distance
        // the first cloud layer drifts down in stage one. Stages two and three then move it on to
        // 535 and 2435.
        int aX = (ApplicationBase.screenHeight / 2 - AppTool.dip2px(context, 30)) / 2;

        ValueAnimator animatorValue4 = ValueAnimator.ofFloat(0, aX);
        animatorValue4.setDuration(1650);
        animatorValue4.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                cloudsBox.setVisibility(View.VISIBLE);
                cloud3View.setVisibility(View.VISIBLE);
                cloudsBox.setAlpha(0.92f);
                cloud3View.setAlpha(0.92f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorValue4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.logWarningWithTag("zhaopei", "now value cloud1:" + value);
                cloudsBox.setTranslationY(value);
                cloud3View.setTranslationY(value);
            }
        });

        //终点为屏幕高度的一半减去气球高度
        int endY = -(ApplicationBase.screenHeight / 2 - balloonHeight) - 260;
        ValueAnimator animatorValue = ValueAnimator.ofFloat(balloonHeight, endY);
        animatorValue.setDuration(1650);
        animatorValue.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Pivot at the box centre, so the tilt turns it about its middle. resetViews moves
                // the pivot back to 0, 0, so it has to be set again here.
                balloonBox.setPivotX(balloonWidth / 2);
                balloonBox.setPivotY(balloonHeight / 2);
                //先旋转角度18度
                balloonBox.setRotation(startRotation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.logWarningWithTag("zhaopei", "now value1:" + value);
                balloonBox.setTranslationY(value);
                //随着往上飞行的高度  将气球旋转角度逐渐回到0度
                float distance = Math.abs(balloonHeight - endY);
                float distanceNow = Math.abs(value - balloonHeight);
                // Tilt falls with the distance climbed. In the example the distance is 1220; at
                // value 350 the box has climbed 610, giving 18 - 0.5 * 18 = 9 degrees, and at -260
                // it is upright.
                float rotation = startRotation - distanceNow / distance * startRotation;
                balloonBox.setRotation(rotation);
            }
        });

        // The second cloud stage continues from where stage one left the clouds, drifting them
        // another 100 px over 2800 ms.
        ValueAnimator animatorValue2 = ValueAnimator.ofFloat(aX, aX + 100);
        animatorValue2.setDuration(2800);
        animatorValue2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.logWarningWithTag("zhaopei", "now value cloud1:" + value);
                cloudsBox.setTranslationY(value);
                cloud3View.setTranslationY(value);
            }
        });

        int endY2 = endY - 100;
        ValueAnimator animatorValue3 = ValueAnimator.ofFloat(endY, endY2);
        // The balloon's frames run only during this 100 px climb from endY to endY - 100 and stop
        // when it ends; Android fires end on cancel as well.
        animatorValue3.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                ((AnimationDrawable) balloonView.getDrawable()).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((AnimationDrawable) balloonView.getDrawable()).stop();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorValue3.setDuration(2800);
        animatorValue3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.logWarningWithTag("zhaopei", "now value2:" + value);
                balloonBox.setTranslationY(value);


                float distance = Math.abs(endY - endY2);
                float distanceNow = Math.abs(value - endY);
            }
        });
        ValueAnimator animatorValue5 = ValueAnimator.ofFloat(aX + 100, aX + 2000);
        animatorValue5.setDuration(2400);
        animatorValue5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.logWarningWithTag("zhaopei", "now value cloud1:" + value);
                cloudsBox.setTranslationY(value);
                cloud3View.setTranslationY(value);
            }
        });


        // The second cloud layer starts at its own layout position and is shown only when this
        // stage starts. It sweeps 2800 px down in 2200 ms, ending 200 ms before the balloon's last
        // climb.
        ValueAnimator animatorValue6 = ValueAnimator.ofFloat(0f, 2800f);
        animatorValue6.setDuration(2200);
        animatorValue6.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                cloudsBox2.setVisibility(View.VISIBLE);
                cloud32View.setVisibility(View.VISIBLE);
                cloudsBox2.setAlpha(0.92f);
                cloud32View.setAlpha(0.92f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorValue6.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.logWarningWithTag("zhaopei", "now value cloud1:" + value);
                cloudsBox2.setTranslationY(value);
                cloud32View.setTranslationY(value);
            }
        });


        // In the example finalY is -(1920 - 640) = -1280, so the last climb covers 920 px from
        // -360.
        int finalY=-(ApplicationBase.screenHeight-(balloonHeight*2/3));
        ValueAnimator animatorValue7 = ValueAnimator.ofFloat(endY2, finalY);
        animatorValue7.setDuration(2400);
        animatorValue7.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //图片宽度容器宽度一半
                balloonBox.setPivotX(balloonWidth / 2);
                //图片高度一半
                balloonBox.setPivotY(balloonHeight / 2);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorValue7.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                AppLogs.logWarningWithTag("zhaopei", "now value3:" + value);
                balloonBox.setTranslationY(value);

                float distance = Math.abs(endY2 - finalY);
                float distanceNow = Math.abs(value - endY2);
                // Example at value -820: distanceNow is 460 and temp 0.5, giving a tilt of -7
                // degrees, scale (920 - 138) / 920 = 0.85 and alpha 0.5. At the end scale is 0.7
                // and alpha 0.
                float temp = distanceNow / distance;
                //根据距离  算出当前旋转角度
                float rotationAngle = -temp * swayAngle;
                //根据距离  缩小并淡出
                balloonBox.setScaleX((float) ((distance - (distanceNow * 0.3)) / distance));
                balloonBox.setScaleY((float) ((distance - (distanceNow * 0.3)) / distance));
                balloonBox.setAlpha((distance - distanceNow) / distance);

                balloonBox.setRotation(rotationAngle);

            }
        });

        // Stage order: 0–1650 ms first climb with the first cloud drift, 1650–4450 ms frame
        // animation and short climb with the next cloud drift, 4450–6850 ms last climb with both
        // cloud layers.
        animatorSet.play(animatorValue).with(animatorValue4);
        animatorSet.play(animatorValue3).after(animatorValue).with(animatorValue2);
        animatorSet.play(animatorValue7).after(animatorValue3).with(animatorValue5).with(animatorValue6);

        animatorSet.start();

        return animatorSet;
    }

    /** 开始播放，同 playBalloonAnimation（直播间调用的名字） */
    public AnimatorSet initDigitIcons() {
        return playBalloonAnimation();
    }

    /** 播放结束后复位，同 resetViews */
    public void runGiftAnimation() {
        resetViews();
    }
}
