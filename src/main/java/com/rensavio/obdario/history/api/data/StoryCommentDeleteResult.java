/*
 * Adds one comment_id string to the inherited BaseBean state, read and written only through its
 * getter and setter, and null until set.
 */
package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 删除评论接口的返回；comment_id 由任务填上被删除的评论。
 */
public class StoryCommentDeleteResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
