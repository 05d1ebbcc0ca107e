/*
 * Response wrapper on BaseBean for the setting items; getData returns the stored list itself, not
 * a copy, and returns null if the list was never filled.
 */
package com.obdario.chat.data.bean;

import com.obdario.chat.data.ServiceChatSettingBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 专属客服设置的返回：data 是各个设置项（名称、说明、开关状态）。
 */
public class ServiceChatSettingResult extends BaseBean {
    private List<ServiceChatSettingBean> data;

    public List<ServiceChatSettingBean> getData() {
        return data;
    }
}
