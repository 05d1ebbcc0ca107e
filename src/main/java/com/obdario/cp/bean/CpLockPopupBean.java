/*
 * Holds a lock item's popup values: eleven Strings and a detail_list of CpLockDetailDataBean
 * entries. Values are stored and returned unchanged, and any field never set is null.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the derived one changes with any field edit and older
 * serialized popups become unreadable.
 */
public class CpLockPopupBean implements Serializable {

    private String additional;
    private String bg_img;
    private String button_text;
    private String desc;
    /**
     * An identifier kept as text. Compare it with equals, and parse it only after checking for
     * null or empty.
     */
    private String location_id;
    private String lock_svga;
    private String middle_img;
    private String status;
    private String img_url;
    private String name;
    private String subscript;
    /**
     * The getter returns this same List. A null list and an empty list differ, and both must be
     * handled before indexing, since get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private List<CpLockDetailDataBean> detail_list;

    public String getAdditional() {
        return additional;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getDesc() {
        return desc;
    }

    public List<CpLockDetailDataBean> getDetail_list() {
        return detail_list;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getLock_svga() {
        return lock_svga;
    }

    public String getMiddle_img() {
        return middle_img;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetail_list(List<CpLockDetailDataBean> detail_list) {
        this.detail_list = detail_list;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setLock_svga(String lock_svga) {
        this.lock_svga = lock_svga;
    }

    public void setMiddle_img(String middle_img) {
        this.middle_img = middle_img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

}
