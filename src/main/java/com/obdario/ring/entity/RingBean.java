/*
 * Pairs an image and a type string with a list of RingInfoBean to form one group; MineBean and
 * RingStoreBean each keep such groups in a list. All three getters return stored values, null
 * included.
 */
package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

public class RingBean implements Serializable {

    private static final long serialVersionUID = -3248260591367564934L;

    private String image;
    private String type;
    private List<RingInfoBean> list;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<RingInfoBean> getList() {
        return list;
    }

    public void setList(List<RingInfoBean> list) {
        this.list = list;
    }


}
