package com.obdario.control.init;

/**
 * 应用配置（服务端下发后保存在偏好中，同 PrefsStore）
 */
public class AppConfig extends PrefsStore {
}
