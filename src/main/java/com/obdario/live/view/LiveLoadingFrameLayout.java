/*
 * Shows a start-of-stream loading indicator: two ImageViews with the same drawable, each running
 * its own animation resource. The animating flag makes startAnimation and stopAnimation do nothing
 * when already in that state, so repeated calls neither restart the animations nor clear them
 * twice. startLoading and stopLoading pair the animations with showing the view and removing it
 * from the layout.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdario.R;

/**
 * 开播loading动画
 */
public class LiveLoadingFrameLayout extends FrameLayout {
    private LayoutInflater inflater;
    private Context context;
    /**
     * 气泡移动动画
     */
    Animation firstAnimation = null;
    /**
     * 气泡移动动画
     */
    Animation secondAnimation;
    private ImageView loadingView1;
    private ImageView loadingView2;
    private boolean animating = false;

    public LiveLoadingFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * context is set before initViews, which loads both animations with it.
     */
    public LiveLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflated against this for its layout params, but attached only by addView at the end.
        View view = inflater.inflate(R.layout.live_loading_view, this, false);
        loadingView1 = (ImageView) view.findViewById(R.id.iv_loading1);
        loadingView2 = (ImageView) view.findViewById(R.id.iv_loading2);
        firstAnimation = AnimationUtils.loadAnimation(context, R.anim.home_animation);
        loadingView1.setBackgroundResource(R.drawable.ms_live_load);
        secondAnimation = AnimationUtils.loadAnimation(context, R.anim.home_animation2);
        loadingView2.setBackgroundResource(R.drawable.ms_live_load);
        loadingView2.setVisibility(View.VISIBLE);
        addView(view);
    }

    public void startAnimation() {
        // A second start while running returns here, so the animations do not restart from the
        // beginning.
        if (animating) {
            return;
        }
        animating = true;

        loadingView1.startAnimation(firstAnimation);
        loadingView2.startAnimation(secondAnimation);
    }

    public void stopAnimation() {
        if (!animating) {
            return;
        }

        animating = false;

        loadingView1.clearAnimation();
        loadingView2.clearAnimation();
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        startAnimation();
    }

    public void stopLoading() {
        stopAnimation();
        // The animations are cleared before the view is hidden with GONE.
        setVisibility(GONE);
    }
}
