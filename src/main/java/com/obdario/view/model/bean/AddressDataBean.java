/*
 * Wraps one AddressInfoBean under data on top of BaseBean. data is null until setData runs.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class AddressDataBean extends BaseBean {

    /**
     * Fixes the serialized form's version id, so changing it breaks reading copies written
     * earlier.
     */
    private static final long serialVersionUID = -7197947574428874917L;
    private AddressInfoBean data;

    public AddressInfoBean getData() {
        return data;
    }

    public void setData(AddressInfoBean data) {
        this.data = data;
    }
}
