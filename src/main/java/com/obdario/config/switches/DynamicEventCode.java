/*
 * Six event bus code strings, each dynamic_EVENT_CODE_ plus a three-digit number; receivers match
 * events by these exact values.
 */
package com.obdario.config.switches;

/**
 * 事件总线代码字典
 */
public class DynamicEventCode {

    public final static String eventCode1 = "dynamic_EVENT_CODE_001";
    public final static String eventCode2 = "dynamic_EVENT_CODE_002";
    public final static String eventCode3 = "dynamic_EVENT_CODE_003";
    public final static String eventCode4 = "dynamic_EVENT_CODE_004";
    public final static String eventCode5 = "dynamic_EVENT_CODE_005";
    public final static String eventCode6 = "dynamic_EVENT_CODE_006";
}
