/*
 * Adds one CupidPopupInfo, stored under the snake_case name cupid_popup_info, to the fields
 * BaseBean provides; the value is null until set.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.CupidPopupInfo;

public class CupidPopupInfoBean extends BaseBean {
    private CupidPopupInfo cupid_popup_info;

    public CupidPopupInfo getCupid_popup_info() {
        return this.cupid_popup_info;
    }

    public void setCupid_popup_info(CupidPopupInfo cupidPopupInfo) {
        this.cupid_popup_info = cupidPopupInfo;
    }
}
