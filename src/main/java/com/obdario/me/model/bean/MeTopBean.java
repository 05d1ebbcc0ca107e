/*
 * Carries a single show_redbag object of the nested VisitorNewCountBean type, which stays null
 * until it is set.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class MeTopBean implements Serializable {


    private VisitorNewCountBean.ShowRedbag show_redbag;

    public VisitorNewCountBean.ShowRedbag getShow_redbag() {
        return show_redbag;
    }

    public void setShow_redbag(VisitorNewCountBean.ShowRedbag show_redbag) {
        this.show_redbag = show_redbag;
    }
}
