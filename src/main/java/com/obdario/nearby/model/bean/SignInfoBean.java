/*
 * Pairs two signature-related texts as Strings with plain getters and setters; both are null until
 * set and nothing is checked.
 */
package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class SignInfoBean implements Serializable {

    private String signtext;        //修改签名文本
    private String sign_tips_text;  //个人签名文本

    public String getSign_tips_text() {
        return sign_tips_text;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSign_tips_text(String sign_tips_text) {
        this.sign_tips_text = sign_tips_text;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }
}
