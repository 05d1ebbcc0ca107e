/*
 * Combines a LoopBean under lunbo with a list of RingBean groups; both getters return stored
 * values, so either may be null.
 */
package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

public class RingStoreBean implements Serializable {

    private static final long serialVersionUID = -4974141833199840568L;

    private LoopBean lunbo;
    private List<RingBean> ring;

    public LoopBean getLunbo() {
        return lunbo;
    }

    public void setLunbo(LoopBean lunbo) {
        this.lunbo = lunbo;
    }

    public List<RingBean> getRing() {
        return ring;
    }

    public void setRing(List<RingBean> ring) {
        this.ring = ring;
    }
}
