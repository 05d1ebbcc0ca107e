/*
 * Holds a titled set of rings: a title and title icon, an is_show flag kept as a String, and a
 * list of RingInfoBean items like those LoveHomeRingItemBinder draws one per row. getList returns
 * the stored list as it is, which may be null.
 */
package com.obdario.ranking.bean;

import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.List;

public class RingBoxBean implements Serializable {
    private String title_icon;
    private String title;
    private String is_show;
    private List<RingInfoBean> list;

    public String getIs_show() {
        return is_show;
    }

    public List<RingInfoBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setList(List<RingInfoBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }
}
