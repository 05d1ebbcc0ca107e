/*
 * Holds a popup's content: one button object, a left image, two right images and a sub-button
 * text. All are stored as given and are null until set.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class PopupInfoBean implements Serializable {
    /**
     * ButtonBean here resolves to the package's top-level type, not
     * PayCallBackDataBean.ButtonBean, which would need qualifying.
     */
    private ButtonBean button;
    private String image_left;
    private String image_right_1;
    private String image_right_2;
    /**
     * sub_button is a bare String, not a button object like the field above.
     */
    private String sub_button;


    public ButtonBean getButton() {
        return button;
    }

    public String getImage_left() {
        return image_left;
    }

    public String getImage_right_1() {
        return image_right_1;
    }

    public String getImage_right_2() {
        return image_right_2;
    }

    public String getSub_button() {
        return sub_button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    public void setImage_left(String image_left) {
        this.image_left = image_left;
    }

    public void setImage_right_1(String image_right_1) {
        this.image_right_1 = image_right_1;
    }

    public void setImage_right_2(String image_right_2) {
        this.image_right_2 = image_right_2;
    }

    public void setSub_button(String sub_button) {
        this.sub_button = sub_button;
    }
}
