/*
 * Runs a reading task on a FrameLayout: the task is done after a set number of seconds, a set
 * number of read pages, or both, and it can show a centred hint with the progress. The caller sets
 * a Listener and calls startTimer, which resets the counters and starts a one-second tick on the
 * main looper. Each tick pauses the task after more than 5000 ms without an EVENT_TIME_MARK,
 * resumes it when activity returns, counts down, and calls finishTask once the goals are met.
 * Events sent through onEvent or handleEvent update the activity time, the page count and the
 * remaining seconds, which the tick reads. enterWaiting, resetToIdle and resumeFromIdle switch the
 * state that the tick obeys, and FINISHED is never left.
 */
package com.zj.zjsdkplug.internal.countdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("ViewConstructor")
public class CountdownView extends FrameLayout {
    /**
     * 空模式
     */
    public static final int MODE_NONE = 0;
    /**
     * 时间模式
     */
    public static final int MODE_TIMED = 1;
    /**
     * 页数模式
     */
    public static final int MODE_PAGED = 2;
    /**
     * 混合模式
     */
    public static final int MODE_TIMED_PAGED = 3;

    /**
     * 初始状态
     */
    public static final int STATE_IDLE = 0;
    /**
     * 暂停状态
     */
    public static final int STATE_PAUSED = 1;
    /**
     * 运行中
     */
    public static final int STATE_RUNNING = 2;
    /**
     * 等待状态
     */
    public static final int STATE_WAITING = 3;
    /**
     * 完成状态
     */
    public static final int STATE_FINISHED = 4;

    // COUNTDOWN_EVENT
    /**
     * 刷新时间
     */
    public static final int EVENT_TIME_MARK = 0;
    /**
     * 阅读页数
     */
    public static final int EVENT_PAGE_READ = 1;
    /**
     * 调整时间
     */
    public static final int EVENT_SECONDS_ADJUST = 2;

    /**
     * 任务时长（秒，选填）
     */
    public final int durationSeconds;
    /**
     * 页数（选填）
     */
    public final int pageCount;
    /**
     * 启用提示
     */
    public final boolean showHint;

    /**
     * Created only when showHint is set and the mode is not MODE_NONE, so it stays null otherwise;
     * every use checks for null.
     */
    public TextView hintView;
    /**
     * 任务监听
     */
    public Listener listener;
    /**
     * 任务模式
     */
    public int mode = -1;

    /**
     * 剩余时间
     */
    public AtomicInteger remainingSeconds;
    /**
     * 阅读页数
     */
    public AtomicInteger readPages;
    /**
     * 最后活动时间
     */
    public volatile long lastActiveTime;
    /**
     * 任务状态
     */
    public volatile int state = -1;
    /**
     * Replaced on each startTimer call; the tick reads it to schedule the next tick, and stopTimer
     * empties its queue.
     */
    public Handler handler;
    /**
     * When false, the tick never pauses the task for inactivity.
     */
    public boolean autoPauseEnabled = true;

    /**
     * The mode is fixed here from the two counts: for example, 30 seconds and 0 pages give
     * MODE_TIMED, 0 and 0 give MODE_NONE, and in MODE_NONE no hint view is built and the task
     * methods return at once.
     */
    public CountdownView(Context context, int durationSeconds, int page_count, boolean showHint) {
        super(context);
        this.durationSeconds = durationSeconds;
        this.pageCount = page_count;
        this.showHint = showHint;

        // Must run before the hint check below, since mode is -1 until it is computed.
        computeMode();

        if (showHint && mode != MODE_NONE) {
            hintView = new TextView(context);
            hintView.setBackgroundColor(Color.parseColor("#66000000"));
            hintView.setTextColor(Color.WHITE);
            hintView.setTextSize(18);
            hintView.setMaxLines(2);

            // Stays hidden until the first tick that shows progress.
            hintView.setVisibility(View.INVISIBLE);
            int padding = DisplayUtils.dpToPx(context, 10);
            hintView.setPadding(padding * 2, padding, padding * 2, padding);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;

            addView(hintView, lp);
        }
    }

    /**
     * Built from the live counters. Remaining seconds are clamped at 0 because in the combined
     * mode the counter keeps falling below 0 while pages are still missing. Read pages are capped
     * at pageCount. Any other mode gives an empty string.
     */
    private String getTaskText() {
        switch (mode) {
            case MODE_TIMED:
                return String.format(Locale.getDefault(),
                        "继续阅读%d秒可获得奖励",
                        Math.max(0, remainingSeconds.get()));
            case MODE_PAGED:
                return String.format(Locale.getDefault(),
                        "继续阅读%d篇可获得奖励，%d/%d篇",
                        pageCount,
                        Math.min(readPages.get(), pageCount),
                        pageCount
                );
            case MODE_TIMED_PAGED:
                return String.format(Locale.getDefault(),
                        "继续阅读%d秒及%d篇可获得奖励，%d/%d篇",
                        Math.max(0, remainingSeconds.get()),
                        pageCount,
                        Math.min(readPages.get(), pageCount),
                        pageCount
                );
            default:
                return "";
        }
    }

    /**
     * 等待模式
     */
    public void enterWaiting() {
        // FINISHED is left as it is; otherwise stopping drops the queued tick, so the tick chain
        // ends and only startTimer starts it again, with fresh counters.
        if (mode == MODE_NONE) return;

        if (state != STATE_FINISHED) {
            state = STATE_WAITING;
            stopTimer();
        }
    }

    /**
     * 处理事件
     *
     * @param event 事件
     */
    public void onEvent(int event) {
        handleEvent(event, null);
    }

    /**
     * 处理事件
     *
     * @param event 事件
     * @param data  扩展数据
     */
    public void handleEvent(int event, Object data) {
        switch (event) {
            case EVENT_TIME_MARK: {
                // Marks activity; a tick pauses the task once more than 5000 ms have passed since
                // this time.
                lastActiveTime = System.currentTimeMillis();
                break;
            }
            case EVENT_PAGE_READ: {
                // Counted against pageCount on the next tick.
                readPages.incrementAndGet();
                break;
            }
            case EVENT_SECONDS_ADJUST: {
                try {
                    // Only a Long offset is used: 4L removes 3 seconds, while 1L or less, or data
                    // of any other type, changes nothing. Any throwable is swallowed.
                    if (data instanceof Long) {
                        int offset = ((Long) data).intValue();
                        if (offset > 1) {
                            // 不调整 1s
                            // 非 1s 进行调整
                            remainingSeconds.getAndAdd(-1 * (offset - 1));
                        }
                    }
                } catch (Throwable tr) {
                    // ignore
                }
                break;
            }
        }
    }

    /**
     * 设置是否自动暂停
     *
     * @param autoPauseEnabled 自动暂停
     */
    public void setAutoPauseEnabled(boolean autoPauseEnabled) {
        this.autoPauseEnabled = autoPauseEnabled;
    }

    /**
     * Hides the hint with GONE and drops every pending tick; the handler field itself is kept.
     */
    public void stopTimer() {
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        if (handler != null) {
            try {
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable tr) {
                Logger2.logError(ZjSdk.class.getSimpleName(), tr);
            }
        }
    }

    /**
     * 设置模式
     */
    public final void computeMode() {
        // Zero means the goal is not set; any other value, even a negative one, turns that goal
        // on.
        if (durationSeconds == 0) {
            if (pageCount == 0) {
                mode = MODE_NONE;
            } else {
                mode = MODE_PAGED;
            }
        } else {
            if (pageCount == 0) {
                mode = MODE_TIMED;
            } else {
                mode = MODE_TIMED_PAGED;
            }
        }
    }

    /**
     * 完成任务
     */
    public final void finishTask() {
        // Once FINISHED, startTimer, enterWaiting, resetToIdle and resumeFromIdle leave the state
        // alone.
        state = STATE_FINISHED;
        if (listener != null) {
            listener.onFinish();
        }
        stopTimer();
    }

    /**
     * 暂停任务
     */
    public final void pauseTask() {
        // Called only by the tick when it moves into the paused state, so the listener gets one
        // onPause for each spell of inactivity.
        state = STATE_PAUSED;
        if (listener != null) {
            listener.onPause();
        }
    }

    /**
     * 恢复任务
     */
    public final void resumeTask() {
        // Called only by the tick when it leaves the paused state, giving one onResume when
        // activity returns.
        state = STATE_RUNNING;
        if (listener != null) {
            listener.onResume();
        }
    }

    /**
     * 开始任务
     */
    public final void startTask() {
        // Each start replaces the counters, so calling startTimer again throws away the progress;
        // the state is RUNNING before onStart fires.
        remainingSeconds = new AtomicInteger(durationSeconds);
        readPages = new AtomicInteger(0);
        state = STATE_RUNNING;

        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * 重置等待到初始状态
     */
    public void resetToIdle() {
        // Does not stop the timer: ticks keep coming and rescheduling but do nothing while the
        // state is IDLE.
        if (mode == MODE_NONE) return;

        if (state != STATE_FINISHED) {
            state = STATE_IDLE;
        }
    }

    /**
     * 启动等待的状态
     */
    public void resumeFromIdle() {
        if (mode == MODE_NONE) return;

        // Only IDLE becomes RUNNING; every other state stays as it is.
        if (state != STATE_FINISHED
                && state == STATE_IDLE) {
            state = STATE_RUNNING;
        }
    }

    /**
     * 开始计时器
     */
    public void startTimer() {
        if (mode == MODE_NONE) return;

        if (state == STATE_FINISHED) return;
        // 开始任务
        startTask();

        // 计时器
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // 完成或等待时忽略
                if (state == STATE_FINISHED || state == STATE_WAITING) return;

                // The field is read on each tick; startTimer clears the old handler's pending
                // tick before replacing it, so only one tick chain runs.
                Handler handler = CountdownView.this.handler;
                // IDLE still reaches the reschedule at the end, so the tick chain keeps running.
                if (state == STATE_IDLE) {
                    // 空状态什么都不做

                } else if (autoPauseEnabled && (System.currentTimeMillis() - lastActiveTime) > 5000L) {
                    // 暂停
                    if (state != STATE_PAUSED) {
                        // Reached when auto-pause is on and more than 5000 ms have passed since
                        // the last EVENT_TIME_MARK. lastActiveTime starts at 0, so the first tick
                        // pauses unless a mark came in first.
                        pauseTask();
                    }
                } else {
                    // 如果出现暂停的话, 恢复
                    if (state == STATE_PAUSED) {
                        resumeTask();
                    }

                    // 判断剩余时间和阅读页数
                    switch (mode) {
                        case MODE_PAGED: {
                            // The task ends once the read count reaches pageCount; time plays no
                            // part.
                            if (readPages.get() >= pageCount) {
                                finishTask();
                            } else {
                                showHintText();
                            }
                            break;
                        }
                        case MODE_TIMED: {
                            // With 3 seconds and steady activity, ticks 1 to 3 count 3 down to 0
                            // and tick 4 finishes, about four seconds after startTimer.
                            if (remainingSeconds.get() <= 0) {
                                finishTask();
                            } else {
                                remainingSeconds.decrementAndGet();
                                showHintText();
                            }
                            break;
                        }
                        case MODE_TIMED_PAGED: {
                            if (remainingSeconds.get() <= 0) {
                                // When the time goal is met but pages are short, the counter keeps
                                // going below 0 and the hint text clamps it.
                                if (readPages.get() >= pageCount) {
                                    finishTask();
                                } else {
                                    remainingSeconds.decrementAndGet();
                                    showHintText();
                                }
                            } else {
                                remainingSeconds.decrementAndGet();
                                showHintText();
                            }
                            break;
                        }
                    }
                }

                // This is the only place that reschedules; the early return for FINISHED or
                // WAITING ends the chain. msg.what is not read, so the message code has no effect
                // on the tick.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(EVENT_TIME_MARK, 1000L);
                }
            }

            private void showHintText() {
                if (showHint && hintView != null) {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(getTaskText());
                }
            }
        };
        // The first tick runs one second after the start.
        handler.sendEmptyMessageDelayed(EVENT_TIME_MARK, 1000L);
    }

    /**
     * 设置任务事件监听器
     *
     * @param listener 事件监听器
     */
    public void setTaskListener(Listener listener) {
        // Set it before startTimer to receive onStart; a null listener is allowed because every
        // callback checks for it.
        this.listener = listener;
    }

    /**
     * 任务事件监听器
     */
    public interface Listener {

        /**
         * 开始
         */
        void onStart();

        /**
         * 完成
         */
        void onFinish();

        /**
         * 暂停
         */
        void onPause();

        /**
         * 恢复
         */
        void onResume();
    }
}
