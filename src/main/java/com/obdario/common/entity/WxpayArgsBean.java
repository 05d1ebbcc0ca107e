/*
 * Read-only holder for the pay-order arguments, with no setters or constructor arguments, so its
 * fields are filled only by parsing; each getter returns its field unchanged, or null when the
 * response lacked that key.
 */
package com.obdario.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付下单参数（PayReq 所需字段）
 */
public class WxpayArgsBean implements Serializable {

    private String appid;
    private String noncestr;
    /** json 字段名为 package */
    @SerializedName("package")
    private String package_;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackage_() {
        return package_;
    }

    /**
     * Returns the same field as getPackage_, so callers may use either name and get the same
     * value.
     */
    public String getPackageX() {
        return package_;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
