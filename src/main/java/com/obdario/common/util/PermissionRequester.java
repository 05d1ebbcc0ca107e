package com.obdario.common.util;

/**
 * 申请运行时权限，同 PermissionRequestUtil。
 */
public class PermissionRequester extends PermissionRequestUtil {
}
