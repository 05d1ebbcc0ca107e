/*
 * Turns touches into press callbacks. Every press-down reports onClick and starts a one-second
 * timer; if the finger neither moves more than TOUCH_SLOP pixels nor lifts before it fires,
 * onLongPress is reported. onLongPressEnd follows a move past the slop, or a lift or cancel after
 * the long press fired. The flags moved, released and longPressTriggered are shared between
 * dispatchTouchEvent and the delayed runnable, which checks them again when it runs.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;

public class GiftLongPressView extends CommonStateListenerView {

    public static final String TAG = "GiftLongPressView";

    /**
     * 用来计算手指滑动的距离。
     */
    private int downX, downY;

    /**
     * 记录当前手指是否移动
     */
    private boolean moved;

    /**
     * 记录当前手指是松开
     */
    private boolean released;


    /**
     * 判定为滑动的阈值，单位是像素
     */
    private static final int TOUCH_SLOP = 20;

    /**
     * 长按事件监听器
     */
    private LongPressListener longPressListener;

    /**
     * 计时器
     */
    private Handler handler = new Handler();

    /**
     * Chooses where schedulePress posts the timer: the view's own queue while attached, the
     * handler otherwise.
     */
    private boolean attached;

    private Runnable longPressRunnable;

    /**
     * Set only when the runnable fires; a lift or cancel reports onLongPressEnd only while it is
     * true.
     */
    private boolean longPressTriggered = false;

    public GiftLongPressView(@NonNull Context context) {
        this(context, null);
    }

    public GiftLongPressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLongPressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initRunnable();
    }

    private void initRunnable() {
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                // Checks the flags itself, so a press that moved or lifted during the delay never
                // reports a long press.
                if (!moved && !released && longPressListener != null) {
                    longPressTriggered = true;
                    longPressListener.onLongPress();
                }
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isEnabled()) {

            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    downX = eventX;
                    downY = eventY;
                    moved = false;
                    released = false;

                    // onClick is reported on every down before the timer starts, so a long press
                    // is always preceded by a click callback.
                    if (longPressListener != null) {
                        longPressListener.onClick();
                    }

                    schedulePress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (moved) {
                        break;
                    }
                    // Example: a down at (100, 100) and a move to (110, 125) gives dy = 25 > 20,
                    // so the press counts as moved. Only the first such move stops the timer;
                    // later moves are ignored.
                    if (Math.abs(downX - eventX) > TOUCH_SLOP || Math.abs(downY - eventY) > TOUCH_SLOP) {
                        // 移动超过阈值，则表示移动了
                        moved = true;
                        // The runnable is removed from both queues because schedulePress may have
                        // posted it to either one.
                        removeCallbacks(longPressRunnable);
                        if (handler != null) {
                            handler.removeCallbacks(longPressRunnable);
                        }

                        longPressTriggered = false;

                        // Unlike the lift path, this reports onLongPressEnd whether or not the
                        // long press had fired.
                        if (longPressListener != null) {
                            longPressListener.onLongPressEnd();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    released = true;
                    removeCallbacks(longPressRunnable);
                    if (handler != null) {
                        handler.removeCallbacks(longPressRunnable);
                    }

                    if (longPressListener != null && longPressTriggered) {
                        longPressListener.onLongPressEnd();
                    }

                    longPressTriggered = false;

                    break;
            }
        }
        // Every event is consumed, even while disabled, and super is never called, so children and
        // normal click handling get no touches.
        return true;
    }

    public LongPressListener getLongPressListener() {
        return longPressListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    /**
     * Posts the long-press check with a delay of 1000 ms.
     */
    private void schedulePress() {
        // 按下1秒后触发长按
        if (attached) {
            postDelayed(longPressRunnable, 1000L);
        } else {
            handler.postDelayed(longPressRunnable, 1000L);
        }
    }


    public interface PressStateListener {
        /**
         * 按钮被按下
         */
        void onPressStart();
        /**
         * 按钮松开
         */
        void onPressEnd();
    }

    /**
     * Called in the order onClick on down, onLongPress after the delay, then onLongPressEnd.
     */
    public interface LongPressListener {
        /**
         * 长按结束
         */
        void onLongPressEnd();
        /**
         * 长按触发
         */
        void onLongPress();

        void onClick();
    }
}
