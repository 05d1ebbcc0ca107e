/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served on Maven Central; an animation
 * renderer, not rebuilt here: an ImageView that plays an SVGADrawable's frames in time (its frame
 * rate, its loop count), telling the SVGACallback of each step, repeat, pause and end. The frames
 * themselves are not drawn.
 */
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Playback runs through one ValueAnimator field that counts frame indices, while the SVGADrawable
 * holds the current frame. Every start, stop, pause, clear or step first cancels the running
 * animator through stopRunning. The canceled flag in the listener then keeps that cancel from
 * firing onFinished.
 */
public class SVGAImageView extends ImageView {

    public enum FillMode {
        Backward, Forward
    }

    private int loops;
    private boolean clearsAfterStop = true;
    private boolean interceptDetachedFromWindow = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private SVGAClickAreaListener clickAreaListener;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How often to play; 0 or less plays on until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    /** Whether leaving the window stops the animation. */
    public void setInterceptDetachedFromWindow(boolean intercept) {
        this.interceptDetachedFromWindow = intercept;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /**
     * In this stub the listener is stored but never called, so taps on named areas go unreported,
     * unlike SVGAPlayer, which passes the tapped area's key to it.
     */
    public void setOnAnimKeyClickListener(SVGAClickAreaListener listener) {
        this.clickAreaListener = listener;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    public void startAnimation() {
        final SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        stopRunning();
        drawable.cleared = false;
        final int frames = Math.max(drawable.videoItem.frames, 1);
        int fps = Math.max(drawable.videoItem.fps, 1);
        animator = ValueAnimator.ofInt(0, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(frames * 1000L / fps);
        animator.setRepeatCount(loops > 0 ? loops - 1 : ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frame = (Integer) animation.getAnimatedValue();
                drawable.setCurrentFrame(frame);
                if (callback != null) {
                    callback.onStep(frame, (frame + 1) / (double) frames);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                animator = null;
                if (fillMode == FillMode.Backward) {
                    drawable.setCurrentFrame(0);
                }
                if (clearsAfterStop) {
                    drawable.cleared = true;
                    invalidate();
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator.start();
    }

    /** startAnimation. */
    public void e() {
        startAnimation();
    }

    /** pauseAnimation: stops where it is. */
    public void d() {
        stopRunning();
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        stopRunning();
        SVGADrawable drawable = svgaDrawable();
        if (clear && drawable != null) {
            drawable.cleared = true;
            invalidate();
        }
        if (callback != null) {
            callback.onFinished();
        }
    }

    /** stopAnimation. */
    public void f() {
        stopAnimation();
    }

    /** clear: stops and empties the view. */
    public void b() {
        stopRunning();
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) {
            drawable.cleared = true;
        }
        setImageDrawable(null);
    }

    /** isAnimating. */
    public boolean c() {
        return animator != null && animator.isRunning();
    }

    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        stopRunning();
        drawable.setCurrentFrame(Math.max(0, Math.min(frame, drawable.videoItem.frames - 1)));
        if (andPlay) {
            startAnimation();
            if (animator != null && drawable.videoItem.frames > 0) {
                animator.setCurrentFraction(frame / (float) drawable.videoItem.frames);
            }
        }
    }

    /** stepToFrame. */
    public void a(int frame, boolean andPlay) {
        stepToFrame(frame, andPlay);
    }

    private void stopRunning() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (interceptDetachedFromWindow) {
            stopAnimation(clearsAfterStop);
        }
    }
}
