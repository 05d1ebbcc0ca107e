package com.obdario.base.config;

/**
 * 动态发布的常量
 */
public class BlogConstants {
    /** 发布失败后最多重试的次数（动态及其上传任务） */
    public static final int PAGE_SIZE = 3;
}
