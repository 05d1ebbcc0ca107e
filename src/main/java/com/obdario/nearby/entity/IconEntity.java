/*
 * A plain holder for one icon's size and image address.
 */
package com.obdario.nearby.entity;

/**
 * 附近列表项上的一个小图标：接口下发 "宽|高|地址"，宽高单位 dp。
 */
public class IconEntity {
    /**
     * Width and height are in dp, so convert them to pixels before using them as view sizes.
     */
    private int width;
    private int height;
    private String url;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
