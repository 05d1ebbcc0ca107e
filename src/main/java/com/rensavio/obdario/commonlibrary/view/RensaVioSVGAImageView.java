package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * 项目统一使用的 SVGA 动画控件，封装停止、清空与释放。
 * With setClearsAfterDetached(true) the animation is stopped and its frames cleared when the view
 * leaves the window.
 */
public class RensaVioSVGAImageView extends SVGAImageView {

    /**
     * Off by default; detaching then does only what SVGAImageView itself does.
     */
    private boolean clearsAfterDetached;

    public RensaVioSVGAImageView(Context context) {
        super(context);
    }

    public RensaVioSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RensaVioSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    /**
     * Stops and clears the current frame.
     */
    public void stopSvga() {
        stopAnimation(true);
    }

    /**
     * Stops, keeping or clearing the frame as setClearsAfterStop says.
     */
    public void stopSvgaAnimation() {
        stopAnimation();
    }

    /**
     * Stops and empties the view.
     */
    public void clearSvga() {
        stopAnimation(true);
        setImageDrawable(null);
    }

    /**
     * Stops, empties the view and drops the callback.
     */
    public void releaseAnimation() {
        // The callback is cleared before the stop, so any callback the stop would fire reaches no
        // listener.
        setCallback(null);
        clearSvga();
    }

    /**
     * Goes back to the first frame without playing.
     */
    public void resetAnimation() {
        // false keeps the view paused on frame 0.
        stepToFrame(0, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass handles detaching first; clearing afterwards leaves the view empty in
        // either case.
        super.onDetachedFromWindow();
        if (clearsAfterDetached) {
            clearSvga();
        }
    }
}
