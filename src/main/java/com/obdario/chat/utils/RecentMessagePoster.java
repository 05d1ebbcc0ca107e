/*
 * Posts RecentmessageUpdate payloads, wrapped in EventMsg with code 1001, to RxBus2 under the
 * RecentMsgFragment class name. The update kind differs per method: 2 for a whole RecentMessage, 3
 * for a field and value pair, 5 for a draft, and 1 or 4 for state and new-count changes.
 */
package com.obdario.chat.utils;

import android.text.TextUtils;

import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;

public class RecentMessagePoster {

    public static void postRecentMessage(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return;
        }
        // Messages whose flag is 1 are not posted.
        if (recentMessage.getFlag() != 1) {

            // This first object is only used to read back the user id, which is the same as
            // recentMessage.getUserid(); the posted event wraps a second instance.
            RecentmessageUpdate recentmessageUpdate = new RecentmessageUpdate(recentMessage.getUserid(), 2, recentMessage);
            EventMsg msg = new EventMsg(1001, new RecentmessageUpdate(recentmessageUpdate.getUserid(), 2, recentMessage));
            RxBus2.getInstance().post(RecentMsgFragment.class.getName(), msg);
        }
    }

    public static void postRecentMessageUpdate(String userId, int field, String value) {
        // Empty or null user ids post nothing.
        if (!TextUtils.isEmpty(userId)) {
            EventMsg msg = new EventMsg(1001, new RecentmessageUpdate(userId, 3, field, value));
            RxBus2.getInstance().post(RecentMsgFragment.class.getName(), msg);
        }
    }

    public static void postDraftUpdate(String userId, String content) {
        if (!TextUtils.isEmpty(userId)) {
            EventMsg msg = new EventMsg(1001, new RecentmessageUpdate(userId, 5, content));
            RxBus2.getInstance().post(RecentMsgFragment.class.getName(), msg);
        }
    }

    /**
     * There is no user-id check here, unlike the other post methods.
     */
    public static void postStateUpdate(String userId, int field, int newNum) {
        RecentmessageUpdate recentmessageUpdate = null;
        // Only field 1 (state) and field 4 (new count) build an update; any other field value
        // posts nothing.
        switch (field) {
            case 1:
                recentmessageUpdate = new RecentmessageUpdate(userId, 1);
                recentmessageUpdate.setState(newNum);
                break;
            case 4:
                recentmessageUpdate = new RecentmessageUpdate(userId, 4);
                recentmessageUpdate.setNewNum(newNum);
                break;
        }
        if (recentmessageUpdate != null) {
            EventMsg msg = new EventMsg(1001, recentmessageUpdate);
            RxBus2.getInstance().post(RecentMsgFragment.class.getName(), msg);
        }

    }
}
