/*
 * Result of a successful sign-in. It extends BaseBean with the button, popup and countdown beans
 * plus two image strings, each behind a plain getter/setter pair. SignSuccessDialog takes a whole
 * instance but reads only popup_info, and a null popup_info makes the dialog skip all data
 * binding.
 */
package com.obdario.daily.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class SignSuccessResultBean extends BaseBean {

    private SignButtonBean button_info;
    private SignPopupInfoBean popup_info;
    private CountDownInfoBean countdown_info;
    /**
     * Plain strings that nothing in these classes interprets.
     */
    private String up_image;
    private String up_image_type;

    public SignButtonBean getButton_info() {
        return button_info;
    }

    public CountDownInfoBean getCountdown_info() {
        return countdown_info;
    }

    public SignPopupInfoBean getPopup_info() {
        return popup_info;
    }

    public String getUp_image() {
        return up_image;
    }

    public String getUp_image_type() {
        return up_image_type;
    }

    public void setButton_info(SignButtonBean button_info) {
        this.button_info = button_info;
    }

    public void setCountdown_info(CountDownInfoBean countdown_info) {
        this.countdown_info = countdown_info;
    }

    public void setPopup_info(SignPopupInfoBean popup_info) {
        this.popup_info = popup_info;
    }

    public void setUp_image(String up_image) {
        this.up_image = up_image;
    }

    public void setUp_image_type(String up_image_type) {
        this.up_image_type = up_image_type;
    }
}
