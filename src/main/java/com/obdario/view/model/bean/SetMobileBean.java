/*
 * Holds a mobile number and a switch for showing it publicly.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class SetMobileBean extends BaseBean {

    private String mobile;
    /**
     * An unset int reads 0, which the comment maps to "not public", so a missing value and an
     * explicit 0 look the same.
     */
    private int    voip_switch;	// 是否允许公开电话号码，仅返回值中存在了。0:不公开 1:公开

    public String getMobile() {
        return mobile;
    }

    public int getVoip_switch() {
        return voip_switch;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVoip_switch(int voip_switch) {
        this.voip_switch = voip_switch;
    }
}
