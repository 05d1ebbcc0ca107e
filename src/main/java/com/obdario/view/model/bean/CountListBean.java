/*
 * Bundles a list of CountBean entries with one ButtonBean type taken from
 * InviteFriendProfitBean.DataBean. Both fields start null. The fixed serialVersionUID keeps
 * serialized copies readable only while the field layout stays compatible.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

public class CountListBean implements Serializable {

    private static final long serialVersionUID = 148264588947389264L;
    private List<CountBean> data;

    public List<CountBean> getData() {
        return data;
    }

    public InviteFriendProfitBean.DataBean.ButtonBean getButton() {
        return button;
    }

    public void setButton(InviteFriendProfitBean.DataBean.ButtonBean button) {
        this.button = button;
    }

    private InviteFriendProfitBean.DataBean.ButtonBean button;


    public void setData(List<CountBean> data) {
        this.data = data;
    }
}
