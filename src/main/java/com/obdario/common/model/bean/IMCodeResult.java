package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 获取验证码（云信通道）接口的返回：errno 与 content。
 */
public class IMCodeResult extends BaseBean {
}
