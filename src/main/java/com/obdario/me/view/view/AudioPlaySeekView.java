/*
 * Shows audio playback as a bar whose inner image grows across the outer image, with an
 * elapsed-time label. setTimeLength must supply the length before startAnimation, which linearly
 * animates from 0 to that length and resizes the inner image on every frame. setProcess jumps the
 * bar to a percentage instead. The animator is stopped by cancelAnimation and when the view leaves
 * the window.
 */
package com.obdario.me.view.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.util.FormatUtils;

/**
 * 自定义进度条
 */
public class AudioPlaySeekView extends RelativeLayout {

    private ImageView innerImage;
    private ImageView outerImage;
    private TextView tvStartTime;

    private ValueAnimator progressAnimator;

    /**
     * Total length in milliseconds: it is used as the animator duration, and label values are
     * divided by 1000 before formatting.
     */
    private int duration = 0;

    public AudioPlaySeekView(Context context) {
        this(context, null);
    }

    public AudioPlaySeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlaySeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_baseinfo_audio_play, this);
        innerImage = findViewById(R.id.iv_audio_inner);
        outerImage = findViewById(R.id.iv_audio_outer);
        tvStartTime = findViewById(R.id.tv_audio_time_start);
    }

    /**
     * Does nothing while no positive length is set; otherwise restarts the run from 0.
     */
    public void startAnimation() {
        if (duration <= 0) {
            return;
        }

        if (progressAnimator == null) {
            // The outer width is read once, when the animator is first built, and every later run
            // reuses it.
            final int progressWidth = outerImage.getMeasuredWidth();
            progressAnimator = ValueAnimator.ofFloat(0, duration);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                // Example: outer width 300 px, duration 10000, value 2500 gives an inner width of
                // 75 px.
                innerImage.getLayoutParams().width = (int) (progressWidth * value / duration);
                // Adding 200 ms before the truncating divide rounds values just under a whole
                // second up, e.g. 9850 shows 10 s.
                tvStartTime.setText(FormatUtils.formatMinutesSeconds((long) (value + 200) / 1000));
                innerImage.requestLayout();
            });
        }
        progressAnimator.setDuration(duration);
        // The duration and range are reset on each call because setTimeLength may have changed the
        // length since the animator was built.
        progressAnimator.setFloatValues(0, duration);
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    /**
     * At 0 or 100 the run is stopped and the label shows the full length. Otherwise, e.g. width
     * 300 with process 40, the inner image becomes 120 px.
     */
    public void setProcess(int process) {
        if (process == 0 || process == 100) {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            tvStartTime.setText(FormatUtils.formatMinutesSeconds((long) (duration/1000)));
        }
        ViewGroup.LayoutParams layoutParams = innerImage.getLayoutParams();
        if (process <= 0) {
            layoutParams.width = 0;
        } else if (process >= 100) {
            layoutParams.width = outerImage.getMeasuredWidth();
        } else {
            layoutParams.width = outerImage.getMeasuredWidth() * process / 100;
        }
        innerImage.setLayoutParams(layoutParams);
    }

    public void setStartText(int startTime) {
        tvStartTime.setText(FormatUtils.formatMinutesSeconds(startTime));
    }

    public void setTimeLength(int length) {
        this.duration = length;
    }

    public void cancelAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

}
