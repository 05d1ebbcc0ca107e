package com.rensavio.obdario.commonlibrary.view.lottie;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 公共库中的 Lottie 动画控件，加载与缓存由 {@link com.obdario.view.LottieImageView} 完成。
 */
public class LottieImageView extends com.obdario.view.LottieImageView {

    public LottieImageView(Context context) {
        super(context);
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the animation of this url (cached or downloaded) and plays it.
     */
    public void playFromUrl(String url) {
        // All loading goes through the inherited loadAnimation. This subclass holds no state of
        // its own.
        loadAnimation(url);
    }

    /**
     * Makes the same call as playFromUrl, so the two methods behave identically.
     */
    public void setAnimationUrl(String url) {
        loadAnimation(url);
    }
}
