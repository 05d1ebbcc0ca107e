/*
 * Carries one page of chat messages with its paging bookkeeping: the shown message list, two
 * sizes, two id markers and the isService flag, all kept through plain accessors.
 */
package com.obdario.chat.model.bean;

import com.obdario.chat.entity.ChatMessage;

import java.io.Serializable;
import java.util.LinkedList;

public class ChatMessageListData implements Serializable {
    /**
     * The LinkedList is stored and returned by reference, so messages added at either end through
     * getMessages appear in this object; it is null until set.
     */
    private LinkedList<ChatMessage> messages; //展示的聊天数据列表
    private int originalSize; //网络返回的聊天数据列表原始长度(可能包含解析异常item)
    /**
     * Nothing here enforces that netSize stays at or below originalSize; both are set separately
     * by the caller.
     */
    private int netSize; //网络返回的聊天数据列表过滤异常数据后的长度
    private boolean isService = false;
    /**
     * Both ids start at -1, so a caller can take -1 as unset, which means a real id must never be
     * -1.
     */
    private long searchId = -1L;//查询id位
    private long searchMoreId = -1L;//下一页id位

    public LinkedList<ChatMessage> getMessages() {
        return messages;
    }

    public int getNetSize() {
        return netSize;
    }

    public int getOriginalSize() {
        return originalSize;
    }

    public long getSearchId() {
        return searchId;
    }

    public long getSearchMoreId() {
        return searchMoreId;
    }

    public boolean isService() {
        return isService;
    }

    public void setMessages(LinkedList<ChatMessage> messages) {
        this.messages = messages;
    }

    public void setNetSize(int netSize) {
        this.netSize = netSize;
    }

    public void setOriginalSize(int originalSize) {
        this.originalSize = originalSize;
    }

    public void setSearchId(long searchId) {
        this.searchId = searchId;
    }

    public void setSearchMoreId(long searchMoreId) {
        this.searchMoreId = searchMoreId;
    }

    public void setService(boolean service) {
        isService = service;
    }
}
