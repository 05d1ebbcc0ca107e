/*
 * Groups the data for the user's rings: an empty-state text, a flat list of RingInfoBean, a
 * grouped list of RingBean, each holding its own RingInfoBean list, and one worn ring.
 * MineDataBean carries it as its data field.
 */
package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的戒指
 */

public class MineBean implements Serializable {

    private static final long serialVersionUID = -4357348398291698322L;

    private String empty_tips;

    private List<RingInfoBean> ring_list;
    private List<RingBean> ring_list_new;
    private RingInfoBean wear_ring;

    public String getEmpty_tips() {
        // Null maps to "", so callers can show or compare the tip without a null check; the list
        // and ring getters below return null when unset.
        return empty_tips == null ? "" : empty_tips;
    }

    public void setEmpty_tips(String empty_tips) {
        this.empty_tips = empty_tips;
    }

    public List<RingInfoBean> getRing_list() {
        return ring_list;
    }

    public List<RingBean> getRing_list_new() {
        return ring_list_new;
    }

    public void setRing_list_new(List<RingBean> ring_list_new) {
        this.ring_list_new = ring_list_new;
    }

    public void setRing_list(List<RingInfoBean> ring_list) {
        this.ring_list = ring_list;
    }

    public RingInfoBean getWear_ring() {
        return wear_ring;
    }

    public void setWear_ring(RingInfoBean wear_ring) {
        this.wear_ring = wear_ring;
    }
}
