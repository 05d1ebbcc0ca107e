/*
 * Holds a single show_hongbao string, null until set; callers decide what its value means.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class GiftListBean implements Serializable {
    private String show_hongbao;


    public String getShow_hongbao() {
        return show_hongbao;
    }

    public void setShow_hongbao(String show_hongbao) {
        this.show_hongbao = show_hongbao;
    }
}
