/*
 * Wraps one page of message list entries with a timestamp and a next_page value, both kept as
 * Strings. The list is stored and returned by reference, not copied, and is null until it is set.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class MsgDataBean implements Serializable {
    private String timestamp;
    private String next_page;
    private List<MsgListBean> list;

    public List<MsgListBean> getList() {
        return list;
    }

    public String getNext_page() {
        return next_page;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setList(List<MsgListBean> list) {
        this.list = list;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
