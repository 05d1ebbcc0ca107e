/*
 * Shows the remaining seconds of a watch target and counts them down with TaskTimer on the main
 * thread. start only writes the current remaining count. Ticking begins when the timer from
 * getCtdTask is started or resumed, and pausing keeps the count. When played seconds reach
 * config.target, the timer stops for good and calls the listener's onFinish once.
 */
package com.zj.zjsdkplug.internal.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The content ad's watch-task badge: counts the seconds videos play and tells the listener once
 * the config's target is reached.
 */
public class TaskView extends FrameLayout {

    public final TaskConfig config;
    private final TextView text;
    private final TaskTimer timer = new TaskTimer();
    private TaskListener listener;

    public TaskView(Activity activity, TaskConfig config, TaskStyle style) {
        super(activity);
        this.config = config;
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by screen density and truncated, so 60 dp at density 2.75 gives 165
        // px.
        LayoutParams lp = new LayoutParams((int) (style.width * density), (int) (style.height * density));
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        setLayoutParams(lp);
        setBackgroundColor(style.backgroundColor);
        text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(style.textColor);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        timer.show();
    }

    public void destroy() {
        timer.pause();
        // Pausing first removes the pending tick, and clearing the listener keeps onFinish from
        // reaching the old listener.
        listener = null;
    }

    public TaskTimer getCtdTask() {
        return timer;
    }

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    public static class TaskListener {

        public void onFinish() { }
    }

    /** counts the played seconds, one tick a second while a video plays */
    public class TaskTimer implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int seconds;
        private boolean running;
        private boolean done;

        public void start(String itemId) {
            resume();
        }

        public void resume() {
            // The guard keeps a second resume from posting a second tick while running, and keeps
            // a finished timer from starting again.
            if (!running && !done) {
                running = true;
                handler.postDelayed(this, 1000);
            }
        }

        public void pause() {
            running = false;
            handler.removeCallbacks(this);
        }

        public void complete() {
            // Only pauses; done stays false, so a later resume restarts counting from the seconds
            // already played.
            pause();
        }

        void show() {
            text.setText(String.valueOf(Math.max(0, config.target - seconds)));
        }

        @Override
        public void run() {
            if (!running) {
                return;
            }
            seconds++;
            show();
            // Example: with target 30, the badge shows 29 after the first tick and 0 after the
            // thirtieth, which ends the timer. A target of 0 or less ends on the first tick.
            if (seconds >= config.target) {
                done = true;
                pause();
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }
}
