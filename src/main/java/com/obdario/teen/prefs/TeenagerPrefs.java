/*
 * Groups two string key constants; nothing in this file reads or writes them.
 */
package com.obdario.teen.prefs;

public class TeenagerPrefs {

    public static final String TEEN_EDIT_PASSWORD_KEY = "teenagers_edit_password_key";   //修改青少年模式密码密钥

    public static final String OPEN_TEEN_TYPE_KEY             = "open_teenages_type"; //青少年模式类型


}
