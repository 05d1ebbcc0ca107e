package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 设置动态权限接口的返回：errno 与 content。
 */
public class SetBlogAuthBean extends BaseBean {
}
