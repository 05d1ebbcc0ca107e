/*
 * Exposes the response's data as a public field, which is null when the response leaves it out.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.BlogPosterInitEntity;

/**
 * 动态海报（话题）初始化接口结果
 */
public class DynamicTopicInitResult extends BaseBean {
    public BlogPosterInitEntity data;
}
