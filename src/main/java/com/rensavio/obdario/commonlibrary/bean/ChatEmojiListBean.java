/*
 * Response bean that extends BaseBean and carries a list of EmojiFunctionBean entries in data,
 * which stays null until setData is called.
 */
package com.rensavio.obdario.commonlibrary.bean;

import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFunctionBean;

import java.util.List;

public class ChatEmojiListBean extends BaseBean {

    private List<EmojiFunctionBean> data;

    public List<EmojiFunctionBean> getData() {
        return data;
    }

    public void setData(List<EmojiFunctionBean> data) {
        this.data = data;
    }
}
