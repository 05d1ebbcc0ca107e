/*
 * Holds one shop category from the server plus a local selection flag, with two icon images so a
 * view can swap between the selected and greyed looks.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 商城的一个分类：id 对应商品的 category，name 为名称，image / image_grey 为选中 / 未选中图标；
 * selected 为本地的选中状态（随列表滚动更新）。
 */
public class MallCategoryBean implements Serializable {

    private String id;
    private String name;
    private String image;
    private String image_grey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_grey() {
        return image_grey;
    }

    public void setImage_grey(String image_grey) {
        this.image_grey = image_grey;
    }

    /**
     * Starts false on each new instance and is independent of the server fields. The setter
     * changes only this instance, so clearing the previous selection is left to the caller.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
