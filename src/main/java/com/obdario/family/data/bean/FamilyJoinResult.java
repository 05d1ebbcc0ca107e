/*
 * Data returned after a tap on join family: BaseObjectDataBean's fields plus the family id, a tag
 * string and popo_info, a CommonFamilyRecommendBean of the type the recommend dialog renders.
 * Every value is a plain field with a setter and none is checked here.
 */
package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;

/**
 * Title: FamilyJoinResult
 * Description:  点击加入家族后返回的数据
 *
 */
public class FamilyJoinResult extends BaseObjectDataBean {
    private String familyId;
    private String tag;

    private CommonFamilyRecommendBean popo_info;

    public String getFamilyId() {
        return familyId;
    }

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public String getTag() {
        return tag;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
