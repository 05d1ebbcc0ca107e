/*
 * Wraps a list of menu entries in one Serializable object; the setter stores the caller's list
 * reference, not a copy.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class MeMenuListBean implements Serializable {

    private List<MeMenuBean> meMenuBeanList;

    public List<MeMenuBean> getMeMenuBeanList() {
        return meMenuBeanList;
    }

    public void setMeMenuBeanList(List<MeMenuBean> meMenuBeanList) {
        this.meMenuBeanList = meMenuBeanList;
    }
}
