package com.obdario.common.util;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * Checks and conversions the message tab uses on its rows.
 */
public class MessageUtil {

    /** The ad row of the message list is on unless the server switched it off ("0"). */
    public static boolean isAdEnabled() {
        // Any stored value other than "0", including a missing key (default "1"), leaves the ad
        // row on.
        return !"0".equals(PreferenceStore.getInstance().getStringValue("common_KEY_MSG_LIST_AD_ENABLE", "1"));
    }

    public static RecentMessage toRecentMessage(ChatMessage chatMessage, boolean localRecent) {
        return CommonUtils.toRecentMessage(chatMessage, localRecent);
    }

    /**
     * commType 3 marks a voice call; a null row is never a call.
     */
    public static boolean isVoiceCall(RecentMessage recentMessage) {
        return recentMessage != null && recentMessage.getCommType() == 3;
    }

    /**
     * commType 16 marks a video call; a null row is never a call.
     */
    public static boolean isVideoCall(RecentMessage recentMessage) {
        return recentMessage != null && recentMessage.getCommType() == 16;
    }

    /** A member's chat, not a system account's. */
    public static boolean isOrdinaryUser(String userId) {
        return CommonUtils.isNormalUser(userId);
    }

    /**
     * Only flag_top 1 counts as pinned; null is not pinned.
     */
    public static boolean isTop(RecentMessage recentMessage) {
        return recentMessage != null && recentMessage.getFlag_top() == 1;
    }

    /** Removes the stored messages of the conversation with this user. */
    public static void deleteChatRecord(ChatMessageDao chatMessageDao, String userId) {
        // Without a dao or a user there is nothing to delete, so the call is skipped.
        if (chatMessageDao != null && userId != null) {
            chatMessageDao.deleteChatWithUser(userId);
        }
    }
}
