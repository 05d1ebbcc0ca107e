/*
 * Lottie view that loads an animation by URL. It first tries the JSON string stored in
 * PreferenceStore under that URL. If that string yields no composition, it downloads the JSON with
 * OkHttp and hands the response to LottieResponseCallback, which caches the JSON and applies the
 * result later on the main thread. The cached path runs synchronously on the caller's thread,
 * while the network path is asynchronous and honours the delay.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LottieImageView extends LottieAnimationView {

    public static final String TAG = "LottieImageView";

    public LottieImageView(Context context) {
        super(context);
        init();
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Defaults to autoplay.
     */
    public void loadAnimation(String url, int delayTime) {
        loadAnimation(url, delayTime, true);
    }

    public void loadAnimation(String url) {
        // No delay and autoplay.
        loadAnimation(url, 0);
    }

    public void loadAnimation(String url, int delayTime, boolean canplay) {
        Logger2.log(TAG,"自动播放:"+canplay);
        // The URL serves both as the PreferenceStore key for the stored JSON and as the Lottie
        // cache key for the parsed composition.
        LottieResult<LottieComposition> lottieResult = LottieCompositionFactory.fromJsonStringSync(PreferenceStore.getInstance().getString4(url), url);

        if (lottieResult.getValue() != null) {
            setComposition(lottieResult.getValue());
            if (canplay) {
                playAnimation();
            } else {
                // Progress 1f shows the final frame instead of playing the animation.
                setProgress(1f);
                Logger2.log(TAG,"取缓存加载 显示最后一桢");
            }

            Logger2.log(TAG, "取缓存加载就ok");
        } else {
            Logger2.log(TAG, "取缓存没数据，在线加载");
            // delayTime only matters on this network path; a cache hit applies the composition at
            // once with no delay.
            Request request = new Request.Builder().url(url).build();
            // A new OkHttpClient is built for each call.
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            call.enqueue(new LottieResponseCallback(LottieImageView.this, url, canplay, delayTime));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            // rendering failures are ignored
        }
    }
}
