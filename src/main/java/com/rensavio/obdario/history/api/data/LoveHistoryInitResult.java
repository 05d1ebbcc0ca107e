/*
 * Wraps one LoveHistoryInitEntity in the public data field, read and written directly by the
 * getter and setter; it stays null until set.
 */
package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.LoveHistoryInitEntity;

/**
 * 故事入口页初始化接口的返回。
 */
public class LoveHistoryInitResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    public LoveHistoryInitEntity data;

    public LoveHistoryInitEntity getData() {
        return data;
    }

    public void setData(LoveHistoryInitEntity data) {
        this.data = data;
    }
}
