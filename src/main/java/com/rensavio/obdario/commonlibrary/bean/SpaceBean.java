/*
 * Spacer list item whose height and background colour are given at construction; both margins
 * start at 0 and can be set later.
 */
package com.rensavio.obdario.commonlibrary.bean;

/**
 * 列表中的空白分隔项：高度（px）、背景色资源（负数表示不设置背景）与左右边距。
 */
public class SpaceBean {

    private int height;
    /**
     * Has no setter, so the background colour can only be chosen in the constructor.
     */
    private int bgColor;
    private int marginLeft;
    private int marginRight;

    public SpaceBean(int height, int bgColor) {
        this.height = height;
        this.bgColor = bgColor;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }
}
