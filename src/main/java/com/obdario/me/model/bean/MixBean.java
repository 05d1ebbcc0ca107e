/*
 * Extends CommonTagBean with a MixDataBean payload; its three type constants match the type values
 * used in MixDataBean.DEFAULT_DATA.
 */
package com.obdario.me.model.bean;

public class MixBean extends CommonTagBean {
    public static final String TYPE_BEST_MATCH = "best_match";
    public static final String TYPE_SAME_DAY = "same_day";
    public static final String TYPE_SPOUSE_INDEX = "spouse_index";
    private MixDataBean data;

    public MixDataBean getData() {
        return data;
    }

    public void setData(MixDataBean data) {
        this.data = data;
    }
}
