/*
 * One title menu entry for the mix page, holding a page type, its title and an address. All three
 * are plain strings, so unknown types and addresses pass through unchecked.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 组合页（MixActivity）的一个标题菜单：type 为页类型（best_match、spouse_index、same_day），
 * title 为标题，tag 为页面地址（webview:// 为网页）。
 */
public class MixTitleMenu implements Serializable {

    private String type;
    private String title;
    private String tag;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
