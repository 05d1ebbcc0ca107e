// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session:
// a sent message is stored and its status observers are told; a message to the logged-in account
// itself also reaches the receive observers; queries answer from what was stored.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.LocalStore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MsgSearchOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {
    private MsgAttachmentParser parser;

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (LocalStore.status != StatusCode.LOGINED) {
            message.setStatus(MsgStatusEnum.fail);
            LocalStore.notify("msgStatus", message);
            return InvocationFuture.failed(408);
        }
        message.setFromAccount(LocalStore.account);
        message.setStatus(MsgStatusEnum.success);
        if (!resend || !LocalStore.all().contains(message)) LocalStore.store(message);
        LocalStore.notify("msgStatus", message);
        if (LocalStore.account.equals(message.getSessionId())) {
            LocalStore.notify("receive", Collections.singletonList(message));
        }
        return InvocationFuture.success(null);
    }

    public InvocationFuture<List<IMMessage>> searchAllMessage(MsgSearchOption option) {
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage m : LocalStore.all()) {
            if (!(m instanceof com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage) && option.matches(m)) found.add(m);
        }
        if (found.size() > option.getLimit()) found = found.subList(found.size() - option.getLimit(), found.size());
        return InvocationFuture.success(found);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage m : LocalStore.all()) {
            if (uuids.contains(m.getUuid())) found.add(m);
        }
        return InvocationFuture.success(found);
    }

    /**
     * The parser is only kept here; NIM uses it to parse the custom attachments of received
     * messages.
     */
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }
}
