// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session:
// entering a room needs a logged-in session; a message sent to an entered room is stored, its
// status observers are told and the room's receive observers get it.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.LocalStore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ChatRoomService {
    private final Set<String> rooms = new HashSet<>();

    /**
     * retryCount is ignored, so entry succeeds or fails at once, where NIM retries up to that many
     * times.
     */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        if (LocalStore.status != StatusCode.LOGINED) return InvocationFuture.failed(1000);
        synchronized (rooms) {
            rooms.add(data.getRoomId());
        }
        return InvocationFuture.success(new EnterChatRoomResultData(data.getRoomId()));
    }

    public void exitChatRoom(String roomId) {
        synchronized (rooms) {
            rooms.remove(roomId);
        }
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        boolean in;
        synchronized (rooms) {
            in = rooms.contains(message.getSessionId());
        }
        if (!in) {
            message.setStatus(MsgStatusEnum.fail);
            LocalStore.notify("roomMsgStatus", message);
            return InvocationFuture.failed(13002);
        }
        message.setFromAccount(LocalStore.account);
        message.setStatus(MsgStatusEnum.success);
        LocalStore.store(message);
        LocalStore.notify("roomMsgStatus", message);
        LocalStore.notify("roomReceive", Collections.singletonList(message));
        return InvocationFuture.success(null);
    }
}
