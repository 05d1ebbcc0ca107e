/*
 * Extends BlogImageEntity for a multi-type list adapter through MultiItemEntity. getItemType
 * reports itemType, which is 0 for a normal image and TYPE_ADD (1) for the single add-image cell.
 * A new instance starts as a normal item with imageType 1, no delete mark, and width and height of
 * 0 until they are set.
 */
package com.obdario.dynamic.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DynamicImageEntity extends BlogImageEntity implements MultiItemEntity {

    public static final int TYPE_ADD = 1;

    /**
     * The adapter reads this through getItemType to choose the cell layout. Only 0 and TYPE_ADD
     * are defined here.
     */
    private int itemType = 0;// 0 正常展示，1是唯一一个加号类型
    private int imageType = 1;
    private boolean showDel = false;
    /**
     * Both dimensions stay 0 until set, so code that divides by them must check for zero first.
     */
    private int width = 0;
    private int height = 0;

    public int getHeight() {
        return height;
    }

    public int getImageType() {
        return imageType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getWidth() {
        return width;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
