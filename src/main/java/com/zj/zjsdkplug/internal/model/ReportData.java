/*
 * Ad configuration carrying a report code, an arbitrary data object and a count.
 */
package com.zj.zjsdkplug.internal.model;

import com.zj.zjsdkplug.internal.config.AdConfig;

public class ReportData extends AdConfig{

    public int code;

    public Object data;

    public int count;

}
