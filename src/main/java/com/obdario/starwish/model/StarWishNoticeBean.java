package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 星愿消息列表接口返回
 */
public class StarWishNoticeBean extends BaseBean {
}
