/*
 * Serializable holder for one flat list of DiscoverBean.DiscoverDataBean entries under the
 * meMenuBeanList name; the list is returned as stored and is null until set.
 */
package com.obdario.discover.model.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoverMenuListBean implements Serializable {

    private List<DiscoverBean.DiscoverDataBean> meMenuBeanList;

    public List<DiscoverBean.DiscoverDataBean> getMeMenuBeanList() {
        return meMenuBeanList;
    }

    public void setMeMenuBeanList(List<DiscoverBean.DiscoverDataBean> meMenuBeanList) {
        this.meMenuBeanList = meMenuBeanList;
    }
}
