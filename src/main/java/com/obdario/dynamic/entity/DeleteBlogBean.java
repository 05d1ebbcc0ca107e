package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 删除动态的返回结果（errno、content）
 */
public class DeleteBlogBean extends BaseBean {
}
