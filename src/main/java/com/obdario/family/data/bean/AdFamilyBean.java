/*
 * Wraps the family ad-slot response: BaseBean's fields plus one data object that carries the list
 * of AdInfo items.
 */
package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 家族广告位 bean
 */
public class AdFamilyBean extends BaseBean {

    private AdFamilyDataBean data;

    public AdFamilyDataBean getData() {
        return data;
    }

    public void setData(AdFamilyDataBean data) {
        this.data = data;
    }

}
