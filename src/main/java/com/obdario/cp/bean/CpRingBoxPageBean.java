/*
 * Holds a ring-box page as plain data: a title, a text for an empty box, one button's text and
 * tag, and the list of RingInfoBean rings, all filled by Gson from matching keys.
 */
package com.obdario.cp.bean;

import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 戒指盒页面信息
 */
public class CpRingBoxPageBean implements Serializable {

    /**
     * title : 戒指盒内戒指将在您于CP关系解除24小时后，自动归还至已定制的玩家
     * empty_text : 暂无已定制戒指哦～
     * button_text : 新增定制
     * button_tag : 新增定制
     */

    private String title;
    private String empty_text;
    private String button_text;
    private String button_tag;
    /**
     * Null when the key is missing and empty when the array is empty; either case can be the cue
     * to show empty_text.
     */
    private List<RingInfoBean> list;

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public List<RingInfoBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public void setList(List<RingInfoBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
