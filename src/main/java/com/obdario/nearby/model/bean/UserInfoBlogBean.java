/*
 * A plain mutable holder that extends UserinfoBase and carries a list of BlogEntity items plus
 * seven string fields for a count, bottom style, tag and text, empty-state icon and text, and a
 * right-hand text. No field has an initializer, so every getter returns null until its setter
 * runs. The setters store values as given, with no checks or conversion.
 */
package com.obdario.nearby.model.bean;

import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

import java.util.List;

public class UserInfoBlogBean extends UserinfoBase {
    /**
     * The setter stores the caller's list reference, so changes the caller later makes to that
     * list show through getBlogEntities.
     */
    private List<BlogEntity> blogEntities;
    /**
     * The count is kept as a String; nothing here parses or checks it against the size of
     * blogEntities.
     */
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

    public void setBlogEntities(List<BlogEntity> blogEntities) {
        this.blogEntities = blogEntities;
    }

    public void setBlog_num(String blog_num) {
        this.blog_num = blog_num;
    }

    public void setBottom_style(String bottom_style) {
        this.bottom_style = bottom_style;
    }

    public void setBottom_tag(String bottom_tag) {
        this.bottom_tag = bottom_tag;
    }

    public void setBottom_text(String bottom_text) {
        this.bottom_text = bottom_text;
    }

    public void setEmpty_icon(String empty_icon) {
        this.empty_icon = empty_icon;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }
}
