/*
 * Adds blog_id to BaseBean as a string. It stays null unless the parser or a caller sets it.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 发布动态接口结果：成功时带新动态的 blog_id。
 */
public class DynamicResult extends BaseBean {
    private String blog_id;

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }
}
