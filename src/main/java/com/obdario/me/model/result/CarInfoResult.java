/*
 * Models a car info result as three data holders: the outer class carries one DataBean, and
 * DataBean carries the car's strings, a show list and one MallButtonBean. No method computes or
 * checks anything, and each getter returns the stored field as it is. Any field, including data
 * and mall_button, stays null until a setter or whatever fills the object sets it. The two nested
 * classes are static and Serializable, so they can be built on their own.
 */
package com.obdario.me.model.result;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.ring.entity.ShowListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 座驾获取接口对应返回结果类。
 */
public class CarInfoResult extends CommonTagBean {

    /**
     * Top-level payload; callers reading nested values must check it for null first, since nothing
     * in this class sets it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Kept as text; no parsing or time format is applied here.
         */
        private String endtime;
        private String id;
        private String image;
        private String image_bg_detail;
        private MallButtonBean mall_button;
        private String name;
        private String type_icon;
        /**
         * Returned by reference from getShow_list, so edits to that list change this bean's
         * content.
         */
        private List<ShowListBean> show_list;

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public String getImage_bg_detail() {
            return image_bg_detail;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImage_bg_detail(String image_bg_detail) {
            this.image_bg_detail = image_bg_detail;
        }

        public MallButtonBean getMall_button() {
            return mall_button;
        }

        public void setMall_button(MallButtonBean mall_button) {
            this.mall_button = mall_button;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType_icon() {
            return type_icon;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public List<ShowListBean> getShow_list() {
            return show_list;
        }

        public void setShow_list(List<ShowListBean> show_list) {
            this.show_list = show_list;
        }

    }

    /**
     * Button settings for DataBean.mall_button; text_color is a plain String with no format check.
     */
    public static class MallButtonBean implements Serializable {

        private String text;
        private String text_color;
        private String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText_color() {
            return text_color;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
