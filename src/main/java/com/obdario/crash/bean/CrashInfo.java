/*
 * Serializable data bean that holds one error's title, message, stack trace and time as strings.
 */
package com.obdario.crash.bean;

import java.io.Serializable;

/**
 * 报错信息实体
 */
public class CrashInfo implements Serializable {

    public String title;
    public String message;
    public String trace;
    public String time;

    public CrashInfo() {
    }

}
