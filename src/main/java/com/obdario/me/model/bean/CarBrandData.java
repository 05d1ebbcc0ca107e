/*
 * Holds one car brand as three nullable strings: id, shown name and logo image, each with a getter
 * and setter.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 汽车品牌（车辆认证选品牌）：id、name、image 为品牌标志。
 */
public class CarBrandData implements Serializable {

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
