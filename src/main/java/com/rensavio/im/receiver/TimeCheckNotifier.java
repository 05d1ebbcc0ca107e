/*
 * Process-wide singleton that repeatedly sends the value 0 to registered Observer<Integer>
 * listeners on the main looper. Each registration creates a TimeCheckTask. The task reads the
 * refresh period in seconds from preferences into the shared intervalMs, posts itself with that
 * delay, and reposts after every notification. When the last observer unregisters, every queued
 * task is removed and the task list is emptied. The observers list and intervalMs are shared by
 * all tasks.
 */
package com.rensavio.im.receiver;

import android.os.Handler;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

public class TimeCheckNotifier {
    public static final String TAG = "AVChatTimeCheckObserver";

    public static TimeCheckNotifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static final TimeCheckNotifier INSTANCE = new TimeCheckNotifier();
    }

    private List<Observer<Integer>> observers = new ArrayList<>(1);

    private List<TimeCheckTask> timeCheckTasks = new ArrayList<>();

    /**
     * The default of 6000 ms is only used until the first task is built. Each new task overwrites
     * this field for every task, because run rereads it on each repost.
     */
    private int intervalMs = 6000; // 6s

    /**
     * This handler is bound to the main looper of IMManager's context, so IMManager.getContext()
     * must be ready when the singleton is first created.
     */
    private Handler handler = new Handler(IMManager.getContext().getMainLooper());

    /**
     * Runs once no observer stays registered, and stops every pending repeat.
     */
    private void clearTimeChecks() {
        Logger2.log(TAG, "remove all timecheck");

        if (ObjectChecks.isNotEmpty(timeCheckTasks)) {
            for (TimeCheckTask task : timeCheckTasks) {
                handler.removeCallbacks(task);
            }
        }
        timeCheckTasks.clear();
    }

    private <T> void notifyObservers(List<Observer<T>> observers, T message) {
        if (observers == null || observers.isEmpty()) {
            return;
        }
        // Iterating over a copy lets an observer register or unregister from inside onEvent
        // without disturbing the loop.
        List<Observer<T>> observersGroup = new ArrayList<>(observers.size());
        observersGroup.addAll(observers);
        for (Observer<T> observer : observersGroup) {
            observer.onEvent(message);
        }
    }

    private <T> void updateObservers(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observers == null || observer == null) {
            return;
        }
        if (register) {
            // Duplicates are allowed: the same observer added twice receives two events per tick,
            // and remove drops only one occurrence.
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /**
     * 计时通知观察者注册接口
     *
     * @param observer 观察者
     * @param register 观察/注销
     */
    public void observeTimeCheck(Observer<Integer> observer, boolean register) {
        Logger2.log(TAG, "observeTimeCheckNotification->" + observer + "#" + register);
        updateObservers(observers, observer, register);

        // Every registration starts another repeating task, and each task notifies all observers.
        // So two observers at 6 s produce 4 onEvent calls every 6 s. Unregistering while others
        // remain leaves all tasks running.
        if (register) {
            scheduleTimeCheck();
        } else if (observers.isEmpty()) {
            clearTimeChecks();
        }
    }

    private class TimeCheckTask implements Runnable {

        TimeCheckTask() {
            // A stored "10" gives 10000 ms. A non-numeric value makes parseInt throw out of
            // observeTimeCheck after the observer has already been added.
            String time = PreferenceStore.getInstance().getStringValue("im_KEY_TALK_REFRESH_TIME", "6");
            Logger2.log(TAG, "notify api 调用 time: " + time);
            intervalMs = Integer.parseInt(time) * 1000;
        }

        @Override
        public void run() {
            {
                Logger2.log(TAG, "notify api 调用 ");
                notifyObservers(observers, 0);
                // Reposting this keeps the loop going until clearTimeChecks removes it through the
                // reference held in timeCheckTasks.
                handler.postDelayed(this, intervalMs);
            }
        }
    }

    private void scheduleTimeCheck() {
        TimeCheckTask timeCheckTask = new TimeCheckTask();
        // The task is kept so that clearTimeChecks can cancel it later.
        timeCheckTasks.add(timeCheckTask);
        handler.postDelayed(timeCheckTask, intervalMs);
    }
}
