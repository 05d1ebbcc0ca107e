/*
 * Wraps VideoView so that MediaPlayer events reach a single VideoListener. When trackProgress is
 * set, a ticker on the main thread also reports the remaining seconds during playback. The caller
 * sets the source with setVideo, which goes through the video cache proxy when one exists.
 * onPrepared then stores the MediaPlayer and the duration and sets prepared, which playFrom
 * requires before it will seek and start. The mute state lives in a field and is applied again at
 * each start, and releaseResources stops the ticker, playback and callbacks.
 */
package com.garlaren.dsp.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.VideoView;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.common.util.ErrorLogger;
import com.garlaren.dsp.internal.cache.VideoCacheProxy;

@SuppressLint("ViewConstructor")
public class VideoPlayerView extends VideoView {


    public MediaPlayer mediaPlayer;
    public VideoListener listener = null;
    public boolean muted = false;
    public boolean prepared;
    public boolean prepareNotified;
    public int videoDuration;
    public int waitTicks;
    /**
     * This handler runs on the main looper. The ticker and every removeCallbacksAndMessages(null)
     * call treat it as holding nothing but the ticker.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public final boolean trackProgress;
    /**
     * While playing, this reports the remaining time every 500 ms. While not playing, it checks
     * again once a second, and after five misses it clears the handler and stops until playFrom
     * posts it again.
     */
    public final Runnable progressTicker = new Runnable() {

        public void run() {
            int remainedMillis;
            try {
                if (listener == null) {
                    return;
                }
                if (isPlaying()) {
                    waitTicks = 0;
                    int currentPosition = getCurrentPosition();
                    int durationMillis = getDuration();
                    // With duration 15000 and position 3200, 11800 ms remain, and integer division
                    // gives onProgress 11. A negative remainder falls through and stops the
                    // ticker.
                    remainedMillis = durationMillis - currentPosition;
                    listener.onProgress(remainedMillis / 1000);
                    if (remainedMillis >= 0) {
                        handler.postDelayed(this, 500);
                        return;
                    }
                } else {
                    // The comparison uses the value before the increment, so counts 0 through 4
                    // post again and the sixth idle call stops the ticker.
                    if (waitTicks++ < 5) {
                        handler.postDelayed(this, 1000);
                        return;
                    } else {
                        waitTicks = 0;
                    }
                }
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable throwable) {
                if (Dsp.isDebugLogEnable()) {
                    Log.e("IPDDsp", "video runnable error", throwable);
                }
            }
        }
    };

    public VideoPlayerView(Context context, boolean trackProgress) {
        super(context);
        this.trackProgress = trackProgress;
        initListeners();
    }

    public void focusIfNotPrepared() {
        if (!prepared) {
            requestFocus();
        }
    }

    /**
     * Does nothing until onPrepared has fired. Mute is applied again here because setMute reaches
     * the MediaPlayer only once it is known. Pending ticks are cleared first so only one ticker
     * runs.
     */
    public void playFrom(int mseconds) {
        if (prepared) {
            setVisibility(VISIBLE);
            seekTo(mseconds);
            setMute(muted);
            start();
            if (trackProgress) {
                waitTicks = 0;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(progressTicker, 100);
            }
        }
    }

    public int pauseAndGetPosition() {
        // The position is read before pausing, so it is the point where playback stopped.
        int position = getCurrentPosition();
        pause();
        return position;
    }

    /**
     * 释放内部视频资源
     */
    public void releaseResources() throws Throwable {
        // Every teardown step runs even when an earlier one fails. The last failure from the
        // handler or VideoView steps is thrown again at the end, while a failure in stopping
        // through the stored MediaPlayer is only logged.
        Throwable ex = null;
        try {
            // The handler is cleared first so the ticker cannot run against a stopped player.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        } catch (Throwable t) {
            ex = t;
        }
        if (null != mediaPlayer) {
            try {
                stopPlayback();
                mediaPlayer = null;
            } catch (Throwable t) {
                if (Dsp.isDebugLogEnable()) {
                    Log.w("IPDDsp", "VideoView.release", t);
                }
            }
        }
        try {
            stopPlayback();
            setOnCompletionListener(null);
            setOnPreparedListener(null);
            listener = null;
            suspend();
        } catch (Throwable t) {
            ex = t;
        }

        if (null != ex) {
            throw ex;
        }
    }

    // 内部监听
    public final void initListeners() {
        //准备好
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                prepared = true;
                mediaPlayer.setLooping(false);
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                VideoPlayerView.this.mediaPlayer = mediaPlayer;
                // Stored in seconds, so 15300 ms becomes 15, whereas getPlayDuration returns
                // milliseconds.
                videoDuration = mediaPlayer.getDuration() / 1000;
                // This flag makes onPrepared2 fire at most once, even if the player prepares
                // again. It is set even when no listener is attached, so a listener added later
                // never receives the call.
                if (prepareNotified) {
                    return;
                }
                prepareNotified = true;
                if (listener != null) {
                    listener.onPrepared2(videoDuration);
                }
            }
        });
        //播放完成
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (listener != null) {
                    listener.onCompletion2();
                }
            }
        });
        //播放错误
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                //错误码
                if (Dsp.isDebugLogEnable()) {
                    Log.e("IPDDsp", "VideoView.onVideoError.what = " + what + " & extra = " + extra);
                }
                // Errors after preparation are only logged, not reported.
                if (!prepared && listener != null) {
                    listener.onError2(what, String.valueOf(extra));
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener.
                return true;
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                // Any info event turns the background transparent. Returning false leaves the
                // default handling in place.
                VideoPlayerView.this.setBackgroundColor(Color.TRANSPARENT);
                return false;
            }
        });
    }

    public int getPlayDuration() {
        return getCurrentPosition();
    }

    public int getVideoDuration() {
        return videoDuration;
    }


    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    /**
     * 设置静音
     *
     * @param muted 是否静音
     */
    public void setMute(boolean muted) {
        this.muted = muted;
        // The flag is always saved for playFrom. The volume change and the onMuteChanged callback
        // happen only after preparation and only in tracking mode.
        if (null == mediaPlayer || !trackProgress) {
            return;
        }
        try {
            if (muted) {
                mediaPlayer.setVolume(0f, 0f);
            } else {
                mediaPlayer.setVolume(1f, 1f);
            }
        } catch (Throwable error) {
            ErrorLogger.log(error);
        }
        if (null != listener) {
            listener.onMuteChanged(muted);
        }

    }

    public void setVideo(String mp4Path) {
        // When there is no proxy instance, the path is played directly.
        VideoCacheProxy proxy = VideoCacheProxy.getInstance();
        if (null != proxy) {
            mp4Path = proxy.getProxyUrl(mp4Path);
        }
        setVideoPath(mp4Path);
    }


    /**
     * Times are whole seconds: onProgress receives the seconds remaining and onPrepared2 the
     * duration. onError2 receives the MediaPlayer what code and the extra code as text.
     */
    public interface VideoListener {
        void onProgress(int time);

        void onError2(int code, String msg);

        void onMuteChanged(boolean muted);

        void onPrepared2(int duration);

        void onCompletion2();
    }
}
