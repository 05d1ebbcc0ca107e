/*
 * Plays the rocket gift: a rocket rises into view, grows a flame, puffs smoke, bounces, then flies
 * off the top of the screen while the flame stretches down. initDigitIcons inflates the layout
 * once and keeps it hidden; runGiftAnimation chains six animators in one AnimatorSet, sets the
 * inherited showing flag for the duration and hides the rocket root at the end. baseTranslationY
 * and currentTranslationY carry the rocket's offset from one stage to the next.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.FrameAnimationLoader;

/**
 * Describe:火箭礼物
 */
public class RocketGiftFrameLayout extends BaseGiftFramelayout {

    private Context mContext;
    private LayoutInflater inflater;
    private ImageView fireView,smokeView;
    private RelativeLayout rocketRoot,rocket;
    private int rocketHeight;
    /**
     * Rocket offset set by the flame jump, equal to how far the flame grew past 30 dp.
     */
    private float baseTranslationY;

    /**
     * Rocket offset at the latest bounce frame; the final rise starts from it so the rocket does
     * not jump.
     */
    private float currentTranslationY;

    public RocketGiftFrameLayout(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public RocketGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        initDigitIcons();
    }

    /**
     * 设置动画所需的礼物数据对象
     */
    @Override
    public void setModel(LiveGift liveGift) {
        super.setModel(liveGift);
    }

    /**
     * 加载火箭动画布局并初始化各个视图
     */
    private void initDigitIcons() {
        // rocketHeight becomes the start offset of the entry animation, placing the rocket just
        // below its resting spot.
        View view = inflater.inflate(R.layout.rocket_gift_animation, this, false);
        initView(view);
        rocket = view.findViewById(R.id.rel_rocket);
        rocketHeight = DeviceInfoUtils.measureHeight(rocket);

        rocketRoot = view.findViewById(R.id.rel_rocket_root);
        rocketRoot.setVisibility(View.GONE);

        fireView = view.findViewById(R.id.iv_fire);
        fireView.setVisibility(View.GONE);
        smokeView = view.findViewById(R.id.iv_smoke);
        addView(view);
    }


    /**
     * 播放火箭礼物动画
     */
    public AnimatorSet runGiftAnimation() {
        rocketRoot.setVisibility(View.VISIBLE);
        fireView.setVisibility(View.GONE);

        // Flame height and rocket margin are reset on each run so repeated plays start from the
        // same layout.
        RelativeLayout.LayoutParams fireParams = (RelativeLayout.LayoutParams) fireView.getLayoutParams();
        fireParams.height = DeviceInfoUtils.dpToPx(mContext, 30.0F);
        fireView.setLayoutParams(fireParams);

        RelativeLayout.LayoutParams rocketParams = (RelativeLayout.LayoutParams) rocket.getLayoutParams();
        rocketParams.bottomMargin = DeviceInfoUtils.dpToPx(mContext, 60.0F);
        rocket.setLayoutParams(rocketParams);

        AnimatorSet animatorSet = new AnimatorSet();
        // Entry: translation falls from rocket height plus 60 dp to 0 over 1500 ms, bringing the
        // rocket up to its resting place.
        ValueAnimator rocket_animator = ValueAnimator.ofFloat(rocketHeight + DeviceInfoUtils.dpToPx(mContext, 60.0F), 0);
        rocket_animator.setTarget(rocket);
        rocket_animator.setDuration(1500);
        rocket_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rocket.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        rocket_animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                showing = true;
            }
        });
        // Flame grows from 0 to 30 dp; it stays hidden until the first frame so it never shows at
        // a stale height.
        ValueAnimator fire_animator = ValueAnimator.ofInt(0, DeviceInfoUtils.dpToPx(mContext, 30.0F));
        fire_animator.setTarget(fireView);
        fire_animator.setDuration(1500);
        fire_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (fireView.getVisibility() != View.VISIBLE) {
                    fireView.setVisibility(VISIBLE);
                }
                RelativeLayout.LayoutParams fireParams = (RelativeLayout.LayoutParams) fireView.getLayoutParams();
                fireParams.height = (int) animation.getAnimatedValue();
                fireView.setLayoutParams(fireParams);
            }
        });
        fire_animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                // Once the flame is full the smoke frame animation plays, and its animation is
                // cleared when it completes.
                FrameAnimationLoader.playXmlAnimation(R.anim.smoke_animation, smokeView, null, new Runnable() {
                    @Override
                    public void run() {
                        smokeView.clearAnimation();
                    }
                });
            }
        });
        // Bounce over 2500 ms: offsets 0, -80 dp, 0, +10 dp are added to baseTranslationY, so the
        // rocket rises 80 dp, drops back and settles 10 dp below the base.
        ValueAnimator fire_animator1 = ValueAnimator.ofFloat(0, -DeviceInfoUtils.dpToPx(mContext, 80.0F), 0, DeviceInfoUtils.dpToPx(mContext, 10.0F));
        fire_animator1.setTarget(rocket);
        fire_animator1.setDuration(2500);
        fire_animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                currentTranslationY = baseTranslationY + (Float) animation.getAnimatedValue();
                rocket.setTranslationY(currentTranslationY);
            }
        });

        // Final rise: moves the rocket a full screen height upward from the bounce's last offset.
        ValueAnimator rocket_up = ValueAnimator.ofFloat(0, -ApplicationBase.screenHeight);
        rocket_up.setTarget(rocket);
        rocket_up.setDuration(1500);
        rocket_up.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rocket.setTranslationY(currentTranslationY + (Float) animation.getAnimatedValue());
            }
        });

        // A 10 ms step that jumps the flame from 30 to 150 dp and shifts the rocket by the growth,
        // leaving baseTranslationY at 120 dp in pixels.
        ValueAnimator fire_up = ValueAnimator.ofInt(DeviceInfoUtils.dpToPx(mContext, 30.0F), DeviceInfoUtils.dpToPx(mContext, 150.0F));
        fire_up.setTarget(fireView);
        fire_up.setDuration(10);
        fire_up.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (fireView.getVisibility() != View.VISIBLE) {
                    fireView.setVisibility(VISIBLE);
                }
                RelativeLayout.LayoutParams fireParams = (RelativeLayout.LayoutParams) fireView.getLayoutParams();
                fireParams.height = (int) animation.getAnimatedValue();
                fireView.setLayoutParams(fireParams);
                baseTranslationY = Float.parseFloat(fireParams.height + "") - DeviceInfoUtils.dpToPx(mContext, 30.0F);
                rocket.setTranslationY(baseTranslationY);
            }
        });

        // Flame stretches to screen height minus 40 dp while the rocket rises.
        ValueAnimator fire_fall = ValueAnimator.ofInt(DeviceInfoUtils.dpToPx(mContext, 150.0F), ApplicationBase.screenHeight - DeviceInfoUtils.dpToPx(mContext, 40.0F));
        fire_fall.setTarget(fireView);
        fire_fall.setDuration(1500);
        fire_fall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (fireView.getVisibility() != View.VISIBLE) {
                    fireView.setVisibility(VISIBLE);
                }
                RelativeLayout.LayoutParams fireParams = (RelativeLayout.LayoutParams) fireView.getLayoutParams();
                fireParams.height = (int) animation.getAnimatedValue();
                fireView.setLayoutParams(fireParams);
            }
        });

        // At the end the showing flag clears and the whole rocket hides until the next run makes
        // it visible.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showing = false;
                rocketRoot.setVisibility(View.GONE);
            }
        });

        // 依次播放，最后火焰与火箭上升同时进行
        animatorSet.play(rocket_animator);
        animatorSet.play(fire_animator).after(rocket_animator);
        animatorSet.play(fire_up).after(fire_animator);
        animatorSet.play(fire_animator1).after(fire_up);
        // fire_fall and rocket_up both follow the bounce, so they start together; the whole run
        // lasts 1500 + 1500 + 10 + 2500 + 1500 = 7010 ms.
        animatorSet.play(fire_fall).after(fire_animator1);
        animatorSet.play(rocket_up).after(fire_animator1);
        animatorSet.start();
        return animatorSet;
    }

}
