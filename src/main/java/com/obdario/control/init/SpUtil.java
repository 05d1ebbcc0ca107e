package com.obdario.control.init;

/**
 * 偏好读写（同 PrefsStore）
 */
public class SpUtil extends PrefsStore {
}
