/*
 * Adds one mutable string to the inherited order fields; result stays null until setResult is
 * called.
 */
package com.obdario.common.model.bean;

import com.obdario.common.entity.OrderCommitBean;

/**
 * 下单结果（data 见 OrderCommitDataBean），result 保存接口返回的原始 json
 */
public class OrderBean extends OrderCommitBean {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
