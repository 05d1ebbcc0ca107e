package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 用户获得的周星（zhouxing 列表的一项）：image 为周星图标，type 为类型。
 * （由 me 部分为 UserInfo 写出，live 部分所有。）
 */
public class LiveZhouxing implements Serializable {

    private String image;
    /**
     * type is a string here, unlike the int type codes in the other entities.
     */
    private String type;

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
}
