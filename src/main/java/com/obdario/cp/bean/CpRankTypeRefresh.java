/*
 * Carries a parent type, a tip text and a show flag as plain Serializable data.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * @Package : com.obdario.cp.bean
 */
public class CpRankTypeRefresh implements Serializable {

    private String parentType;
    private String tipsContent;
    /**
     * A primitive, so an instance built without setting it, or parsed from JSON without the key,
     * reads false.
     */
    private boolean show;

    public String getParentType() {
        return parentType;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public boolean isShow() {
        return show;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }
}
