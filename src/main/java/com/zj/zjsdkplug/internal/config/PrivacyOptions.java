/*
 * Four independent int options, each holding -1 until the app assigns it a value.
 */
package com.zj.zjsdkplug.internal.config;

/**
 * 隐私选项, -1表示未设置, 沿用已保存的值
 */
public class PrivacyOptions {
    public int gdpr = -1;
    public int coppa = -1;
    public int ccpa = -1;
    public int age = -1;
}
