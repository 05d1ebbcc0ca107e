/*
 * Holds shared family string constants: a prefix that other constant classes put in front of their
 * keys, and numeric codes kept as strings.
 */
package com.obdario.family.common;

/**
 * 家族相关常量
 */
public class FamilyConstants {
    
    public static final String FAMILY_PREFIX = "family_";
    
    public interface ValueCode{
        String VALUE_0 = "0";
        String VALUE_1 = "1";
        String VALUE_5 = "5";
        String VALUE_25 = "25";
        String VALUE_15 = "15";
        String VALUE_10 = "10";
        String VALUE_NEGATIVE_1 = "-1";
    }
}
