/*
 * Shows a circular progress indicator that creeps forward on a timer and jumps to full when
 * dismissed. showWithDuration shows the dialog and starts a Timer whose thread fires every
 * duration milliseconds. Each tick sends a message to ProgressHandler, which raises progress by 1
 * on the handler's thread and stops the timer once progress reaches 80. dismiss stops the timer,
 * fills the circle to its maximum and closes the window half a second later. onStop also stops the
 * timer and clears duration.
 */
package com.obdario.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;
import com.obdario.common.view.CircleProgress;
import com.obdario.control.tools.AppLogs;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度弹窗
 */

public class ProgressDialog extends Dialog {

    Window window = null;
    private CircleProgress circleView;
    private TextView descView;
    public static final int DEFAULT_PROGRESS = 70;
    private long duration;
    private float progress;
    private Timer timer;
    private TimerTask timerTask = null;
    /**
     * Created with the constructing thread's Looper, so progress updates run on that thread rather
     * than on the Timer thread.
     */
    private ProgressHandler handler = new ProgressHandler();

    public ProgressDialog(Context context) {
        super(context, R.style.loading_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.progress_dialog, null);
        initView(layout);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The content view asks to fill its parent, while the window itself is then sized to wrap
        // its content and centred vertically.
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void initView(View view) {
        circleView = view.findViewById(R.id.circleProgress);
        descView = view.findViewById(com.zq.ms.R.id.tv_desc);
    }

    @Override
    public void dismiss() {
        stopTimer();
        circleView.setValue(circleView.getMaxValue());
        // Keeps the full circle visible for 500 ms. The real dismiss is skipped if the host
        // activity is finishing or destroyed by then, and any exception it throws is ignored.
        circleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                try {
                    ProgressDialog.super.dismiss();
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
        // Clears the stored period, so getDuration returns 0 once the dialog has stopped.
        duration = 0;
        AppLogs.logWarningWithTag("Quill","progress_onStop");
    }

    private class ProgressHandler extends Handler {
        public static final int MSG_UPDATE_PROGRESS = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_PROGRESS) {
                // Example: with duration 50 and progress starting from 0, progress reaches 80
                // after 80 ticks (about 4 seconds) and the 81st tick stops the timer. The circle
                // does not pass 80 until dismiss sets the maximum.
                if (progress < 80) {
                    progress += 1;
                    circleView.setValue(progress);
                } else {
                    stopTimer();
                }
            }
        }
    }

    private void startTimer(long duration) {
        this.duration = duration;
        // A zero or negative duration is stored but starts no timer. Any existing timer is stopped
        // before a new one replaces it, so only one runs at a time.
        if (duration > 0) {
            stopTimer();
            timer = new Timer("progress");
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    message.what = ProgressHandler.MSG_UPDATE_PROGRESS;
                    handler.sendMessage(message);
                }
            };
            // There is no initial delay, so the first step happens right away and later steps
            // follow every duration ms.
            timer.schedule(timerTask, 0, duration);
        }
    }

    public void showWithDuration(long duration) {
        show();
        startTimer(duration);
    }

    /**
     * Only stores the value; it neither starts nor changes a running timer.
     */
    public void setDuration(long duration){
        this.duration = duration;
    }

    public CircleProgress getCircleView() {
        return circleView;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Cancels both the Timer and its task and nulls them, so calling this twice, or before any
     * start, does nothing.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
