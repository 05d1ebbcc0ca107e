package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 设置好友备注的回应（SetRemarkTask）：只有公共的 errno、content。
 */
public class SetRemarkBean extends BaseBean {
}
