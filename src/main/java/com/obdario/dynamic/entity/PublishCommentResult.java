/*
 * Holds the reply to publishing a comment, on top of BaseBean: the post id, the input text, the
 * new comment id, a timestamp and an originalData string. Every field starts null and is filled
 * only through its setter. The new comment id and timestamp are the parts that identify the
 * published comment.
 */
package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class PublishCommentResult extends BaseBean {
    private String blog_id;
    private String input;
    private String comment_id;
    private String dateline;
    private String originalData;

    public String getBlog_id() {
        return blog_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getDateline() {
        return dateline;
    }

    public String getInput() {
        return input;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }
}
