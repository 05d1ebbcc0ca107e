/*
 * Describes one lock item with seven Strings and a CpLockPopupBean in pop_info, which carries the
 * item's popup values and its detail list. The class only stores and returns them.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpLockDataBean implements Serializable {

    private String bottom_desc;
    private String desc;
    /**
     * lock_img and lock_svga are stored side by side and nothing here picks one. A consumer
     * decides which to use and must handle either being null.
     */
    private String lock_img;
    private String lock_svga;
    private String name;
    private CpLockPopupBean pop_info;
    /**
     * Status is text, so compare it with equals, never ==, and expect null when it is unset.
     */
    private String status;
    private String url;


    public String getBottom_desc() {
        return bottom_desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getLock_img() {
        return lock_img;
    }

    public String getLock_svga() {
        return lock_svga;
    }

    public String getName() {
        return name;
    }

    public CpLockPopupBean getPop_info() {
        return pop_info;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLock_img(String lock_img) {
        this.lock_img = lock_img;
    }

    public void setLock_svga(String lock_svga) {
        this.lock_svga = lock_svga;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPop_info(CpLockPopupBean pop_info) {
        this.pop_info = pop_info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
