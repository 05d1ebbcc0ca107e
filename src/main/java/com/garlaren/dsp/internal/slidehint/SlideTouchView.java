/*
 * Captures touches over the hint, draws a translucent white trail behind the finger and reports
 * the gesture to one OnSlideTouchListener. Every event goes to a GestureDetector first. A tap it
 * recognises is sent to onSingleTapUp and handling stops there. Other events build the trail path
 * and, when the finger lifts, report the start and end points through onSlideEnd.
 */
package com.garlaren.dsp.internal.slidehint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garlaren.dsp.common.util.DensityUtil;

/**
 * 用于捕获触摸事件的View
 */
@SuppressLint("AppCompatCustomView")
public class SlideTouchView extends ImageView {
    /**
     * Trail of the current gesture, rebuilt on each down and cleared on up; onDraw strokes it over
     * the image with a 15 dp round-capped line.
     */
    public final Path path = new Path();
    public final Paint paint = new Paint();
    /**
     * Gesture start, reported as the first coordinate pair of onSlideEnd.
     */
    public float startX;
    public float startY;

    public void setOnSlideTouchListener(OnSlideTouchListener listener) {
        this.listener = listener;
    }

    public interface OnSlideTouchListener {
        void onSlideEnd(float ex,float ey,float x, float y);

        void onSingleTapUp(MotionEvent e);
    }

    public OnSlideTouchListener listener;

    public SlideTouchView(Context context) {
        super(context);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtil.dp2px(context,15));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#66FFFFFF"));
        paint.setDither(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false lets the down event fall through to onTouchEvent's own switch,
                // which starts the trail.
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Claiming the tap makes onTouchEvent return before its ACTION_UP case, so a tap
                // never also triggers onSlideEnd; without a listener it returns false and the up
                // event falls through to the path reset.
                if (listener != null) {
                    listener.onSingleTapUp(e);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

    }

    public final GestureDetector gestureDetector;

    /**
     * Last point added to the path, used as the anchor for the next curve segment.
     */
    public float lastX;
    public float lastY;

    public final void smoothLineTo(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Skips moves of 3 px or less on both axes without moving the anchor, so small steps add
        // up until one axis passes 3.
        if (dx > 3 || dy > 3) {
            // Uses the previous point as the control and the midpoint as the end to get a smooth
            // curve; e.g. last (10,10) and new (20,14) give quadTo(10,10,15,12).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The detector sees every event first, and a true result ends handling here.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clears the previous trail so each gesture starts a new path at the down point.
                path.reset();
                startX = event.getX();
                startY = event.getY();
                lastX = startX;
                lastY = startY;
                path.moveTo(startX,startY);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                smoothLineTo(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Clears the trail on lift, before the listener reacts to the slide.
                path.reset();
                invalidate();
                if (listener != null) {
                    listener.onSlideEnd(startX, startY, event.getX(), event.getY());
                }
                break;
        }
        // Always consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

}
