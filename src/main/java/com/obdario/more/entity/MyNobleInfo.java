/*
 * Holds the noble details the fields describe: static and dynamic icons, entrance image, name,
 * privilege count, expiry, store purchase id, product id, pay modes, level and a list of rights.
 * Every String starts as "" and the rights list starts empty, so getters return non-null until
 * null is assigned. The accessors store and return values without conversion or checks.
 */
package com.obdario.more.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyNobleInfo implements Serializable {

    private String icon = "";
    private String icon_dynamic = "";
    private String img_entrance = "";
    private String name = "";
    /**
     * Kept as text like level; callers parse or compare it themselves.
     */
    private String privilege_num = "";
    /**
     * Stored exactly as given; no date parsing or comparison with the current time happens here.
     */
    private String expired = "";
    private String appstore_buyid = "";
    private String product_id = "";
    private String pay_modes = "";
    private String level = "";
    /**
     * setRights_data replaces this reference without copying, and getRights_data returns the live
     * list, so callers share it.
     */
    private List<NobleRight> rights_data = new ArrayList<>();

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_dynamic() {
        return icon_dynamic;
    }

    public void setIcon_dynamic(String icon_dynamic) {
        this.icon_dynamic = icon_dynamic;
    }

    public String getImg_entrance() {
        return img_entrance;
    }

    public void setImg_entrance(String img_entrance) {
        this.img_entrance = img_entrance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrivilege_num() {
        return privilege_num;
    }

    public void setPrivilege_num(String privilege_num) {
        this.privilege_num = privilege_num;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getAppstore_buyid() {
        return appstore_buyid;
    }

    public void setAppstore_buyid(String appstore_buyid) {
        this.appstore_buyid = appstore_buyid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<NobleRight> getRights_data() {
        return rights_data;
    }

    public void setRights_data(List<NobleRight> rights_data) {
        this.rights_data = rights_data;
    }

}
