/*
 * Result of a sign-in info request. It extends BaseBean with the strings is_sign, sign_num and
 * three titles, a list of SignItemInfoBean day entries, and the countdown and button beans. Every
 * field is a plain getter/setter pair. Flags and counts stay as strings, so callers compare or
 * parse the text themselves.
 */
package com.obdario.daily.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

public class SignInfoResultBean extends BaseBean {

    private String is_sign;

    private String sign_num;

    private String title;

    private String title_sub;

    private String title_tag;

    /**
     * The setter stores the caller's list reference and the getter returns that same reference.
     * Later changes to the list show through this bean, and the list is null if it was never set.
     */
    private List<SignItemInfoBean> sign_list;

    private CountDownInfoBean countdown_info;

    private SignButtonBean button_info;



    public SignButtonBean getButton_info() {
        return button_info;
    }

    public CountDownInfoBean getCountdown_info() {
        return countdown_info;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public List<SignItemInfoBean> getSign_list() {
        return sign_list;
    }

    public String getSign_num() {
        return sign_num;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public String getTitle_tag() {
        return title_tag;
    }


    public void setButton_info(SignButtonBean button_info) {
        this.button_info = button_info;
    }

    public void setCountdown_info(CountDownInfoBean countdown_info) {
        this.countdown_info = countdown_info;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public void setSign_list(List<SignItemInfoBean> sign_list) {
        this.sign_list = sign_list;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }

    public void setTitle_tag(String title_tag) {
        this.title_tag = title_tag;
    }

}
