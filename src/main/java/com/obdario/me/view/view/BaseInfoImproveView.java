/*
 * Shows a completion percentage as an inner bar over an outer bar, with a text label. setProcess
 * jumps straight to a value, while animateToProcess clamps the target to 0..100 and eases toward
 * it over 300 ms. currentProcess holds the last settled value; it is the starting point of each
 * animation and is updated when the animation ends or is cancelled.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;

/**
 * 进度条
 */
@SuppressLint("SetTextI18n")
public class BaseInfoImproveView extends RelativeLayout {

    private ImageView innerImage;
    private ImageView outerImage;
    private TextView tvProcess;

    /**
     * The last settled percentage, used as the start of the next animation and to skip requests
     * that would not change anything.
     */
    private float currentProcess = 0.f;

    private ValueAnimator progressAnimator;

    public BaseInfoImproveView(Context context) {
        this(context, null);
    }

    public BaseInfoImproveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseInfoImproveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setProcess(int process) {
        ViewGroup.LayoutParams layoutParams = innerImage.getLayoutParams();
        if (process <= 0) {
            layoutParams.width = 0;
            tvProcess.setText("0%");
        } else if (process >= 100) {
            // At 100 the bar matches the parent width instead of using the measured outer width.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tvProcess.setText("100%");
        } else {
            // Example: an outer width of 300 px at 37 percent gives 300 * 37 / 100 = 111 px.
            layoutParams.width = outerImage.getMeasuredWidth() * process / 100;
            tvProcess.setText(process + "%");
        }
        innerImage.setLayoutParams(layoutParams);
        currentProcess = process;
    }

    /**
     * Built lazily and shared by every animation; it runs from 0 to 1, and each frame maps that
     * fraction onto the current-to-target range.
     */
    private void initAnimator() {
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
            progressAnimator.setDuration(300);
            progressAnimator.setFloatValues(0, 1);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_baseinfo_improve_view, this);
        outerImage = findViewById(R.id.iv_improve_outer);
        innerImage = findViewById(R.id.iv_improve_inner);
        tvProcess = findViewById(R.id.tv_process);
    }

    public void animateToProcess(int process) {
        if (process <= 0) {
            process = 0;
        } else if (process >= 100) {
            process = 100;
        }

        final float target = process;

        // Equal targets return early, so the animator is never started for a no-op.
        if (target == currentProcess) {
            return;
        }

        initAnimator();

        // If an animation is already running, the new target is dropped rather than queued.
        if (!progressAnimator.isRunning()) {
            final int progressWidth = outerImage.getMeasuredWidth();
            ViewGroup.LayoutParams layoutParams = innerImage.getLayoutParams();
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Example: from 20 toward 60 at fraction 0.5, temp is 40; the int cast
                    // truncates partial percentages.
                    int temp = (int) (currentProcess + (target - currentProcess) * value);
                    // With an outer width of 300 px, temp 40 gives a width of 120 px.
                    layoutParams.width = (int) (progressWidth * temp / 100f);
                    innerImage.setLayoutParams(layoutParams);
                    tvProcess.setText(temp + "%");
                }
            });
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Commits the target once the run finishes, so the next call starts from where
                    // the bar stopped.
                    currentProcess = target;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    currentProcess = target;
                }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            progressAnimator.start();
        }
    }
}
