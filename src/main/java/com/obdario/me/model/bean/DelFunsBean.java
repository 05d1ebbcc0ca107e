package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 移除粉丝的回应（DelFunsTask）：只有公共的 errno、content。
 */
public class DelFunsBean extends BaseBean {
}
