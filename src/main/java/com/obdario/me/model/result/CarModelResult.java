/*
 * BaseBean response wrapper whose data is a plain list of model-name strings. It is null until set
 * and is stored without copying.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;

/**
 * 某一汽车品牌的车型列表（CarModelTask），data 为车型名称。
 */
public class CarModelResult extends BaseBean {

    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }
}
