/*
 * Wraps a list of CommonBannerBean; the only constructor stores the given reference without
 * copying, so outside changes to that list show here, and null is accepted.
 */
package com.obdario.common.entity;

import java.io.Serializable;
import java.util.List;

public class CommonBannerBinderData implements Serializable {

    private List<CommonBannerBean> banner_list;

    public CommonBannerBinderData(List<CommonBannerBean> banner_list){
        this.banner_list = banner_list;
    }

    public List<CommonBannerBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<CommonBannerBean> banner_list) {
        this.banner_list = banner_list;
    }
}
