/*
 * Serializable bean holding four independent string values with plain getters and setters. It has
 * no logic or defaults, so each value stays null until set.
 */
package com.obdario.dynamic.bean;

import java.io.Serializable;

public class BlogNotifyBean implements Serializable {
    private String discover_item;
    private String me_nav;
    private String my_blog_notify;
    private String tab_dynamic;

    public BlogNotifyBean() {
    }

    public String getDiscover_item() {
        return this.discover_item;
    }

    public String getMe_nav() {
        return this.me_nav;
    }

    public String getMy_blog_notify() {
        return this.my_blog_notify;
    }

    public String getTab_dynamic() {
        return this.tab_dynamic;
    }

    public void setDiscover_item(String discover_item) {
        this.discover_item = discover_item;
    }

    public void setMe_nav(String me_nav) {
        this.me_nav = me_nav;
    }

    public void setMy_blog_notify(String my_blog_notify) {
        this.my_blog_notify = my_blog_notify;
    }

    public void setTab_dynamic(String tab_dynamic) {
        this.tab_dynamic = tab_dynamic;
    }
}
