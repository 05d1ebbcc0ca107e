package com.obdario.common.message;

import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.List;

/**
 * The message tab's side of the chat events: its listeners are those of ChatCallbackRegistry,
 * and it changes the logged-in user's recent conversations (unread counts, removals).
 */
public class MessageCenter {

    /** A receiver of the chat events (see ChatCallbackRegistry.ChatEventListener). */
    public interface OnMessageListener extends ChatCallbackRegistry.ChatEventListener {
    }

    /**
     * This is the same list object as ChatCallbackRegistry.listeners, not a copy, so adding or
     * removing here changes that list.
     */
    public static final List<ChatCallbackRegistry.ChatEventListener> listeners = ChatCallbackRegistry.listeners;

    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    private RecentMessageDao dao() {
        // The dao is fetched for the current user id on every call, so a change of login takes
        // effect at once.
        return RecentMessageDao.getInstance(UserSession.getInstance().getUserId());
    }

    public void clearAllUnread() {
        dao().clearAllUnread();
    }

    public void removeConversation(String userId) {
        // A null id is skipped rather than passed to the dao.
        if (userId != null) {
            dao().delete(userId);
        }
    }

    public void removeConversations(List<String> userIds) {
        if (userIds != null) {
            // Each id is removed separately; null ids inside the list are skipped by
            // removeConversation.
            for (String userId : userIds) {
                removeConversation(userId);
            }
        }
    }

    public void removeRecentMessages(List<RecentMessage> messages) {
        if (messages != null) {
            for (RecentMessage message : messages) {
                // Null entries are skipped; the message's userid still goes through
                // removeConversation's null check.
                if (message != null) {
                    removeConversation(message.getUserid());
                }
            }
        }
    }
}
