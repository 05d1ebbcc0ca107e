/*
 * Defines two family event codes, each built by putting the shared family prefix in front of a
 * fixed name.
 */
package com.obdario.family.common;

/**
 * 家族事件
 */
public class FamilyEventCode {
    public static final String EVENT_CODE_0001 = FamilyConstants.FAMILY_PREFIX + "EVENT_CODE_0001";

    public static final String EVENT_CODE_0002 = FamilyConstants.FAMILY_PREFIX + "EVENT_CODE_0002";
}
