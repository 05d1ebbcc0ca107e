package com.obdario.common.util;

/**
 * The permission checks and the explaining dialog of
 * {@link com.rensavio.obdario.commonlibrary.utils.PermissionUtils}, under the name the chat screen uses.
 */
public class PermissionDialogUtils extends com.rensavio.obdario.commonlibrary.utils.PermissionUtils {
}
