/*
 * Adds to CommonTagBean one data field, a SuperNumberPayResult whose JSON form the sample below
 * shows, with ids, price fields, a status and timestamps.
 */
package com.obdario.me.model.bean;

import com.obdario.me.model.result.SuperNumberPayResult;

public class SuperNumberPayDataBean extends CommonTagBean {
    /**
     * data : {"user_id":"10000001","sn_id":"20","platform":"android","price_id":"35","pay_type":"1","status":1,"price":"36","newamount":"36000","price_name":"支付价格","created_at":1616498598,"result":"","finished_at":0,"pay_client":1,"mydb":"","record_id":"RECORD_ID","updated_at":1616498598,"jan":"","default_date_name":"","uid":10000001}
     */

    private SuperNumberPayResult data;

    /**
     * Returns null until setData runs or a mapper fills the field.
     */
    public SuperNumberPayResult getData() {
        return data;
    }

    public void setData(SuperNumberPayResult data) {
        this.data = data;
    }
}
