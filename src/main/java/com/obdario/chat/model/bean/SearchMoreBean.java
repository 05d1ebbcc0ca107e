/*
 * Describes one search category: a text key, an int type code and a display title, all set in the
 * constructor and changeable through setters.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class SearchMoreBean implements Serializable {
    /**
     * 搜索项的一级类型
     * userid/phone/desc/nickname/title/content/spend
     */
    private String searchField;
    /**
     * The int code and the text key are set separately, so callers must keep them naming the same
     * kind.
     */
    private int searchType;//0 用户id，1 手机号，2 昵称，3 签名，4 动态id，5 动态标题，6 内容，7 订单号
    private String title;

    /**
     * Arguments run searchField, title, searchType, which differs from the field order, so check
     * the order at call sites. No argument is checked.
     */
    public SearchMoreBean(String searchField, String title, int searchType) {
        this.searchField = searchField;
        this.title = title;
        this.searchType = searchType;
    }

    public String getSearchField() {
        return searchField;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getTitle() {
        return title;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
