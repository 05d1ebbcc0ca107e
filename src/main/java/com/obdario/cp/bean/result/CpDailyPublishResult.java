/*
 * Extends BaseBean with four top-level values rather than a nested data object: an int time and
 * the Strings md5, blog_id and dateline.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class CpDailyPublishResult extends BaseBean {

    /**
     * The only primitive here, so it reads 0 rather than null when never set, and a 0 cannot be
     * told apart from a missing value.
     */
    private int time;
    private String md5;
    private String blog_id;
    private String dateline;

    public String getBlog_id() {
        return blog_id;
    }

    public String getDateline() {
        return dateline;
    }

    public String getMd5() {
        return md5;
    }

    public int getTime() {
        return time;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
