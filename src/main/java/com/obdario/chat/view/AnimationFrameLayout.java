/*
 * Plays a one-shot intimacy effect over its children. startAnimation sets playing, stores the
 * listener and loads the SVGA clip into a full-size view. Once it loads, the layout becomes
 * visible and, two seconds later, a heart view is added and a chain runs: heart pop, then a flight
 * up, then a light burst. Each stage starts the next from its end callback. When the light stage
 * ends, both views are hidden, playing is cleared, the listener's onAnimationEnd runs and the
 * layout is set to GONE. setBigHeartY and setBigHeartHeight must be set before the flight and
 * light stages, because both aim at that target.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class AnimationFrameLayout extends FrameLayout {

    public static final java.lang.String TAG = "AnimationFrameLayout";
    private SVGAImageView svgaView = null;
    private ImageView heartView = null;
    private Context context;
    private AnimatorSet heartAnimator;
    private AnimatorSet lightAnimator;
    private AnimatorSet flyAnimator;
    private AnimationListener listener;
    /**
     * Heart height in pixels from addHeartView; heartOffset is 40% of it and shifts the flight
     * target.
     */
    private int heartHeight = 0;
    private int heartOffset = 0;
    private boolean playing;
    /**
     * Target top in window coordinates, compared with the heart's getLocationInWindow in
     * playFlyAnimation.
     */
    private int bigHeartY = 0;
    private int bigHeartHeight = 0;

    public void setBigHeartHeight(int bigHeartHeight) {
        this.bigHeartHeight = bigHeartHeight;
    }

    public void setBigHeartY(int bigHeartY) {
        this.bigHeartY = bigHeartY;
    }

    public AnimationFrameLayout(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void addHeartView() {
        // Skips when there is no context or the host activity is finishing or destroyed;
        // playHeartAnimation has the same guard.
        if (context == null || (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
            return;
        }

        heartView = new ImageView(context);
        heartHeight = DensityUtils.dip2px(context, 89);
        // The heart is 100 x 89 dp; gravity and the raw-pixel bottomMargin are set on the same
        // params object afterwards, so they still take effect.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, 100), heartHeight);
        heartView.setLayoutParams(params);
        heartView.setImageResource(R.drawable.chat_intimacy_heart);
        params.gravity = Gravity.CENTER;
        params.bottomMargin = 200;

        // Example: 89 dp at density 2 is 178 px, giving an offset of 71.
        heartOffset = (int) (heartHeight * .4);
        heartView.setVisibility(GONE);
        addView(heartView);
    }

    private void playHeartAnimation() {
        if (context == null || (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
            return;
        }

        heartAnimator = new AnimatorSet();
        // Over 700 ms the heart grows from 0 to 0.4, to 0.5 and back to 0.4 while turning 0 to 120
        // degrees; the flight stage continues the rotation from 120.
        ObjectAnimator heartScaleX = ObjectAnimator.ofFloat(heartView, "scaleX", 0, .4f, .5f, .4f);
        ObjectAnimator heartScaleY = ObjectAnimator.ofFloat(heartView, "scaleY", 0, .4f, .5f, .4f);
        ObjectAnimator heartRotate = ObjectAnimator.ofFloat(heartView, "rotation", 0, 120);
        heartAnimator.setDuration(700);
        heartAnimator.setInterpolator(new LinearInterpolator());
        heartAnimator.play(heartScaleX).with(heartScaleY).with(heartRotate);
        heartView.setVisibility(VISIBLE);
        heartAnimator.start();

        heartAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                heartView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger2.debug(TAG,"第一个动画 结束");
                // Starts the flight stage only when this stage ends; a cancelled stage does not go
                // on.
                playFlyAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void playLightAnimation() {

        lightAnimator = new AnimatorSet();
        final ImageView lightView = new ImageView(context);
        lightView.setImageResource(R.drawable.chat_intimacy_light);
        int lightSize = DensityUtils.dip2px(context, 32);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lightSize, lightSize);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Centres the light on the target heart's vertical middle, less 10 px. Example: bigHeartY
        // 300, bigHeartHeight 120 and lightSize 64 give 300 + 28 - 10 = 318.
        params.topMargin = bigHeartY + (bigHeartHeight - lightSize) / 2 - 10;

        lightView.setLayoutParams(params);
        addView(lightView);


        ObjectAnimator lightScaleX = ObjectAnimator.ofFloat(lightView, "scaleX", 0f, 1.3f, 1f);
        ObjectAnimator lightScaleY = ObjectAnimator.ofFloat(lightView, "scaleY", 0f, 1.3f, 1f);

        ObjectAnimator heartScaleX = ObjectAnimator.ofFloat(heartView, "scaleX", .25f, .4f, .3f);
        ObjectAnimator heartScaleY = ObjectAnimator.ofFloat(heartView, "scaleY", .25f, .4f, .3f);
        ObjectAnimator heartAlpha = ObjectAnimator.ofFloat(heartView, "alpha", 1f, 0f);

        ObjectAnimator lightAlpha = ObjectAnimator.ofFloat(lightView, "alpha", 1f, 0f);
        ObjectAnimator lightScaleX2 = ObjectAnimator.ofFloat(lightView, "scaleX", 1f, .5f);
        ObjectAnimator lightScaleY2 = ObjectAnimator.ofFloat(lightView, "scaleY", 1f, .5f);

        AnimatorSet disappearAnimator = new AnimatorSet();
        disappearAnimator.playTogether(lightAlpha, lightScaleX2, lightScaleY2);

        lightAnimator.setDuration(300);
        lightAnimator.setInterpolator(new LinearInterpolator());
        // In the first phase the light pops 0 to 1.3 to 1 while the heart shrinks and fades out;
        // the disappear set runs after it, fading the light and halving its size.
        lightAnimator.play(lightScaleX).with(lightScaleY).with(heartScaleX).with(heartScaleY).with(heartAlpha).before(disappearAnimator);
        lightAnimator.start();
        lightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // A new light view is added on each run and only hidden here, never removed.
                lightView.setVisibility(GONE);
                heartView.setVisibility(GONE);

                playing = false;

                if (AnimationFrameLayout.this.listener != null) {
                    AnimationFrameLayout.this.listener.onAnimationEnd();
                }

                AnimationFrameLayout.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel clears playing but does not call the listener or hide the layout.
                playing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    private void playFlyAnimation() {
        flyAnimator = new AnimatorSet();
        // Posted so the heart's window position is read after layout has placed it.
        heartView.post(new Runnable() {
            @Override
            public void run() {
                final int location[] = new int[2];
                heartView.getLocationInWindow(location);
                // Example: heart at window y 900, bigHeartY 300 and heartOffset 71 give 900 - 300
                // - 35 = 565, so the heart moves up 565 px in 500 ms.
                final int dy = location[1] - bigHeartY - heartOffset / 2;
                ObjectAnimator heartTanslateY = ObjectAnimator.ofFloat(heartView, "translationY", 0, -dy);
                ObjectAnimator heartRotate = ObjectAnimator.ofFloat(heartView, "rotation", 120, 360);
                flyAnimator.setDuration(500);
                flyAnimator.setInterpolator(new LinearInterpolator());
                flyAnimator.play(heartTanslateY).with(heartRotate);
                flyAnimator.start();

                flyAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        playLightAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });

    }

    private void loadAnimation() {
        // Each call adds another SVGA view; it plays once because of setLoops(1).
        svgaView = new SVGAImageView(context);
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        svgaView.setLayoutParams(params);
        addView(svgaView);
        svgaView.setLoops(1);
        SvgaManager.getInstance().loadSvga(context, "chat_intimacy", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {

                Logger2.debug(TAG, "onComplete");

                setVisibility(VISIBLE);

                // Created without a looper, so it posts to the thread that runs this callback.
                Handler handler = new Handler();
                //延迟2秒后播放爱心动画
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        addHeartView();

                        playHeartAnimation();
                    }
                }, 2000);

                svgaView.setVideoItem(videoItem);
                // Shows the first frame and starts playback, since the second argument asks it to
                // play.
                svgaView.stepToFrame(0, true);
            }

            @Override
            public void onError() {

                Logger2.debug(TAG, "onError");

                // playing is cleared before the heart chain starts, so isPlaying is already false
                // while the fallback animation runs; visibility is not changed here.
                playing = false;

                addHeartView();

                playHeartAnimation();
            }
        });
    }

    /**
     * Replaces any earlier listener and starts a new load, so calling it again adds more views.
     */
    public void startAnimation(AnimationListener listener) {

        playing = true;
        this.listener = listener;

        loadAnimation();
    }

    public boolean isPlaying() {
        return playing;
    }

    public interface AnimationListener {

        /**
         * Of the two callbacks, only onAnimationEnd is called by the code shown.
         */
        void onAnimationStart();

        void onAnimationEnd();
    }
}
