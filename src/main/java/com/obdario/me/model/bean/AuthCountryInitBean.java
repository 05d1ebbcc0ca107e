/*
 * Response wrapper that adds a typed AuthCountryInitDataBean payload to the tag and popup it
 * inherits from CommonTagBean.
 */
package com.obdario.me.model.bean;

/**
 * 实名认证初始化
 *
 */
public class AuthCountryInitBean extends CommonTagBean {

    private AuthCountryInitDataBean data;

    public AuthCountryInitDataBean getData() {
        return data;
    }

    public void setData(AuthCountryInitDataBean data) {
        this.data = data;
    }
}
