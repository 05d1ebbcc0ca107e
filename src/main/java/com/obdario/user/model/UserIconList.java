/*
 * A plain serializable holder for one profile icon: its image address and its click target, each
 * read and written through a getter and setter.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * 用户资料页的图标列表中的一项（icon_list），pic 为图标地址。
 */
public class UserIconList implements Serializable {

    private String pic;
    /**
     * 点击图标跳转的链接
     */
    private String tag;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
