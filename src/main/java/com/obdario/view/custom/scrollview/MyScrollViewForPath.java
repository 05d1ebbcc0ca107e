/*
 * Stretches a panel view when the user drags down while this scroll view rests at its top, then
 * animates the panel back to its captured height on release. bindViews must run before the first
 * touch, because dispatchTouchEvent and computeScroll read headerView, panelView and contentView.
 * ACTION_DOWN captures the panel geometry and builds a ScrollDamper, ACTION_MOVE turns the damped
 * drag into panel height and content top margin, and ACTION_UP starts the Scroller that
 * computeScroll steps each frame. onScrollChanged keeps atTop current, and every touch still
 * reaches the parent dispatch.
 */
package com.obdario.view.custom.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.obdario.common.view.XScrollView;
import com.obdario.control.tools.AppLogs;

/**
 * A scroll view that stretches the panel view when the content is pulled down at the top,
 * and springs it back to its original height on release.
 */
public class MyScrollViewForPath extends XScrollView {
    private static final String TAG = "MyScrollViewForPath";
    private Context context;
    /** Default duration to use for a settle scroller (in ms) */
    static final int ANIMATION_DURATION = 200;
    /**
     * Drives the spring-back animation, and its isFinished state also decides whether
     * dispatchTouchEvent runs the stretch logic at all.
     */
    private Scroller scroller;
    /** Dimensions of various regions in the viewgroup. */
    int containerHeight, viewWidth, viewHeight;
    float downX, downY;
    /** Home position of the panel. */
    int initialLeft, initialBottom;
    /**
     * Set true on release and false by any move that can stretch, so computeScroll only forces the
     * panel height during a spring-back.
     */
    boolean animating;
    View headerView, panelView, contentView;
    /**
     * Content layout params from bindViews, restored on each animation frame to undo the top
     * margin applied while dragging.
     */
    FrameLayout.LayoutParams savedLayoutParams;
    ScrollDamper damper;
    int offset;
    /**
     * Latest touch position, refreshed only while atTop is true, so otherwise it keeps the last
     * position seen at the top.
     */
    float lastX2, lastY2;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            panelView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight));
        }
    };

    /**
     * Must be called before any touch arrives, since the touch and scroll code reads these views
     * without null checks.
     */
    public void bindViews(View headerView, View panelView, View contentView) {
        this.headerView = headerView;
        this.panelView = panelView;
        this.contentView = contentView;
        savedLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true while the animation runs and updates the current
        // values, so y steps from the released panel bottom toward viewHeight.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            // Positions the panel directly at this frame's height, giving immediate visual
            // feedback without waiting for a layout pass.
            panelView.layout(0, 0, viewWidth, y);
            contentView.setLayoutParams(savedLayoutParams);
            if (!scroller.isFinished() && animating) {
                panelView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight));
            }
            // Requests another frame, which calls computeScroll again until the scroller reports
            // it is done.
            invalidate();
        }
    }

    float previousY = 0;
    float lastOffset = 0;
    boolean atTop = true;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
       

        AppLogs.logWarning("111"+scroller.isFinished());
        // While the spring-back animation runs, touches take the normal dispatch path and
        // skip the stretch logic, so a new drag cannot restart the damper mid-animation.
        if (!scroller.isFinished()) {
            boolean handled = super.dispatchTouchEvent(ev);
            AppLogs.logWarning("222" + handled);
            return handled;
        }
        if (atTop) {
            lastX2 = ev.getX();
            lastY2 = ev.getY();
        }
        int scrollViewTop = headerView.getTop();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialLeft = panelView.getLeft();
                initialBottom = panelView.getBottom();
                viewWidth = this.getWidth();
                containerHeight = this.getHeight();
                viewHeight = panelView.getHeight();
                downX = lastX2;
                downY = lastY2;
                // The damper's top is the panel bottom at press time; for a 100 px downward drag,
                // dampedTop gives that bottom plus 40 and dampDelta gives 40.
                damper = new ScrollDamper(panelView.getLeft(), panelView.getBottom(), panelView.getLeft(), panelView.getBottom() + 200);
                break;
            case MotionEvent.ACTION_MOVE:

                // Change in raw Y since the previous event, since previousY is updated at the end
                // of every dispatch.
                int offset_i = (int) (lastY2 - previousY);
                if (scrollCallback != null)
                    scrollCallback.onDragOffset(offset_i);
                if (headerView.isShown() && headerView.getTop() >= 0 && atTop) {
                    if (damper != null) {
                        int top = damper.dampedTop(lastY2 - downY);
                        // Applies the stretch only between the original bottom and 200 px past the
                        // header bottom, so upward drags and overstretching leave the panel
                        // unchanged; with initialBottom 300 and a 100 px drag, top 340 is
                        // accepted.
                        if (top >= initialBottom && top <= headerView.getBottom() + 200) {
                            panelView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, top));
                            int margin = damper.dampDelta(lastY2 - downY);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            layoutParams.gravity = Gravity.NO_GRAVITY;
                            // Shifts the content down by the same damped distance so it stays
                            // below the stretched panel.
                            layoutParams.topMargin = margin;
                            contentView.setLayoutParams(layoutParams);
                        }
                    }
                    animating = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollCallback != null)
                    scrollCallback.onDragOffset(-140);
                animating = true;
                // Animates x back to 0 and the bottom back to viewHeight over 200 ms; a bottom of
                // 340 with viewHeight 300 gives dy of -40.
                scroller.startScroll(panelView.getLeft(), panelView.getBottom(), 0 - panelView.getLeft(), viewHeight - panelView.getBottom(), ANIMATION_DURATION);
                invalidate();
                break;
            default:
                break;
        }
        previousY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    public MyScrollViewForPath(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(this.context);
    }

    public MyScrollViewForPath(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        scroller = new Scroller(this.context);
    }

    public MyScrollViewForPath(Context context) {
        super(context);
        this.context = context;
        scroller = new Scroller(this.context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        AppLogs.logByLevel(Log.INFO, TAG, "t: " + t + " --- oldt: " + oldt);
        // The view counts as at the top only when both the new and the previous scroll offsets are
        // zero.
        if (t == 0 && oldt == 0 ) {
            atTop = true;
        } else {
            atTop = false;
        }
        if (scrollCallback != null)
            scrollCallback.onScrollChanged2(l, t, oldl, oldt);
    }

    /**
     * scrollChanged的回调方法
     *
     */
    public interface ScrollChangeCallback {
        void onRelease();

        void onScrollChanged2(int l, int t, int oldl, int oldt);

        void onDragOffset(int lastYOffset);
    }

    /**
     * scrollChanged的回调方法
     */
    private ScrollChangeCallback scrollCallback;

    /**
     * 设置scrollChanged的回调方法
     */
    @Override
    public void setScrollChangeCallback(ScrollChangeCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }


}
