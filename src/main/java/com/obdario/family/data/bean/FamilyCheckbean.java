/*
 * Response of a user-status check: BaseBean's fields plus popo_info, a CommonFamilyRecommendBean,
 * the same type CustomFamilyRecommendDialog takes through setRecommendBean.
 */
package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;

/**
 * 校验用户状态实体类
 *
 */
public class FamilyCheckbean extends BaseBean {
    private CommonFamilyRecommendBean popo_info;

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }
}
