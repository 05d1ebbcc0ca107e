/*
 * Extends BaseBean and adds three values: a MineBean payload, a DataTipsBean nested in
 * MySuperNumResult from another package, and a background string. Each getter returns its value as
 * stored, null included.
 */
package com.obdario.ring.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.result.MySuperNumResult;

/**
 * 我的戒指 dataBean
 */

public class MineDataBean extends BaseBean {
    private static final long serialVersionUID = 6470823591122356096L;

    private String ring_top_exhibition_bg;
    /**
     * Reaching a ring takes two steps, getData() and then a MineBean getter, and either step may
     * yield null.
     */
    private MineBean data;
    private MySuperNumResult.DataTipsBean data_tips;

    public MineBean getData() {
        return data;
    }

    public void setData(MineBean data) {
        this.data = data;
    }

    public MySuperNumResult.DataTipsBean getData_tips() {
        return data_tips;
    }

    public void setData_tips(MySuperNumResult.DataTipsBean data_tips) {
        this.data_tips = data_tips;
    }

    public String getRing_top_exhibition_bg() {
        return ring_top_exhibition_bg;
    }

    public void setRing_top_exhibition_bg(String ring_top_exhibition_bg) {
        this.ring_top_exhibition_bg = ring_top_exhibition_bg;
    }
}
