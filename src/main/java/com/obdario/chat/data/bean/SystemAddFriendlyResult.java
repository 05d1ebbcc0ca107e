/*
 * Carries a friendliness result as public fields: the user id and the friendly value as a double,
 * on top of BaseBean.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 系统后台加好友度返回
 */
public class SystemAddFriendlyResult extends BaseBean {

    private static final long serialVersionUID = 5381245820105779177L;

    /**
     * 用户id
     */
    public String userid;
    /**
     * 好友度
     */
    public double  friendly;


}
