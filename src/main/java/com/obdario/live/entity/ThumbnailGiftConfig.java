/*
 * Describes a thumbnail gift animation by an image name and six int settings: animDuration,
 * colCount, lineCount, pngCount, repeat and totalCount. Accessors store and return values
 * unchanged, with no check that the counts agree with each other.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 缩略图礼物配置
 */
public class ThumbnailGiftConfig implements Serializable {

    /**
     * Int fields read 0 when never set, and negative values are accepted as given, so code that
     * divides by or loops over these must handle 0.
     */
    private int animDuration;
    private int colCount;
    private String imageName;
    private int lineCount;
    private int pngCount;
    private int repeat;
    private int totalCount;

    public int getAnimDuration() {
        return animDuration;
    }

    public int getColCount() {
        return colCount;
    }

    public String getImageName() {
        return imageName;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getPngCount() {
        return pngCount;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setPngCount(int pngCount) {
        this.pngCount = pngCount;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
