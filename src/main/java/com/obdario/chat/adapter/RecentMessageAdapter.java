package com.obdario.chat.adapter;

import com.obdario.chat.entity.RecentMessage;
import java.util.LinkedList;

public class RecentMessageAdapter {
    public static final String STRANGER_MSG_ID = "stranger_msg_id";
    private LinkedList<RecentMessage> messages;

    public void setMessages(LinkedList<RecentMessage> messages) {
        this.messages = messages;
    }

    public void notifyDataSetChanged() {
        // TODO behaviour
    }
}
