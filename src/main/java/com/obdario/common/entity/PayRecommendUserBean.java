package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 支付后推荐用户接口的返回：errno 与 content。
 */
public class PayRecommendUserBean extends BaseBean {
}
