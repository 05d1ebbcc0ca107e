/*
 * Shows how long a meeting has run as days, hours, minutes and seconds, refreshed every 500 ms
 * while the window is visible. A Timer thread posts a message to the handler, and the handler sets
 * the text on the thread it was built on. startTimer and stopTimer are driven by setMeetingTime,
 * by window visibility and by detachment. Elapsed time is the local clock minus timeOffset minus
 * meetingTime, so setSystemTime, which stores the gap between the local and server clocks, affects
 * every tick after it runs.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.ConvertUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CpMeetingTimeView extends LinearLayout {

    private TextView tipsView;
    private TextView timeView;

    private Timer timer = null;
    private long meetingTime;
    private boolean visible = true;

    /**
     * Local clock minus server clock in ms; it stays 0 until setSystemTime runs, and then local
     * time is used unadjusted.
     */
    private long timeOffset = 0L;

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the view. The TimerTask runs on the Timer's own thread and must not touch timeView,
     * so each tick is routed through here; exceptions while setting the text are swallowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                timeView.setText(formatDuration(System.currentTimeMillis() - timeOffset - meetingTime));
            } catch (Exception e) {

            }
        }
    };

    public CpMeetingTimeView(Context context) {
        this(context, null);
    }

    public CpMeetingTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpMeetingTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_cp_meeting_time, this);

        findViews();
    }

    private void findViews() {
        tipsView = findViewById(R.id.meeting_tips_tv);
        timeView = findViewById(R.id.meeting_time_tv);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            visible =true;
            startTimer();
        } else {
            visible = false;
            stopTimer();
        }
    }

    public void setMeetingTime(long meetingTime) {
        this.meetingTime = meetingTime;
        startTimer();
    }

    public void setMeetingTipsText(String text) {
        tipsView.setText(com.obdario.common.util.StringUtils2.nullToEmpty(text));
    }

    public void setSystemTime(String serverStr) {
        long longTime = ConvertUtils.parseLongOrZero(serverStr);
        // Example: local 1,000,000 and server 999,000 give an offset of 1,000, so later ticks
        // subtract it and elapsed time follows the server clock. The running timer isn't
        // restarted; only later ticks see the new offset.
        timeOffset = System.currentTimeMillis() - longTime;
    }

    private void startTimer() {
        // A meetingTime of 0 means no start time is set, so nothing is scheduled.
        if (meetingTime == 0) {
            return;
        }

        if (!visible) {
            return;
        }

        // Cancels any running schedule first, so repeated calls leave only one. stopTimer nulls
        // the field, so a fresh Timer is always created below.
        stopTimer();

        if (timer == null) {
            timer = new Timer();
        }
        // Sets the text at once so the view isn't blank before the first posted tick.
        timeView.setText(formatDuration(System.currentTimeMillis() - timeOffset - meetingTime));

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);

            }
        };
        timer.schedule(task, 0, 500);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    private String formatDuration(long time) {
        // Anything under one second, including negative values when the adjusted start lies in the
        // future, is shown as one second.
        if (time < 1000) {
            return String.format("%02d天%02d时%02d分%02d秒", 0,0,0,1);
        }
        // Example: 90,061,000 ms is 90,061 s, giving 1 s; that is 1,501 min, giving 1 min; that is
        // 25 h, giving 1 h and 1 day, shown as 01天01时01分01秒. Days aren't capped and may exceed two
        // digits.
        time /= 1000;
        long seconds = time % 60;
        time /= 60;
        long minutes = time % 60;
        time /= 60;
        long hours = time % 24;
        long days = time / 24;

        return String.format("%02d天%02d时%02d分%02d秒", days, hours, minutes, seconds);
    }


}
