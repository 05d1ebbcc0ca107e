/*
 * Keeps upgrade state in static fields, so one set of values is shared by the whole process rather
 * than held per instance.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class Upgrade implements Serializable {
    /**
     * Java serialization skips static fields, so a serialized Upgrade carries none of these
     * values.
     */
    private static final long serialVersionUID = 1L;
    public static String      version          = "";        // 最新版本号
    public static String      downurl          = "";        // 下载地址
    public static String      update_desc;                  // 版本更新介绍
    public static String      title;                        // 版本feature描述标题
    public static boolean     isDownloading;
    public static int         update;                       // 是否需要升级
    public static String file_md5 = ""; // md5
}
