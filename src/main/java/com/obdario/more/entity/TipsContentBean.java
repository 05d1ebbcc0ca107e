/*
 * Wraps one tips_content string, set at construction and replaceable through its setter.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class TipsContentBean  implements Serializable{
    private String tips_content;

    public TipsContentBean(String tips_content) {
        this.tips_content = tips_content;
    }

    public String getTips_content() {
        return tips_content;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }
}
