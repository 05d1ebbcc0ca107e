package com.zj.zjsdkplug.internal.config;

/**
 * 接入方传入的隐私选项, 由 SdkCore 交给 settings.PrivacyConfig 保存
 */
public class PrivacyConfig extends PrivacyOptions {
}
