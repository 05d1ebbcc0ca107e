/*
 * Extends BaseBean with three plain strings and a PopupInfo payload; the popup texts sit several
 * levels down, data to popup_info to the button list to each ButtonBean.
 */
package com.obdario.ring.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class OperationBean extends BaseBean {
    private static final long serialVersionUID = 8546507984372723308L;

    private String tag;
    private String oid;
    private String go_buy;
    /**
     * Returned as stored, so getData() can be null even though the PopupInfo text getters never
     * return null.
     */
    private PopupInfo data;

    public PopupInfo getData() {
        return data;
    }

    public void setData(PopupInfo data) {
        this.data = data;
    }

    public String getGo_buy() {
        return go_buy;
    }

    public void setGo_buy(String go_buy) {
        this.go_buy = go_buy;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
