/*
 * Counts down chat messages, each tracked with an absolute expiry time in epoch seconds. A Timer
 * thread starts 500 ms after construction and then runs every second; while any message is
 * tracked, it calls the listener's onRemaining for each live message, and onExpired for each
 * expired one after removing it. The check and the track, untrack and release methods are
 * synchronized on the tracker. release cancels the timer, so a released tracker never checks
 * again. Listener callbacks run on the timer thread.
 */
package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ExpiryMessageTracker {
    private Map<ChatMessage, Long> pendingMessages;
    private ExpiryListener listener;
    private Timer timer = new Timer("game-thread");

    private class EnemyMotionTask extends TimerTask {
        @Override
        public void run() {
            // The size is read outside the lock, and checkExpiry then takes it.
            if (pendingMessages.size() > 0) {
                checkExpiry();
            }
        }
    }

    public ExpiryMessageTracker() {
        timer.schedule(new EnemyMotionTask(), 500, 1000);
        // The map is assigned after scheduling, which is safe only because the first run waits 500
        // ms.
        pendingMessages = new HashMap<>(4);
    }

    private synchronized void checkExpiry() {
        Iterator<ChatMessage> iterator = pendingMessages.keySet().iterator();
        while (iterator.hasNext()) {
            ChatMessage chatMessage = iterator.next();
            Long totalSeconds = pendingMessages.get(chatMessage);
            if (totalSeconds == null) continue;
            long currentSeconds = System.currentTimeMillis() / 1000;
            // A message is expired once the current second reaches its expiry. For example,
            // tracking at second 100 with total 5 gives 105; at 104 it is still remaining, and at
            // 105 it expires.
            if (currentSeconds > totalSeconds - 1) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
                if (listener != null) {
                    listener.onExpired(chatMessage);
                }
            } else {
                if (listener != null) {
                    listener.onRemaining(chatMessage);
                }
            }
        }
    }

    public synchronized void track(ChatMessage chatMessage, int total) {
        // Tracking an already tracked message keeps its original expiry.
        if (!pendingMessages.containsKey(chatMessage)) {
            long expectTime = System.currentTimeMillis() / 1000 + total;
            pendingMessages.put(chatMessage, expectTime);
        }
    }

    /**
     * This method is not synchronized. It returns 0 for an untracked or expired message;
     * otherwise, for example, expiry 105 at second 102 gives 3.
     */
    public int getRemainingSeconds(ChatMessage chatMessage) {
        Long totalSeconds = pendingMessages.get(chatMessage);
        if (totalSeconds == null) return 0;
        long currentSeconds = System.currentTimeMillis() / 1000;
        if (totalSeconds < currentSeconds) return 0;
        return (int) (totalSeconds - currentSeconds);
    }

    public synchronized void release() {
        listener = null;
        // After this cancel, the timer cannot be scheduled again.
        timer.cancel();
        pendingMessages.clear();
    }

    public void setListener(ExpiryListener listener) {
        this.listener = listener;
    }

    public interface ExpiryListener {
        void onRemaining(ChatMessage chatMessage);

        void onExpired(ChatMessage chatMessage);
    }

    /**
     * The message is dropped without any listener callback.
     */
    public synchronized void untrack(ChatMessage chatMessage) {
        pendingMessages.remove(chatMessage);
    }
}
