/*
 * Adds to BaseBean a single MyNobleInfo payload, which is null until setData is called.
 */
package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class MyNobleBean extends BaseBean {

    /**
     * data : {}
     */

    private MyNobleInfo data;

    public MyNobleInfo getData() {
        return data;
    }

    public void setData(MyNobleInfo data) {
        this.data = data;
    }
}
