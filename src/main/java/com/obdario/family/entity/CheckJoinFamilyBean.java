/*
 * Response holder for the joined-family check: it adds one CommonFamilyRecommendBean, popo_info,
 * to what BaseBean carries, and hands it back through its getter.
 */
package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;

/**
 * 检查是否加入过家族
 */
public class CheckJoinFamilyBean extends BaseBean {
    private CommonFamilyRecommendBean popo_info;

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }
}
