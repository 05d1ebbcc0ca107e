/*
 * Adds a single ThreeStonePublishBean payload, held in data, to the fields it inherits from
 * CommonTagBean.
 */
package com.obdario.threestone.model;

import com.obdario.me.model.bean.CommonTagBean;

public class PublishBean extends CommonTagBean {

    private ThreeStonePublishBean data;

    public ThreeStonePublishBean getData() {
        return data;
    }

    public void setData(ThreeStonePublishBean data) {
        this.data = data;
    }
}
