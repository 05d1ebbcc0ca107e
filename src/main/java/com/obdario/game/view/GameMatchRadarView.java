/*
 * Draws a radar-style ripple of four ring images that grow from the center and fade, one after
 * another, in an endless loop. buildRings creates the rings and schedules a delayed animator start
 * for each. stopRingAnimations removes pending starts and cancels the animators. The detach
 * callback stops the rings and the attach callback restarts them, using ringStarters and
 * ringAnimators, which hold each ring's pending start and running set.
 */
package com.obdario.game.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

public class GameMatchRadarView extends RelativeLayout {

    /**
     * 涟漪环
     */
    private View[] rings = new View[4];

    /**
     * 涟漪环大小
     */
    private float ringSize;

    /**
     * 涟漪环缩放倍数
     */
    private float scaleFactor;

    /**
     * Pending delayed starts of the ring animations
     */
    private final Runnable[] ringStarters = new Runnable[4];

    /**
     * Running ring animations
     */
    private final AnimatorSet[] ringAnimators = new AnimatorSet[4];


    public GameMatchRadarView(Context context) {
        this(context, null);
    }

    public GameMatchRadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMatchRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ringSize = DensityUtils.dp2px(context,100);

        // At full scale a ring spans the screen width minus 10 dp; at density 3 on a 1080 px
        // screen, ringSize is 300 px and scaleFactor is (1080 - 30) / 300 = 3.5.
        scaleFactor = (ApplicationBase.screenWidth - DensityUtils.dp2px(context,10)) / ringSize;
    }
    
    /**
     * Call once per start; each call rebuilds the rings and starts new endless animators. The old
     * ones are cancelled first.
     */
    public void buildRings() {
        stopRingAnimations();
        removeAllViews();

        for (int index = 0; index < rings.length; index++) {
            ImageView view = new ImageView(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) ringSize, (int) ringSize);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(lp);
            view.setImageResource(R.drawable.game_match_radar_circle);
            addView(view);
            rings[index] = view;
        }

        startRingAnimations();
    }

    private void startRingAnimations() {
        for (int i=0;i<rings.length;i++) {
            if (rings[i] != null) {
                int finalI = i;
                
                // Each ring's X and Y scale go from 1 to scaleFactor while its alpha goes from 1
                // to 0, all three repeating forever over a 2000 ms cycle set on the AnimatorSet.
                Runnable starter = () -> {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(rings[finalI], "scaleX", new float[]{1, scaleFactor});
                    animator1.setRepeatCount(ObjectAnimator.INFINITE);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(rings[finalI], "scaleY", new float[]{1, scaleFactor});
                    animator2.setRepeatCount(ObjectAnimator.INFINITE);
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(rings[finalI], "alpha", new float[]{1, 0});
                    animator3.setRepeatCount(ObjectAnimator.INFINITE);
                    
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(2000);
                    set.play(animator1).with(animator2).with(animator3);
                    ringAnimators[finalI] = set;
                    set.start();
                };
                ringStarters[i] = starter;
                // Starts are staggered by 500 ms (0, 500, 1000, 1500), spreading the four rings
                // evenly over one 2000 ms cycle.
                rings[i].postDelayed(starter, i * 500);
            }
        }
    }

    private void stopRingAnimations() {
        for (int i = 0; i < rings.length; i++) {
            if (ringStarters[i] != null && rings[i] != null) {
                rings[i].removeCallbacks(ringStarters[i]);
                // A ring is detached before this view, so its start posted while attached is
                // removed through this view's handler.
                removeCallbacks(ringStarters[i]);
            }
            // A null starter marks the ring as stopped, which onAttachedToWindow checks before
            // restarting.
            ringStarters[i] = null;
            if (ringAnimators[i] != null) {
                ringAnimators[i].cancel();
                ringAnimators[i] = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when rings exist and were stopped by a detach; a fresh buildRings has
        // already set the starters, so no second set begins.
        if (rings[0] != null && ringStarters[0] == null) {
            startRingAnimations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super so the pending starts and endless animators do not outlive the
        // view's attachment.
        stopRingAnimations();
        super.onDetachedFromWindow();
    }

}
