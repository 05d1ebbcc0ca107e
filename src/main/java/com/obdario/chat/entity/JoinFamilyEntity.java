/*
 * Adds a family id and a CommonFamilyRecommendBean to the fields inherited from CommonTagBean.
 * Both start null and are set only through the setters.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.obdario.me.model.bean.CommonTagBean;

public class JoinFamilyEntity extends CommonTagBean {
    private String familyId;
    private CommonFamilyRecommendBean popo_info;

    public String getFamilyId() {
        return familyId;
    }

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }
}
