/*
 * SingletonHolder.getInstance forwards straight to PrivacyConfig.getInstance, so both return the
 * same result.
 */
package com.zj.zjsdkplug.internal.settings;

/**
 * 隐私设置入口: 与 PrivacyConfig 为同一份设置
 */
public class PrivacySettings {

    public static class SingletonHolder {
        public static PrivacyConfig getInstance() {
            return PrivacyConfig.getInstance();
        }
    }
}
