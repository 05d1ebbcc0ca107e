/*
 * Plain mutable holder of fourteen parameters: three counts, a width and height, a vehicle width
 * and height, four float durations, an image name, an int full-screen flag and a vertical offset.
 * No setter validates its input, so zero or negative counts, sizes and durations pass through
 * unchanged to whatever reads them. Every numeric field defaults to 0 and imageName to null until
 * set, so a partly filled config reports zeros rather than failing.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * Has only primitive and String fields, none transient, so every field is carried when an instance
 * is serialized.
 */
public class CarConfig implements Serializable {

    private int totalCount;
    private int lineCount;
    private int colCount;
    private int w;
    private int h;
    private int vehicleW;
    private int vehicleH;
    /**
     * The four durations are floats whose unit this class does not fix; they are only stored and
     * returned.
     */
    private float enterDuration;
    private float stopDuration;
    private float animDuration;
    private float outDuration;
    private String imageName;
    /**
     * Stored as an int rather than a boolean, so readers decide which numbers mean full screen;
     * this class assigns no meaning.
     */
    private int isFullScreen;
    private int offsetY;


    public float getAnimDuration() {
        return animDuration;
    }

    public int getColCount() {
        return colCount;
    }

    public float getEnterDuration() {
        return enterDuration;
    }

    public int getH() {
        return h;
    }

    public String getImageName() {
        return imageName;
    }

    public int getIsFullScreen() {
        return isFullScreen;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public float getOutDuration() {
        return outDuration;
    }

    public float getStopDuration() {
        return stopDuration;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getVehicleH() {
        return vehicleH;
    }

    public int getVehicleW() {
        return vehicleW;
    }

    public int getW() {
        return w;
    }

    public void setAnimDuration(float animDuration) {
        this.animDuration = animDuration;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public void setEnterDuration(float enterDuration) {
        this.enterDuration = enterDuration;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setIsFullScreen(int isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOutDuration(float outDuration) {
        this.outDuration = outDuration;
    }

    public void setStopDuration(float stopDuration) {
        this.stopDuration = stopDuration;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVehicleH(int vehicleH) {
        this.vehicleH = vehicleH;
    }

    public void setVehicleW(int vehicleW) {
        this.vehicleW = vehicleW;
    }

    public void setW(int w) {
        this.w = w;
    }
}
