/*
 * Static pass-through for room chat messages: each method hands its arguments unchanged to
 * ChatMessageManager and returns its result. The types fit a chain: buildMessage yields a
 * ChatMessage, wrapMessage turns that message plus role and display data into a String payload,
 * and sendCommand sends a String of a given type to a target and returns an int result.
 */
package com.obdario.chat.room;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.entity.PropertysBean;

/**
 * 房间（聊天室、家族房）消息的组装和发送，交给 ChatMessageManager 完成。
 */
public class RoomMessageHelper {
    public static ChatMessage buildMessage(String fromUserId, String toId, String nickname, String msgId, String content,
                                           int messageType, String roomId, long time, int state, String direction) {
        return ChatMessageManager.createMessage(fromUserId, toId, nickname, msgId, content, messageType, roomId, time, state, direction);
    }

    public static String wrapMessage(ChatMessage chatMessage, String role, String key, String userExtRole, String anim, String starLevel,
                                     PropertysBean propertysBean) {
        return ChatMessageManager.buildJoinRoomMsg(chatMessage, role, key, userExtRole, anim, starLevel, propertysBean);
    }

    public static int sendCommand(String type, String message, String to) {
        return ChatMessageManager.sendMessageByType(type, message, to);
    }
}
