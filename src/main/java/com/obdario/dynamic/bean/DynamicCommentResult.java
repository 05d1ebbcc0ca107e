/*
 * A page of comments built on BaseBean: data holds the CommentsInfo entries, and count and
 * next_page come as strings rather than numbers, so callers must parse them. empty_text and
 * parise_tips_text carry text for display.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.CommentsInfo;

import java.util.List;

public class DynamicCommentResult extends BaseBean {
    private String count;
    /**
     * The field is stored and returned by reference. It is null rather than empty when never set,
     * so check it before iterating.
     */
    private List<CommentsInfo> data;
    private String empty_text;
    private String next_page;
    private String parise_tips_text;

    public DynamicCommentResult() {
    }

    public String getCount() {
        return this.count;
    }

    public List<CommentsInfo> getData() {
        return this.data;
    }

    public String getEmpty_text() {
        return this.empty_text;
    }

    public String getNext_page() {
        return this.next_page;
    }

    public String getParise_tips_text() {
        return this.parise_tips_text;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<CommentsInfo> data) {
        this.data = data;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    public void setParise_tips_text(String parise_tips_text) {
        this.parise_tips_text = parise_tips_text;
    }
}
