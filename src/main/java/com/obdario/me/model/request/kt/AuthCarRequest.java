/*
 * Serializable holder for a car verification submission: brand, model and logo as strings, plus a
 * list of picture entries. Every field is null until set.
 */
package com.obdario.me.model.request.kt;

import com.obdario.me.model.bean.kt.PicUrlData;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆认证的提交内容：品牌、车型、品牌图标和行驶证图片（AuthCarTask 先上传本地图片，再整体提交）。
 */
public class AuthCarRequest implements Serializable {

    private String brand;
    private String model;
    private String logo;
    /**
     * Holds PicUrlData entries. The setter stores the caller's own list, so later changes to that
     * list are seen here.
     */
    private List<PicUrlData> pic;

    public List<PicUrlData> getPic() {
        return pic;
    }

    public void setPic(List<PicUrlData> pic) {
        this.pic = pic;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
