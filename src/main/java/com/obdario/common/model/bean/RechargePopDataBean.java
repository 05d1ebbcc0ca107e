/*
 * Wraps a RechargeBean as content together with an int errno, an im_type string, an md5 string and
 * a time string. errno is primitive, so it reads 0 when absent, while content and the strings stay
 * null. Nothing here computes md5 or checks it against content.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class RechargePopDataBean implements Serializable {
    private RechargeBean content;
    private int          errno;
    private String       im_type;
    private String       md5;
    private String       time;

    public RechargeBean getContent() {
        return this.content;
    }

    public int getErrno() {
        return this.errno;
    }

    public String getIm_type() {
        return this.im_type;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getTime() {
        return this.time;
    }

    public void setContent(RechargeBean rechargeBean) {
        this.content = rechargeBean;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setIm_type(String im_type) {
        this.im_type = im_type;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
