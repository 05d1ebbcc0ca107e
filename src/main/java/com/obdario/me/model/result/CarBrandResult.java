/*
 * Wraps one ArrayList of CarBrandData; the getter hands back the stored list itself, so changes
 * made through it alter this object's data.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.CarBrandData;

import java.util.ArrayList;

public class CarBrandResult extends BaseBean {

    private ArrayList<CarBrandData> data;

    public ArrayList<CarBrandData> getData() {
        return data;
    }

    public void setData(ArrayList<CarBrandData> data) {
        this.data = data;
    }
}
