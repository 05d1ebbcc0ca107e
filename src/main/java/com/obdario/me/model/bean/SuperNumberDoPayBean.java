/*
 * Adds to CommonTagBean one data field, a SuperNumberDoPayResult whose JSON shape the sample below
 * shows: a trade number, an sdk_data block of signing values and a status.
 */
package com.obdario.me.model.bean;

import com.obdario.me.model.result.SuperNumberDoPayResult;

public class SuperNumberDoPayBean extends CommonTagBean {

    /**
     * data : {"custom_data":"","out_trade_no":"ORDER_NO","sdk_data":{"amount":0.01,"amout":"98800","appid":"YOUR_WX_APP_ID","busiId":"ORDER_NO","mch_id":"YOUR_MCH_ID","mchid":"YOUR_MCH_ID","noncestr":"NONCE_STR","pack":"Sign=WXPay","package":"Sign=WXPay","partnerid":"YOUR_MCH_ID","prepayid":"PREPAY_ID","prepayId":"PREPAY_ID","price":98800,"price_name":"支付价格","sdk_app_id":"YOUR_WX_APP_ID","sign":"YOUR_SIGN","timestamp":1616490809},"status":1}
     */

    private SuperNumberDoPayResult data;

    /**
     * Null until set or filled from the response, so check before use.
     */
    public SuperNumberDoPayResult getData() {
        return data;
    }

    public void setData(SuperNumberDoPayResult data) {
        this.data = data;
    }

}
