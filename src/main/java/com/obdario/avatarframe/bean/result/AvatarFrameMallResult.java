/*
 * Models a two-level listing: data holds a right_button and a list of ListBean groups, and each
 * group carries its own type and image plus a nested list of AvatarFrameMallBean items. Both lists
 * are named list, so getData().getList() returns the groups while a group's getList() returns that
 * group's items. Either list may be null or empty, so check both levels before iterating.
 */
package com.obdario.avatarframe.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;

import java.io.Serializable;
import java.util.List;

public class AvatarFrameMallResult extends BaseBean {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Pairs the optional right_button with the group list; neither field is initialized, so an
     * unset field stays null.
     */
    public static class DataBean implements Serializable {

        /**
         * text : 购买记录
         * tag : buyVipRecord
         */

        private RightBean right_button;
        private List<ListBean> list;

        public RightBean getRight_button() {
            return right_button;
        }

        public void setRight_button(RightBean right_button) {
            this.right_button = right_button;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * Holds two independent strings, text and tag, with no check on either.
     */
    public static class RightBean implements Serializable {
        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * One group of items: type and image belong to the group itself rather than to any item in the
     * inner list.
     */
    public static class ListBean implements Serializable {

        private String type;
        private String image;
        private List<AvatarFrameMallBean> list;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public List<AvatarFrameMallBean> getList() {
            return list;
        }

        public void setList(List<AvatarFrameMallBean> list) {
            this.list = list;
        }

    }
}
