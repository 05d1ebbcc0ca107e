/*
 * Serializable settings for under-age mode: popup title, content and button strings, plus text for
 * the unopened, password-set, password-confirm, opened and close pages. Every field is a public
 * string that starts empty.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class UnderAgeConfig implements Serializable {

    public String scene ="";//场景标识

    public String expire = "";
    //title content为弹窗界面展示信息
    public String title = "";

    public String content = "";

    public String button_text = "";

    public String button_tag = "";

    public String open_text = "";

    public String open_tag = "";

    public String page_unopen_title = "";

    public String page_unopen_content_1 = "";

    public String page_unopen_content_2 = "";

    public String page_password_title = "";

    public String page_password_set_title = "";

    public String page_password_confirm_title = "";

    public String page_open_title = "";

    public String page_open_content_1 = "";

    public String page_open_content_2 = "";

    public String page_close_title = "";

    public String page_close_set_title = "";
    public String page_close_button = "";

    /**
     * Unlike the other fields, this defaults to "0" rather than an empty string, and it is a flag
     * stored as text.
     */
    public String show_ms_number = "0";//成年人模式下展示缘分号

}
