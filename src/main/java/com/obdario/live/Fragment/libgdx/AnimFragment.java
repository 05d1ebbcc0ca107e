/*
 * Hosts a libgdx view that plays a gift animation on a transparent surface above the window. When
 * the view is created, setupAnimator builds a GiftAnimator from the gift and callback set
 * beforehand, wraps it in a GL view and adds it to a container that takes all touches. setGift and
 * setListener therefore take effect only if they are called before the fragment's view is created.
 */
package com.obdario.live.Fragment.libgdx;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidxFragmentApplication;
import com.obdario.R;
import com.obdario.live.entity.LiveGift;

public class AnimFragment extends AndroidxFragmentApplication {
    GiftAnimator animator;
    private InterceptableViewGroup interceptView;
    private LiveGift gift;
    private View rootView = null;
    private AnimationCallback listener;


    /** Creates the libgdx view for the given listener with an 8-bit RGBA config and a
     * translucent surface placed on top of the window.
     *
     * @param listener      the {@link ApplicationListener} implementing the program logic
     * @return              the created {@link View} */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View createGlView(ApplicationListener listener) {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.a = 8;
        config.b = 8;
        config.g = 8;
        config.r = 8;
        View v = initializeForView(listener, config);
        // The GL surface is made translucent and placed above other surfaces only when the created
        // view is a SurfaceView.
        if (v instanceof SurfaceView) {
            GLSurfaceView glView = (GLSurfaceView)graphics.getView();
            glView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            glView.setZOrderMediaOverlay(true);
            glView.setZOrderOnTop(true);
        }
        return v;
    }

    /**
     * Called from onViewCreated. It reads the current gift and listener, so values set later do
     * not reach this animator.
     */
    public void setupAnimator() {
        animator = new GiftAnimator();
        animator.setGift(gift);
        animator.setListener(listener);
        View v = createGlView(animator);
        interceptView = rootView.findViewById(R.id.container);
        // The container intercepts every touch, so the GL view and any other children receive
        // none.
        interceptView.setIntercept(true);
        interceptView.addView(v);
        Gdx.input.setCatchBackKey(false);    //libgdx 中Gdx.input.setCatchBackKey(true);才是屏蔽返回键
    }

    public void startAnimation() {
        // Needs setupAnimator to have run and the animator's create() to have built its animation
        // state. create() already starts one play by itself.
        animator.playAnimation();
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lf_layout_giftparticle, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Runs after onCreateView has assigned rootView, which setupAnimator searches for the
        // container.
        setupAnimator();
    }

    public void setGift(LiveGift gift) {
        this.gift = gift;
    }

    public void setListener(AnimationCallback listener) {
        this.listener = listener;
    }



    public interface AnimationCallback {
        void start();
        void end();
    }
}
