/*
 * Wraps one LiveAnimBean as the data payload of a BaseBean response, read and replaced through a
 * plain getter and setter.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.live.entity.LiveAnimBean;

/**
 * 下载礼物
 */
public class GiftDownloadBean extends BaseBean {

    private LiveAnimBean data;

    public LiveAnimBean getData() {
        return data;
    }

    public void setData(LiveAnimBean data) {
        this.data = data;
    }
}
