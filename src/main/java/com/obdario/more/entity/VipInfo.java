/*
 * Describes one VIP level as nine string fields, all starting empty and changed only through
 * setters; the implicit no-argument constructor is the only way to build one. Values such as
 * level, goldcoin, product_id and pay_modes are kept as plain text with no parsing or checks.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class VipInfo implements Serializable {
    /**
     * Declared explicitly so that adding fields does not change the identifier and break reading
     * of older serialized forms.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Empty-string defaults keep every getter non-null until a setter passes null.
     */
    private String level = "";
    private String name = "";
    private String description = "";
    private String icon = "";
    private String goldcoin = "";
    private String product_id = "";
    private String price_text = "";
    private String pay_modes = "";
    private String title = "";

    public String getDescription() {
        return description;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
