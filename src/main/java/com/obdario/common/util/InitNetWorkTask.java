package com.obdario.common.util;

/**
 * 页面回到前台时的登录初始化（initLoginOnce），成员见 CommonUtils
 */
public class InitNetWorkTask extends CommonUtils {
}
