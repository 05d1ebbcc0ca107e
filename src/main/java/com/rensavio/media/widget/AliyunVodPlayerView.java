/*
 * Each view creates one AliPlayer in init and shows it on a SurfaceView, whose lifecycle attaches
 * and detaches the player's display. The cover image covers the surface until the player reports
 * that rendering has started. It is then hidden and the event is forwarded to the optional
 * first-frame listener. setCoverUri and reset show the cover again, and destroy stops and releases
 * the player; the view never creates another one.
 */
package com.rensavio.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;

/**
 * 单个视频的播放控件：SurfaceView 上叠一层封面图，首帧渲染后隐藏封面。
 * setLocalSource 设置地址并开始准备，其余设置（自动播放、循环、音量、缓存）要在它之前调用。
 */
public class AliyunVodPlayerView extends RelativeLayout {
    public static final String TAG = "AliyunVodPlayerView";
    private SurfaceView surfaceView;
    private ImageView coverView;
    private AliPlayer player;
    /**
     * Read at each rendering-start event, so it can be set at any time before the first frame.
     */
    private IPlayer.OnRenderingStartListener firstFrameListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
        init();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The surface and the player use the application context; the cover uses the view's
        // context for image loading.
        surfaceView = new SurfaceView(getContext().getApplicationContext());
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the surface so that it draws above the video.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // Hides the cover before forwarding the event, so the listener already sees the
                // video uncovered.
                coverView.setVisibility(View.GONE);
                if (firstFrameListener != null) {
                    firstFrameListener.onRenderingStart();
                }
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player draws only while the surface exists; it is attached here and detached
                // in surfaceDestroyed.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Asks the player to redraw the current frame at the new surface size.
                player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
    }

    public void setCoverUri(String uri) {
        // Shows the cover straight away, even while a video is playing.
        coverView.setVisibility(View.VISIBLE);
        ImageLoadHelper.getInstance().display(getContext(), uri, coverView, 0);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setCirclePlay(boolean loop) {
        player.setLoop(loop);
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void setVideoScalingMode(IPlayer.ScaleMode scaleMode) {
        player.setScaleMode(scaleMode);
    }

    /**
     * 边播边缓存到 dir
     */
    public void initCache(String dir, boolean enable) {
        // Replaces any earlier cache setting; it takes effect for sources set after this call.
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = enable;
        cacheConfig.mDir = dir;
        player.setCacheConfig(cacheConfig);
    }

    /**
     * Same as initCache under another name.
     */
    public void setStoragePath(String dir, boolean enable) {
        initCache(dir, enable);
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        firstFrameListener = listener;
    }

    /**
     * Preparation starts immediately, so any setting made after this call may miss this source;
     * with auto-play on, playback starts once the source is prepared.
     */
    public void setLocalSource(UrlSource source) {
        player.setDataSource(source);
        player.prepare();
    }

    public void pause() {
        player.pause();
    }

    /**
     * Calls start, so it also plays a source that was prepared with auto-play off.
     */
    public void resume() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

    /**
     * 停止当前视频并显示封面，换新地址前调用
     */
    public void reset() {
        // Shows the cover again so that the next source stays hidden until its first frame.
        player.stop();
        coverView.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        player.stop();
        player.release();
    }
}
