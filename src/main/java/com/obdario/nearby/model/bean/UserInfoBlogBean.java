package com.obdario.nearby.model.bean;

import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

import java.util.List;

/**
 * Profile section holding a user's blog posts plus the texts and icon for the footer and the empty
 * state. Every field starts null; nothing here fills in defaults.
 */
public class UserInfoBlogBean extends UserinfoBase {
    private List<BlogEntity> blogEntities;
    private String blog_num;
    private String bottom_style;
    private String bottom_tag;
    private String bottom_text;
    private String empty_icon;
    private String empty_text;
    private String rightText;

    public List<BlogEntity> getBlogEntities() {
        return blogEntities;
    }

    public String getBlog_num() {
        return blog_num;
    }

    public String getBottom_style() {
        return bottom_style;
    }

    public String getBottom_tag() {
        return bottom_tag;
    }

    public String getBottom_text() {
        return bottom_text;
    }

    public String getEmpty_icon() {
        return empty_icon;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public String getRightText() {
        return rightText;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through this bean.
     */
    public void setBlogEntities(List<BlogEntity> list) {
        this.blogEntities = list;
    }

    public void setBlog_num(String str) {
        this.blog_num = str;
    }

    public void setBottom_style(String str) {
        this.bottom_style = str;
    }

    public void setBottom_tag(String str) {
        this.bottom_tag = str;
    }

    public void setBottom_text(String str) {
        this.bottom_text = str;
    }

    public void setEmpty_icon(String str) {
        this.empty_icon = str;
    }

    public void setEmpty_text(String str) {
        this.empty_text = str;
    }

    public void setRightText(String str) {
        this.rightText = str;
    }
}
