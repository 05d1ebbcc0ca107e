/*
 * Holds two settings as Strings, getGoldSound defaulting to "1" and config_val to "". It
 * implements Serializable directly instead of extending DBEntity, and its getter is named
 * getGetGoldSound after the field.
 */
package com.rensavio.android.data.db.table.entity;

import java.io.Serializable;

public class SettingEntity implements Serializable {
    private String getGoldSound = "1";
    private String config_val = "";

    public String getConfig_val() {
        return config_val;
    }

    public String getGetGoldSound() {
        return getGoldSound;
    }

    public void setConfig_val(String config_val) {
        this.config_val = config_val;
    }

    public void setGetGoldSound(String getGoldSound) {
        this.getGoldSound = getGoldSound;
    }
}
