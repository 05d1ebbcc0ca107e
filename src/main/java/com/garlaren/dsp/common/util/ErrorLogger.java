/*
 * One static method that accepts a Throwable to record.
 */
package com.garlaren.dsp.common.util;

public class ErrorLogger {
    public static void log(java.lang.Throwable p0) {}

}
