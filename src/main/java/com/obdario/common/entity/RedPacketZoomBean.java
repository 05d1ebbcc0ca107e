/*
 * Immutable holder for one zoom animation's parameters: all five values are fixed in the
 * constructor and only read back through getters, so changing any of them means building a new
 * instance.
 */
package com.obdario.common.entity;

/**
 * 红包弹出的缩放动画：从 (startX, startY) 缩放到 (endX, endY)，时长 duration 毫秒
 */
public class RedPacketZoomBean {

    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;
    private final int duration;

    public RedPacketZoomBean(float startX, float startY, float endX, float endY, int duration) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.duration = duration;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public int getDuration() {
        return duration;
    }
}
