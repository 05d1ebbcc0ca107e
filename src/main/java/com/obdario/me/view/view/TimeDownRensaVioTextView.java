/*
 * Shows a countdown as text and tells the rest of the app through EventBusManager when it reaches
 * zero. startCountDown records an absolute end time and starts a Timer. Every 500 ms the Timer
 * asks the CountdownHandler, on the thread that started the countdown, to run tick. tick
 * recomputes the remaining whole seconds and renders them through setTimeDown. stopCountDown, also
 * called on detach, cancels the timer, drops pending messages and clears the end time, after which
 * startCountDown works again.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.e0.display.DateUtil2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时文案 view
 */
public class TimeDownRensaVioTextView extends RensaVioEmojiTextView {

    public static final int TICK_WHAT = 100;

    private Timer           timer;
    private TimerTask       timerTask;
    private CountdownHandler handler;
    /**
     * Written on the handler's thread and read on the timer thread, hence volatile. A value of 0
     * means no countdown is running.
     */
    private volatile long      endTimeMillis;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
     * calling startCountDown, and that thread must have one.
     */
    public class CountdownHandler extends Handler {
        CountdownHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == TICK_WHAT) {
                tick();
            }
        }
    }

    private void tick() {
        if (endTimeMillis <= 0) {
            return;
        }
        // Integer division truncates: 2999 ms left gives 2 seconds, and anything under 1000 ms
        // ends the countdown.
        long leftSeconds = (endTimeMillis - System.currentTimeMillis()) / 1000;
        if (leftSeconds > 0) {
            setTimeDown(leftSeconds);
        } else {
            // Zeroing the end time means the event is sent only once. Later timer fires return
            // early, though the timer keeps running until stopCountDown.
            endTimeMillis = 0;
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0166"));
        }
    }

    public TimeDownRensaVioTextView(Context context) {
        super(context);
    }

    public TimeDownRensaVioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(int count) {
        // A second call while a timer exists is ignored and keeps the original end time.
        if (timer != null) {
            return;
        }
        // count * 1000 is computed in int, so counts above 2147483 seconds wrap before being added
        // to the clock.
        endTimeMillis = count * 1000 + System.currentTimeMillis();

        handler = new CountdownHandler();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (endTimeMillis <= 0) {
                    return;
                }
                try {
                    // 已有待处理的刷新消息时不重复发送
                    if (handler != null && handler.hasMessages(TICK_WHAT)) {
                        return;
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(TICK_WHAT);
                    }
                } catch (Exception ignored) {

                }
            }
        };
        timer.schedule(timerTask, 500, 500);
        // The first tick runs at once, so the text shows before the first timer fire at 500 ms.
        tick();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        endTimeMillis = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();
    }

    /**
     * 设置剩余时间
     * @param time 剩余秒数
     */
    public void setTimeDown(long time) {
        String timeText = DateUtil2.formatChineseDuration(time);
        setText(timeText);
        setBackgroundResource(R.drawable.shape_day_task_time_down);
        setTextColor(Color.parseColor("#FF424C"));
        int width;
        // Width buckets by text length: more than 6 chars gives 100 dp, 4 to 6 gives 73 dp, up to
        // 3 gives 57 dp; a 5-char text therefore gets 73 dp.
        if (timeText.length() > 6) {
            width = 100;
        } else if (timeText.length() > 3){
            width = 73;
        } else {
            width = 57;
        }
        int realWidth = DensityUtils.dp2px(ApplicationBase.instance, width);
        // Needs the view to already have layout params from its parent. They are reassigned only
        // when the width changes, so ticks that keep the same text length do not request a new
        // layout.
        if (getLayoutParams().width != realWidth) {
            getLayoutParams().width = realWidth;
            setLayoutParams(getLayoutParams());
        }
        // Keeps the vertical padding but removes the horizontal padding, so the text fits the
        // fixed widths.
        setPadding(0, getPaddingTop(), 0, getPaddingBottom());
    }
}
