/*
 * Task keys made by appending a three-digit number to DailyKeys.PREFIX, giving "dayly_001" and
 * "dayly_002".
 */
package com.obdario.daily.constant;

public class DailyTaskKeys {

    public static final String TASK_001 = DailyKeys.PREFIX + "001";

    public static final String TASK_002 = DailyKeys.PREFIX + "002";
}
