/*
 * Shared state for the recent-conversation list. It covers the sort mode stored in
 * PreferenceStore, a weak reference to the showing recent-message page that SortManager sets and
 * clears, and reads of recent conversations and unread messages from the current user's local
 * database. Conversations are not cached: each call opens the DAOs for UserSession's current user
 * id and reads again.
 */
package com.obdario.common.util;

import androidx.fragment.app.Fragment;

import com.obdario.chat.activity.CurrentUserManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 最近会话列表的共享状态：排序方式（1 时间、3 亲密度、4 未回复、5 已回复、6 未读）、
 * 当前的最近消息页，以及从本地库读出的最近会话和未读消息。
 */
public class RecentMsgManager {
    /**
     * Package-visible so SortManager reads and writes the same preference key.
     */
    static final String KEY_SORT_MODE = "chat_KEY_RECENT_SORT_MODE";
    private static final int SORT_BY_TIME = 1;

    private static volatile RecentMsgManager instance;

    /**
     * Weak, so a destroyed page isn't kept alive here; get() may return null even before
     * SortManager.release clears it.
     */
    private WeakReference<Fragment> fragmentRef;

    public static RecentMsgManager getInstance() {
        if (instance == null) {
            synchronized (RecentMsgManager.class) {
                if (instance == null) {
                    instance = new RecentMsgManager();
                }
            }
        }
        return instance;
    }

    /** 用户选中的排序方式（由 SortManager 保存），没有选过时按时间排序。 */
    public int getSortMode() {
        // Unlike SortManager.getSortType, this does not fall back to time when no sort items are
        // configured, so the two can differ.
        return PreferenceStore.getInstance().getIntValue(KEY_SORT_MODE, SORT_BY_TIME);
    }

    /** 清空通知时调用。这里不缓存会话或计数，每次都从本地库读取，所以没有要清的状态。 */
    public void reset() {
    }

    /** 显示中的最近消息页（它经 SortManager 登记自己），没有时为 null。 */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getRecentMsgFragment() {
        WeakReference<Fragment> ref = getFragmentRef();
        // Unchecked cast: a caller that names the wrong Fragment subclass gets a
        // ClassCastException where it assigns the result.
        return ref == null ? null : (T) ref.get();
    }

    public WeakReference<Fragment> getFragmentRef() {
        return fragmentRef;
    }

    void setFragmentRef(WeakReference<Fragment> fragmentRef) {
        this.fragmentRef = fragmentRef;
    }

    /**
     * 本地库里的最近会话（不含聊天室）；unreadOnly 为真时只要有未读的会话。
     */
    public ArrayList<RecentMessage> getRecentMessages(boolean unreadOnly) {
        RecentMessageDao dao = RecentMessageDao.getInstance(UserSession.getInstance().getUserId());
        List<RecentMessage> list = unreadOnly ? dao.getUnreadRecentList() : dao.getRecentList(false);
        // Copied into a new ArrayList so callers may change it; a null DAO result gives an empty
        // list.
        return list == null ? new ArrayList<RecentMessage>() : new ArrayList<>(list);
    }

    /**
     * 其它会话里的未读消息（每个未读会话的最后一条）；excludeCurrentChat 为真时不算当前打开的单聊。
     */
    public LinkedList<ChatMessage> getUnreadMessages(boolean excludeCurrentChat) {
        LinkedList<ChatMessage> result = new LinkedList<>();
        String userId = UserSession.getInstance().getUserId();
        ChatMessageDao messageDao = ChatMessageDao.getInstance(userId);
        for (RecentMessage recent : getRecentMessages(true)) {
            // With excludeCurrentChat, a conversation whose fromUserid equals CurrentUserManager's
            // user id is skipped; one with a null fromUserid is never skipped.
            if (excludeCurrentChat && recent.getFromUserid() != null && recent.getFromUserid().equals(CurrentUserManager.getInstance().getUserId())) {
                continue;
            }
            // A conversation with no msgID, or whose message isn't found, adds nothing. The result
            // can therefore be shorter than the unread list, and its order follows
            // getRecentMessages(true).
            ChatMessage message = recent.getMsgID() == null ? null : messageDao.getMessageByMsgId(recent.getMsgID());
            if (message != null) {
                result.add(message);
            }
        }
        return result;
    }
}
