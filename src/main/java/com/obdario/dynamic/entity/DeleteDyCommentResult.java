package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 删除动态评论接口结果（errno/content）
 */
public class DeleteDyCommentResult extends BaseBean {
}
