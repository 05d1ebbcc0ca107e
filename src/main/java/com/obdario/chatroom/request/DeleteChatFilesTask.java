/*
 * Deletes the local files of one chat's file-bearing messages, then deletes that chat's stored
 * messages through the dao, then posts event EVENT_CODE_0038. The message list is the first
 * execute argument; the dao and chatId come from the constructor.
 */
package com.obdario.chatroom.request;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.AppLogs;

import java.io.File;
import java.util.List;

/**
 * 删除
 *
 */
public class DeleteChatFilesTask extends AsyncTask<List<ChatMessage>, Integer, String> {

    private ChatMessageDao dao;
    private String chatId;

    public DeleteChatFilesTask(ChatMessageDao dao, String chatId) {
        this.dao = dao;
        this.chatId = chatId;
    }

    @Override
    protected String doInBackground(List<ChatMessage>... msgs) {
        // Only msgs[0] is read. A null list returns before anything is deleted, so the dao call
        // and the event are skipped as well.
        if (msgs[0] == null) {
            return null;
        }

        for (int i = 0; i < msgs[0].size(); i++) {
            ChatMessage msg = msgs[0].get(i);
            if (msg == null) {
                continue;
            }
            // Only comm types 1 and 2 with a non-empty local file name have a file removed. Other
            // messages are left to the dao call alone.
            if ((msg.getCommType() == 1 || msg.getCommType() == 2) && !StringUtils2.isEmptyValue(msg.getLocalFileName())) {
                File file = new File(msg.getLocalFileName());
                AppLogs.logWarningWithTag("Morgan", "filename " + msg.getLocalFileName());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // A null dao skips only the row deletion; the event below is still sent.
        if (dao != null) {
            dao.deleteMessages(chatId);
        }
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0038"));
        return null;
    }

}
