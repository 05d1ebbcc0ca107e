/*
 * Serializable ad-slot payload holding a list of AdInfo items; the getter returns the stored list
 * itself, which is null until set.
 */
package com.obdario.family.data.bean;

import com.obdario.nearby.entity.AdInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 家族广告位data
 */
public class AdFamilyDataBean implements Serializable {
    private List<AdInfo> ad_info;

    public List<AdInfo> getAd_info() {
        return ad_info;
    }

    public void setAd_info(List<AdInfo> ad_info) {
        this.ad_info = ad_info;
    }
}
