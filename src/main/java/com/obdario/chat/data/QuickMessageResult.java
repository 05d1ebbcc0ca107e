/*
 * Response holder for a quick-message page: the page title and icon, labels and hints for the add
 * and save screens, a maximum text length, an emoji flag, and the list of QuickMessage entries. It
 * extends BaseBean and only stores values.
 */
package com.obdario.chat.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.QuickMessage;

import java.util.List;

public class QuickMessageResult extends BaseBean {

    /**
     * Flag kept as a String, so callers compare its text; null when it was never set.
     */
    private String show_add_emoji;
    /**
     * Stored as a String, so code that enforces the limit must parse it, for example "30" to 30,
     * and must handle null or non-numeric text.
     */
    private String add_max_length;//文字最大长度
    private String page_title;//页面标题
    private String page_icon;//页面icon
    private String add_page_title;//新增快捷语页页面标题
    private String add_page_tips;//新增快捷语内容提示
    private String add_button;//新增快捷语按钮
    private String save_button;//保存按钮
    /**
     * The getter returns this list object itself, so edits made through it change this result;
     * null if never set.
     */
    private List<QuickMessage> data;

    public String getAdd_button() {
        return add_button;
    }

    public String getAdd_max_length() {
        return add_max_length;
    }

    public String getAdd_page_tips() {
        return add_page_tips;
    }

    public String getAdd_page_title() {
        return add_page_title;
    }

    public List<QuickMessage> getData() {
        return data;
    }

    public String getPage_icon() {
        return page_icon;
    }

    public String getPage_title() {
        return page_title;
    }

    public String getSave_button() {
        return save_button;
    }

    public String getShow_add_emoji() {
        return show_add_emoji;
    }

    public void setAdd_button(String add_button) {
        this.add_button = add_button;
    }

    public void setAdd_max_length(String add_max_length) {
        this.add_max_length = add_max_length;
    }

    public void setAdd_page_tips(String add_page_tips) {
        this.add_page_tips = add_page_tips;
    }

    public void setAdd_page_title(String add_page_title) {
        this.add_page_title = add_page_title;
    }

    public void setData(List<QuickMessage> data) {
        this.data = data;
    }

    public void setPage_icon(String page_icon) {
        this.page_icon = page_icon;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public void setSave_button(String save_button) {
        this.save_button = save_button;
    }

    public void setShow_add_emoji(String show_add_emoji) {
        this.show_add_emoji = show_add_emoji;
    }

}
