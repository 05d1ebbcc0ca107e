/*
 * Payload of CreditBean: an icon, a type code, goldcoin and usemoney amounts, and three slogan
 * texts, all stored as Strings with plain accessors and no derived values.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class CreditDataBean implements Serializable {
    private String gold_slogan;
    /**
     * goldcoin and usemoney are Strings, so any arithmetic needs parsing by the caller, with null
     * and non-numeric text handled there.
     */
    private String goldcoin;
    private String icon;
    private String jiaoyou_slogan;
    private String jifen_slogan;
    /**
     * No constants for type are defined in this class, so its values are interpreted only by
     * whoever reads it.
     */
    private String type;
    private String usemoney;

    public String getGold_slogan() {
        return gold_slogan;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getIcon() {
        return icon;
    }

    public String getJiaoyou_slogan() {
        return jiaoyou_slogan;
    }

    public String getJifen_slogan() {
        return jifen_slogan;
    }

    public String getType() {
        return type;
    }

    public String getUsemoney() {
        return usemoney;
    }

    public void setGold_slogan(String gold_slogan) {
        this.gold_slogan = gold_slogan;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJiaoyou_slogan(String jiaoyou_slogan) {
        this.jiaoyou_slogan = jiaoyou_slogan;
    }

    public void setJifen_slogan(String jifen_slogan) {
        this.jifen_slogan = jifen_slogan;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsemoney(String usemoney) {
        this.usemoney = usemoney;
    }
}
