/*
 * Carries two setting values as Strings that start as empty text rather than null, so a getter
 * returns empty text until its setter runs; a setter still stores null if given null.
 */
package com.obdario.nearby.model;

import java.io.Serializable;

public class CardSettingData implements Serializable {
    private String back_to_list = "";   // 是否飞回列表开关
    private String boot_in_card = "";   // 开场白编辑页

    public String getBack_to_list() {
        return back_to_list;
    }

    public String getBoot_in_card() {
        return boot_in_card;
    }

    public void setBack_to_list(String back_to_list) {
        this.back_to_list = back_to_list;
    }

    public void setBoot_in_card(String boot_in_card) {
        this.boot_in_card = boot_in_card;
    }
}
