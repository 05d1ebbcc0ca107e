/*
 * Serializable popup description for a successful sign-in, stored as thirteen string fields with
 * plain accessors. SignSuccessDialog reads message for the title and double_desc as HTML for the
 * description. It also reads tag_text for the button label, img_url_o for the poster image, and
 * tag as the target passed to NavigationHelper.handleUrl when the button is tapped.
 * SignSuccessDialog does not read the remaining fields.
 */
package com.obdario.daily.data;

import java.io.Serializable;

public class SignPopupInfoBean implements Serializable {

    private String code;
    private String message;
    private String type;
    private String value;
    private String times;
    /**
     * Passed to NavigationHelper.handleUrl when the dialog's sign button is tapped, but only if
     * bindData found a popup.
     */
    private String tag;
    private String ts;
    /**
     * SignSuccessDialog parses this with Html.fromHtml only when it is non-empty. Otherwise the
     * description view keeps its layout text.
     */
    private String double_desc;
    private String tag_text;
    private String tag_text_icon;
    private String img_url_h;
    private String img_url_o;
    private String sign_num;

    public String getCode() {
        return code;
    }

    public String getDouble_desc() {
        return double_desc;
    }

    public String getImg_url_h() {
        return img_url_h;
    }

    public String getImg_url_o() {
        return img_url_o;
    }

    public String getMessage() {
        return message;
    }

    public String getSign_num() {
        return sign_num;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_text() {
        return tag_text;
    }

    public String getTag_text_icon() {
        return tag_text_icon;
    }

    public String getTimes() {
        return times;
    }

    public String getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDouble_desc(String double_desc) {
        this.double_desc = double_desc;
    }

    public void setImg_url_h(String img_url_h) {
        this.img_url_h = img_url_h;
    }

    public void setImg_url_o(String img_url_o) {
        this.img_url_o = img_url_o;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public void setTag_text_icon(String tag_text_icon) {
        this.tag_text_icon = tag_text_icon;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
