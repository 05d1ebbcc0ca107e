/*
 * Extends BaseBean and adds one RingStoreBean as data; callers reach lunbo and the ring groups
 * through getData(), which may be null.
 */
package com.obdario.ring.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class RingStoreDataBean extends BaseBean {
    private static final long serialVersionUID = 6124438125326650706L;

    private RingStoreBean data;

    public RingStoreBean getData() {
        return data;
    }

    public void setData(RingStoreBean data) {
        this.data = data;
    }
}
