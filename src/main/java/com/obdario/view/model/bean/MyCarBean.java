/*
 * Describes one vehicle entry: name, id, several image fields, a lobby-visibility flag, an expiry
 * time and a list of ShowListBean attributes. Every value is a String or a list, so callers must
 * parse flags and times themselves, and all fields are null until set.
 */
package com.obdario.view.model.bean;

import com.obdario.ring.entity.ShowListBean;

import java.io.Serializable;
import java.util.List;

public class MyCarBean implements Serializable {

    private String             carname; // 座驾名称
    /**
     * Per its comment this is filled only for entries in the user's own list, so expect null for
     * other entries.
     */
    private String             endtime; // 仅限"我的"列表，到期时间
    private String             id; // 座驾ID
    private String             image_background; // 座驾图片
    private String             image_background_2; // 座驾图片
    /**
     * Larger image variant with no comment of its own. Like the other image fields, it is null
     * unless set.
     */
    private String             image_background_big;
    /**
     * Holds "0" or "1" as text, so a check must compare strings. For example,
     * "1".equals(getIsshow()) is false both for "0" and for null.
     */
    private String             isshow; // 是否在大厅显示0:不显示  1:显示
    private String             pic; // 座驾图片
    /**
     * Attribute entries. Serializing this bean with a non-null list also needs each ShowListBean
     * to be serializable.
     */
    private List<ShowListBean> show_list; // 座驾个属性

    public String getCarname() {
        return carname;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getId() {
        return id;
    }

    public String getImage_background() {
        return image_background;
    }

    public String getImage_background_2() {
        return image_background_2;
    }
    public String getImage_background_big() {
        return image_background_big;
    }

    public String getIsshow() {
        return isshow;
    }

    public String getPic() {
        return pic;
    }

    public List<ShowListBean> getShow_list() {
        return show_list;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_background(String image_background) {
        this.image_background = image_background;
    }

    public void setImage_background_2(String image_background_2) {
        this.image_background_2 = image_background_2;
    }

    public void setImage_background_big(String image_background_big) {
        this.image_background_big = image_background_big;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setShow_list(List<ShowListBean> show_list) {
        this.show_list = show_list;
    }
}
