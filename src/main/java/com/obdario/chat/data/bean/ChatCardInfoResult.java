/*
 * Wraps one ChatCardInfoBean in the data field on top of the BaseBean fields; data stays null
 * until set.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class ChatCardInfoResult extends BaseBean implements Serializable{

    private ChatCardInfoBean data;

    public ChatCardInfoBean getData() {
        return data;
    }

    public void setData(ChatCardInfoBean data) {
        this.data = data;
    }


}
