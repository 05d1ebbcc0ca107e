/*
 * Writes a new status into the box info of a stored chat-box message, found by its id in the DAO
 * of the user id saved in preferences. The update is skipped when either input is blank, the
 * message is missing or is not a chat-box message, or its status is already "1".
 */
package com.obdario.chat.utils;

import com.obdario.common.util.StringUtils2;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChatBoxStatusUpdater {
    public static void updateChatBoxStatus(String msgId, String status) {
        if (StringUtils2.isBlank(status) || StringUtils2.isBlank(msgId)) return;
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        ChatMessage dbMessage = chatMessageDao.getMessageByMsgId(msgId);
        if (dbMessage == null) return;
        // The returned message's id must equal the requested id exactly.
        if (!msgId.equals(dbMessage.getMsgID())) return;
        if (!MessageTypeUtils.isChatBoxMessage(dbMessage)) return;
        // 状态为 "1" 时不再更新
        if (!"1".equals(dbMessage.getUserExt().getChatBox().getBox_info().getStatus())) {
            dbMessage.getUserExt().getChatBox().getBox_info().setStatus(status);
            // The whole message is saved back with the changed status.
            chatMessageDao.addOrUpdateMessage(dbMessage);
        }
    }
}
