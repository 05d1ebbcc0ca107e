/*
 * Holds one AdLiveData payload under a BaseBean subclass; the nested AdLiveData carries a list of
 * AdInfo entries plus one separate AdInfo in tv_info, and the outer and nested classes both
 * declare Serializable.
 */
package com.obdario.find.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.AdInfo;

import java.io.Serializable;
import java.util.List;

public class AdLiveBean extends BaseBean implements Serializable {
    /**
     * Starts null and getData returns whatever reference setData last stored, with no copy.
     */
    private AdLiveData data;


    public AdLiveData getData() {
        return data;
    }

    public void setData(AdLiveData data) {
        this.data = data;
    }

    public static class AdLiveData implements Serializable {
        /**
         * Null until setAd_info runs; an empty list and a null list are both stored as given.
         */
        private List<AdInfo> ad_info;
        private AdInfo tv_info;

        public List<AdInfo> getAd_info() {
            return ad_info;
        }

        public AdInfo getTv_info() {
            return tv_info;
        }

        public void setAd_info(List<AdInfo> ad_info) {
            this.ad_info = ad_info;
        }

        public void setTv_info(AdInfo tv_info) {
            this.tv_info = tv_info;
        }
    }
}
