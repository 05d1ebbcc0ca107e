/*
 * Holds three strings, rid, svga_url and tips, set and read as stored; no getter replaces null, so
 * each may come back null.
 */
package com.obdario.ring.entity;

import java.io.Serializable;

public class RingCmdBean implements Serializable {

    private String rid;
    private String svga_url;
    private String tips;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
