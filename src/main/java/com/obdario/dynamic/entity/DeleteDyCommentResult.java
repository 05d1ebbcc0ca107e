/*
 * count is a string, not a number. It is null when the response leaves it out.
 */
package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 删除动态评论的结果，count 为删除后的评论数
 */
public class DeleteDyCommentResult extends BaseBean {
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
