/*
 * Turns raw touches into press-and-hold events for a record control. A DOWN reports onClick with
 * TYPE_DOWN and schedules a runnable 301 ms later, which reports onLongClick with TYPE_DOWN unless
 * an UP or CANCEL came last. A release under 300 ms reports onClick with TYPE_CLICK. A later
 * release, or sliding outside the view's screen bounds, reports onLongClick with TYPE_CLICK at
 * most once per press. The flags longPressCancelled, inRange and longPressFired and the downTime
 * are shared between onTouchEvent and the runnable.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;

public class RecordTouchView extends View {

    private static final String TAG = "RecordTouchView";
    private int touchX;
    private int touchY;
    private int rawX;//距离屏幕的原始的x
    private int rawY;//y
    /**
     * Wall-clock time of the last DOWN; the release duration is measured from it.
     */
    long downTime = 0;//手指按下的时间
    private static final int CLICK_THRESHOLD_MS = 300; // 短按和长按的时间阈值

    private static final int LONG_PRESS_DELAY_MS = CLICK_THRESHOLD_MS + 1; // 长按延迟时间
    /**
     * The handler binds to the looper of the thread that constructs the view, so the runnable runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private LongPressRunnable longPressRunnable;

    private boolean longPressCancelled = false;//是否取消长按事件
    private boolean inRange = true;//是否在有效区域
    private boolean longPressFired = false;//长按事件触发了一次就不触发了


    private OnRecordTouchListener listener;

    public RecordTouchView(Context context) {
        this(context,null);
    }

    public RecordTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }
    //初始化view的一列属性
    private void setup() {
        // Being clickable makes the base onTouchEvent return true for DOWN, so this view keeps
        // receiving the MOVE and UP events of the gesture.
        setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * 手指按下后记录时间,时间间隔超过LONG_PRESS_DELAY_MS(301 :短按和长按的分界时间)触发长按事件，
     * 300ms(含)以上是长按事件（onLongClick)，300ms内是点击事件（onClick）。 再判断手指是否移出view，来触发长按事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This flag is cleared on every event, so the runnable only sees true if the most recent
        // event was an UP or CANCEL.
        longPressCancelled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//手指按下事件
            downTime = System.currentTimeMillis();
            inRange = true;
            longPressFired = false;
            if (longPressRunnable != null) {
                // Removing the previous runnable stops one still pending from an earlier press
                // from firing during this press.
                handler.removeCallbacks(longPressRunnable);
            }
            longPressRunnable = new LongPressRunnable();

            handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY_MS);

            if (listener != null) {
                listener.onClick(RecordTouchView.this, OnRecordTouchListener.TYPE_DOWN);
            }
            Logger2.debug(TAG, "onTouchEvent MotionEvent.ACTION_DOWN,currentTime:" + downTime);
        } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            longPressCancelled = true;
            long upTime = System.currentTimeMillis();
            Logger2.debug(TAG, "onTouchEvent MotionEvent.ACTION_DOWN,upTime:" + upTime);
            // E.g. a DOWN at 1000 and an UP at 1250 give 250, a click; an UP at 1400 gives 400, a
            // long-press release.
            long distanceTime = upTime - downTime;
            Logger2.debug(TAG, "distanceTime:" + distanceTime);
            // Under 300ms an UP counts as a click (a cancel is none). Otherwise onLongClick fires
            // on release, unless it already fired by sliding out.
            if (distanceTime < CLICK_THRESHOLD_MS) {
                //按下时间小于短按时间间隔，则认为是短按事件
                Logger2.debug(TAG, "onTouchEvent MotionEvent.ACTION_DOWN " + "点击事件");
                if (listener != null && MotionEvent.ACTION_UP == event.getAction()) {
                    listener.onClick(RecordTouchView.this, OnRecordTouchListener.TYPE_CLICK);
                }
            } else {
                //反之，则认为是长按事件
                Logger2.debug(TAG, "onTouchEvent MotionEvent.ACTION_DOWN " + "长按事件");
                if (listener != null) {
                    // Skipped when sliding out already reported the release, so one press yields
                    // at most one TYPE_CLICK long event; a CANCEL after 300 ms also lands here.
                    if (!longPressFired) {
                        listener.onLongClick(OnRecordTouchListener.TYPE_CLICK);
                    }
                }
            }
            Logger2.debug(TAG, "onTouchEvent MotionEvent.ACTION_UP");
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            touchX = (int) event.getX();
            rawX = (int) event.getRawX();
            touchY = (int) event.getY();
            rawY = (int) event.getRawY();
            longPressCancelled = false;
            // Once the finger leaves the bounds, inRange stays false until the next DOWN, even if
            // the finger moves back in.
            if (inRange) {
                inRange = isPointInView(this, rawX, rawY);
            }
            // Leaving the view acts as an early release, reported once per press.
            if (!inRange && !longPressFired) {
                if (listener != null) {
                    listener.onLongClick(OnRecordTouchListener.TYPE_CLICK);
                    longPressFired = true;
                }
            }
        }
        // Base handling still runs, so the standard click and pressed-state behaviour apply
        // alongside these callbacks.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /*
     * 长按事件的处理：Runnable延迟301ms后触发，如果没有在这301ms内抬起手指
     * 则认为是长按事件，其中对longPressCancelled判断，便是用来判断是否再此时间内取消事件的发送
     */
    public class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            // Runs 301 ms after the DOWN; only a final UP or CANCEL before this moment suppresses
            // the event.
            if (!longPressCancelled) {
                Logger2.debug(TAG, "长按事件触发生效");
                if (listener != null) {
                    listener.onLongClick(OnRecordTouchListener.TYPE_DOWN);
                }
            } else {
                Logger2.debug(TAG, "长按事件触发不生效");
            }
        }
    }

    public void setOnViewListener(OnRecordTouchListener listener) {
        this.listener = listener;
    }

    /**
     * 点击事件 监听
     */
    public interface OnRecordTouchListener {
        //type down
        int TYPE_DOWN = 1;
        //type click
        int TYPE_CLICK = 2;
        /**
         * 按下事件
         */
        void onClick(View v, int type);

        /**
         * 长按事件
         */
        void onLongClick(int type);

    }

    /**
     * 判断手指是否还在有效范围内
     * @return true，表示还在有效范围内
     */
    private boolean isPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Compares raw screen coordinates against the view's on-screen rectangle, with the right
        // and bottom edges excluded; e.g. a 200 by 200 view at (100, 500) contains (299, 699) but
        // not (300, 600).
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight()).contains((int) x, (int) y);
    }
}
