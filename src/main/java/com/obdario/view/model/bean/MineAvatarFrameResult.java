/*
 * Models a result that carries avatar-frame data. The outer object holds a DataBean, which pairs a
 * tips block with a list of named groups. Each group wraps a list of AvatarFrameMallBean items.
 * Every field starts null and stays null until its setter runs, so callers walk data, then
 * list_new, then each group's list, checking for null at each step.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;

import java.io.Serializable;
import java.util.List;

public class MineAvatarFrameResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds tip text plus a button label and tag. The botton_ spelling is part of the field and
     * accessor names, so renaming any of them changes the bean's property names.
     */
    public static class DataTipsBean  implements Serializable{
        private String botton_tag;
        private String botton_text;
        private String tips_text;
        public String getBotton_tag() {
            return botton_tag;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public String getTips_text() {
            return tips_text;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }
    }

    /**
     * One named group of frames. It is Serializable so Java serialization can reach it from
     * DataBean, but serializing a non-null list also needs each AvatarFrameMallBean in it to be
     * serializable.
     */
    public static class ListNewBean implements Serializable{
        private List<AvatarFrameMallBean> list;
        private String name;

        public List<AvatarFrameMallBean> getList() {
            return list;
        }

        public void setList(List<AvatarFrameMallBean> list) {
            this.list = list;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    public static class DataBean implements Serializable{
        /**
         * tags : use_type
         * botton_tag : 1
         * botton_text : 更换头像框
         * tips_text : 点击可更换头像框
         */

        private DataTipsBean data_tips;

        /**
         * Ordered groups of frames. The getter hands back the stored list itself, so changes made
         * through it are seen by every holder of this bean.
         */
        private List<ListNewBean> list_new;

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }

        public List<ListNewBean> getList_new() {
            return list_new;
        }

        public void setList_new(List<ListNewBean> list_new) {
            this.list_new = list_new;
        }
    }
}
