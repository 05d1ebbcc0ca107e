/*
 * Auto-scrolls a NoTouchRecyclerView one position at a time. start schedules a timer that, after
 * 2300 ms and then every 2300 ms, posts SCROLL_MSG to a Handler. The Handler's handleMessage calls
 * scrollToNext, which advances currentPosition by one and smooth-scrolls to it. The timer thread
 * only signals; the scrolling runs on the Handler's thread. Scrolling happens only when
 * setCurrentPosition has set a value of at least 0, items holds more than one entry and
 * autoScrollEnabled is true. stop cancels the timer and task and drops queued messages.
 */
package com.obdario.threestone.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.view.NoTouchRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScroller {

    public static final int SCROLL_MSG = 100;

    private List<String> items = new ArrayList<>();
    /**
     * -1 keeps scrollToNext inert until a caller sets a starting position.
     */
    private int currentPosition = -1;
    private NoTouchRecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private Timer timer;
    private TimerTask timerTask;
    private ScrollHandler handler;
    private boolean autoScrollEnabled = true;

    private void scrollToNext() {
        if (currentPosition < 0) return;
        // The position only grows, e.g. 3 becomes 4 on the next tick; nothing here wraps it back
        // to 0.
        currentPosition++;
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(currentPosition);
        }
    }

    public void start() {
        // The no-argument Handler binds to the calling thread's Looper, so start must run on a
        // thread that has one, typically the main thread.
        handler = new ScrollHandler();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (autoScrollEnabled
                        && items.size() > 1
                        && handler != null) {
                    // Skipping while a message is still queued keeps at most one pending scroll,
                    // so a busy main thread does not get a burst of scrolls once it frees up.
                    if (handler.hasMessages(SCROLL_MSG)) {
                        return;
                    }
                    handler.sendEmptyMessage(SCROLL_MSG);
                }
            }
        };
        timer.schedule(timerTask, 2300, 2300);
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    public List<String> getItems() {
        return items;
    }

    public NoTouchRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (handler != null) {
            // A null token removes every queued SCROLL_MSG, so no scroll lands after stop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @SuppressLint("HandlerLeak")
    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == AutoScroller.SCROLL_MSG) {
                scrollToNext();
            }
        }
    }

    public void setRecyclerView(NoTouchRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
