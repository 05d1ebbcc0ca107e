/*
 * Builds a full-size video view with a hidden close button and an optional title, and drives a
 * one-second tick chain through run. The owner sets the listener and then calls start. start loads
 * and starts params.path, reports prepared and shown, and posts the first tick. Each tick raises
 * progress and reports it until params.maxLength is reached. Clicks on the video and on the close
 * button go to the listener, and every callback is skipped while no listener is set.
 */
package com.zj.zjsdkplug.internal.rewardview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zj.zjsdkplug.internal.reward2.PageParams;

/**
 * The plug-in's own reward page: plays the page's video, tells the listener its progress each
 * second, and shows a close button once the skip time has passed.
 */
public class RewardAdView extends FrameLayout implements Runnable {

    private final PageParams params;
    private final VideoView video;
    private final TextView skip;
    private AdInteractionListener listener;
    /**
     * Seconds counted by run. It starts at 0 and can be moved by setProgress, so the next tick
     * reports that value plus one.
     */
    private int progress;

    public RewardAdView(Activity activity, boolean muted, PageParams params, boolean showTitle) {
        super(activity);
        this.params = params;
        video = new VideoView(activity);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        skip = new TextView(activity);
        skip.setText("×");
        // Stays hidden until showSkipButton is called; nothing in this view shows it by itself.
        skip.setVisibility(View.GONE);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        if (showTitle && params.title != null) {
            TextView title = new TextView(activity);
            title.setText(params.title);
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        }
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    public void setInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void start() {
        try {
            video.setVideoPath(params.path);
            video.start();
        } catch (Throwable e) {
            if (listener != null) {
                listener.onError(993007, "play error " + e);
            }
            return;
        }
        if (listener != null) {
            listener.onPrepared(0);
            listener.onShow();
        }
        // Removing a pending tick first keeps a repeated start from running two tick chains at
        // once, which would count two per second.
        removeCallbacks(this);
        postDelayed(this, 1000);
    }

    @Override
    public void run() {
        progress++;
        if (listener != null) {
            listener.onProgress(progress);
        }
        // Example: with maxLength 15, the fifteenth tick reports progress 15, then
        // onVideoComplete, and posts no further tick. A maxLength of 0 or less never ends the
        // chain.
        if (progress >= params.maxLength && params.maxLength > 0) {
            if (listener != null) {
                listener.onVideoComplete();
            }
            return;
        }
        postDelayed(this, 1000);
    }

    public int getRewardDuration() {
        return params.duration;
    }

    public int getSkipDuration() {
        return params.duration;
    }

    public void showSkipButton() {
        skip.setVisibility(View.VISIBLE);
    }

    public String getClickUrl() {
        return params.extra;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public interface AdInteractionListener {

        default void onError(int errorCode, String message) { }

        default void onProgress(int currentDuration) { }

        default void onPrepared(int videoSize) { }

        default void onVideoComplete() { }

        default void onShow() { }

        default void onAdClick() { }

        default void onClose() { }
    }
}
