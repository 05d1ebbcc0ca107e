/*
 * Keeps the conversation list in step with the server through one process-wide instance. loadMore
 * blocks overlapping page loads with a busy flag under the method lock, and it marks the shared
 * LoadState finished whether the load returns or throws. clearUnread makes the server call on a
 * new background thread. syncDelete removes the target conversation from the given user's local
 * list.
 */
package com.obdario.chat.sync;

import com.obdario.api.request.ApiRequests;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.message.RecentChatManager;

/**
 * 会话列表与服务端的同步：分页拉取会话、全部已读、删除会话。
 */
public class MessageSyncManager {

    /** 分页加载状态：finish 为 true 表示上一页已加载完，可以再取下一页。 */
    public static class LoadState {
        /**
         * Volatile, so a finished flag written on one thread is seen by readers on other threads
         * without locking. It starts true, so the first page can be requested.
         */
        private volatile boolean finish = true;

        public boolean isFinish() {
            return finish;
        }

        public void setFinish(boolean finish) {
            this.finish = finish;
        }
    }

    private static MessageSyncManager instance;

    private final LoadState loadState = new LoadState();
    private boolean loading;

    public static synchronized MessageSyncManager getInstance() {
        if (instance == null) {
            instance = new MessageSyncManager();
        }
        return instance;
    }

    public LoadState getLoadState() {
        return loadState;
    }

    /** 拉取下一页服务端会话；正在拉取时不重复发起。 */
    public synchronized void loadMore() {
        // Other threads already wait on the method lock, so this early return only catches a
        // nested call made on the same thread while loadMsfList is still running.
        if (loading) {
            return;
        }
        loading = true;
        try {
            RecentChatManager.getInstance().loadMsfList();
        } finally {
            // Both resets run in finally, so a load that throws still frees the flag and reports
            // finished, and the next page can be requested.
            loading = false;
            loadState.setFinish(true);
        }
    }

    /** 通知服务端全部已读。 */
    public void clearUnread() {
        // Runs on its own named thread, so the caller does not wait for the network request.
        new Thread(ApiRequests::removeAllUnread, "clear-unread").start();
    }

    /** 删除与 targetId 的会话（type 如 "single_all" 表示整段会话）。 */
    public void syncDelete(String userId, String targetId, String type, String extra) {
        RecentMessageDao dao = RecentMessageDao.getInstance(userId);
        if (dao != null) {
            dao.delete(targetId);
        }
    }
}
