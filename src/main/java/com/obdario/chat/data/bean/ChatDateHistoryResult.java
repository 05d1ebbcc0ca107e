/*
 * Adds a list of ChatHistoryDateBean entries to BaseBean. The getter returns the stored list
 * itself, which is null until set.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.ChatHistoryDateBean;

import java.util.List;

public class ChatDateHistoryResult extends BaseBean {

    private List<ChatHistoryDateBean> chatHistoryDateBeans;

    public List<ChatHistoryDateBean> getChatHistoryDateBeans() {
        return chatHistoryDateBeans;
    }

    public void setChatHistoryDateBeans(List<ChatHistoryDateBean> chatHistoryDateBeans) {
        this.chatHistoryDateBeans = chatHistoryDateBeans;
    }
}
