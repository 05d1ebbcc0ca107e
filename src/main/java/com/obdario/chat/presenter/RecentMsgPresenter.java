/*
 * Implements the list presenter against the local database for the logged-in user. deleteMessages
 * removes each conversation and its chat history through the user's DAOs, then reports to the
 * view. syncTopState writes the pin flag. The view reference is set in the constructor and cleared
 * by detach, so results that arrive after detach are dropped.
 */
package com.obdario.chat.presenter;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表的操作：删除会话及其消息、同步置顶状态。
 */
public class RecentMsgPresenter implements RecentMsgContract.Presenter {

    private RecentMsgContract.RecentView view;

    public RecentMsgPresenter(RecentMsgContract.RecentView view) {
        this.view = view;
        // The presenter registers itself with the view during construction, so the view can call
        // it as soon as the constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void requestAdInfo() {
    }

    @Override
    public void requestNoticeDialog(String type) {
    }

    @Override
    public void deleteMessages(List<String> userIds, boolean blackMode) {
        String me = UserSession.getInstance().getUserId();
        RecentMessageDao recentDao = RecentMessageDao.getInstance(me);
        ChatMessageDao messageDao = ChatMessageDao.getInstance(me);
        // Each id is removed from both the conversation list and the message store; a null DAO
        // just skips that store.
        for (String userId : userIds) {
            if (recentDao != null) {
                recentDao.delete(userId);
            }
            if (messageDao != null) {
                messageDao.deleteChatWithUser(userId);
            }
        }
        if (view != null) {
            // The view gets a new list copy, so later changes to the caller's list do not reach
            // it. The callback fires even when both DAOs were null and nothing was deleted.
            view.onDeleteUsersSuccess(new ArrayList<>(userIds), blackMode);
        }
    }

    @Override
    public void syncTopState(String userId, String state) {
        RecentMessageDao recentDao = RecentMessageDao.getInstance(UserSession.getInstance().getUserId());
        if (recentDao != null) {
            // Any state other than "1", including "2" and null, stores 0 (not pinned).
            recentDao.setUserTop(userId, "1".equals(state) ? 1 : 0);
        }
    }

    @Override
    public void detach() {
        view = null;
    }
}
