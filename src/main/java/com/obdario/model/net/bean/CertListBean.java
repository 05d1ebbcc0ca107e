/*
 * Serializable holder of two strings, d and k, exposed through plain getters and setters that
 * store any value, null included, without checks.
 */
package com.obdario.model.net.bean;

import java.io.Serializable;

/**
 * 参数定义：接受证书描述和证书keyword
 */

public class CertListBean implements Serializable{
    private String d;
    private String k;

    public CertListBean() {

    }
    public String getD(){
        return d;
    }

    public String getK(){
        return k;
    }

    public void setD(String s){
        d=s;
    }

    public void setK(String s){
        k =s;
    }
}
