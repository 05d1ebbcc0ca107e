/*
 * BaseBean response wrapper around one AuthInitData, which stays null until set.
 */
package com.obdario.me.model.result.kt;

import com.obdario.me.model.bean.kt.AuthInitData;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 认证初始化接口的返回：data 为页面的初始化内容。
 */
public class AuthInitResult extends BaseBean {

    private AuthInitData data;

    public AuthInitData getData() {
        return data;
    }

    public void setData(AuthInitData data) {
        this.data = data;
    }
}
