/*
 * Mutable pair of call-timer values in public fields, with no logic.
 */
package com.obdario.common.model.bean;

/**
 * 通话计时：timeStr 显示用的时长文字，callTime 已通话秒数
 */
public class AVTimeData {

    public String timeStr;
    public int callTime;
}
