/*
 * Serializable holder of two strings, s_c and s_d, read and written only through plain getters and
 * setters that store any value, null included, unchanged.
 */
package com.obdario.model.net.bean;

import java.io.Serializable;

/**
 * 接受证书code和证书数据
 */

public class CertDataBean implements Serializable {
    private String s_c;
    private String s_d;
    public CertDataBean (){

    }

    public String getS_c() {
        return s_c;
    }

    public void setS_c(String code) {
        s_c = code;
    }

    public String getS_d() {
        return s_d;
    }

    public void setS_d(String data) {
        s_d = data;
    }
}
