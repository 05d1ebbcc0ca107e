/*
 * Extends BaseBean with two strings, cid and price_desc, each null until set. It declares no
 * serialVersionUID, so the runtime derives one from the class shape.
 */
package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class SetCallChargeBean extends BaseBean implements Serializable {

    private String cid;
    private String price_desc;

    public String getCid() {
        return cid;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }
}
