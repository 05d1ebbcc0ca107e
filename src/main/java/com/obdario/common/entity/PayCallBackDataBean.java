/*
 * Holds the data returned after a recharge callback as plain fields: a gold value, two popup
 * settings typed RechargeData, display texts and URLs, a user section, and description and button
 * lists. Nothing is computed. Each getter returns its field as stored, which is null until the
 * setter runs. The list getters hand back the same List object, so changes made through it show up
 * here. The nested UserListBean and ButtonBean are non-static inner classes, so each instance is
 * tied to an enclosing PayCallBackDataBean.
 */
package com.obdario.common.entity;

import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.pay.model.RechargeData;

import java.io.Serializable;
import java.util.List;

/**
 * PayCallBackDataBean    充值回调返回的数据
 */
public class PayCallBackDataBean implements Serializable {

    /**
     * The nested user section is null until set, so check it before calling getList() on it.
     */
    private UserListBean userlist;
    /**
     * The gold amount is kept as a String, so any arithmetic on it needs parsing and a null check
     * by the reader.
     */
    private String gold;
    private String first_new_charge;
    private String web_url;
    private String subtitle;
    private String img_url;
    private String title;
    /**
     * first_charge_new_popup and new_popup_conf share the RechargeData type but are separate
     * references, each set on its own.
     */
    private RechargeData first_charge_new_popup;
    private RechargeData new_popup_conf;
    private List<DescListBean> desc_list;
    private List<ButtonBean> button;
    public UserListBean getUserlist() {
        return userlist;
    }

    public void setUserlist(UserListBean userlist) {
        this.userlist = userlist;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getFirst_new_charge() {
        return first_new_charge;
    }

    public void setFirst_new_charge(String first_new_charge) {
        this.first_new_charge = first_new_charge;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RechargeData getFirst_charge_new_popup() {
        return first_charge_new_popup;
    }

    public void setFirst_charge_new_popup(RechargeData first_charge_new_popup) {
        this.first_charge_new_popup = first_charge_new_popup;
    }

    public RechargeData getNew_popup_conf() {
        return new_popup_conf;
    }

    public void setNew_popup_conf(RechargeData new_popup_conf) {
        this.new_popup_conf = new_popup_conf;
    }

    public List<DescListBean> getDesc_list() {
        return desc_list;
    }

    public void setDesc_list(List<DescListBean> desc_list) {
        this.desc_list = desc_list;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    /**
     * As a non-static inner class it must be built from an existing outer object, as in bean.new
     * UserListBean(), and it keeps a hidden reference to that object. Serializing it therefore
     * also writes the enclosing PayCallBackDataBean.
     */
    public class UserListBean implements Serializable {

        private String title;
        private List<UserBaseInfo> list;
        /**
         * show_change and is_show are flags held as strings; this class never interprets them, so
         * comparisons such as "1".equals(...) are left to the reader.
         */
        private String show_change;
        private String is_show;

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getShow_change() {
            return show_change;
        }

        public void setShow_change(String show_change) {
            this.show_change = show_change;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<UserBaseInfo> getList() {
            return list;
        }

        public void setList(List<UserBaseInfo> list) {
            this.list = list;
        }
    }


    /**
     * Also an inner class bound to an outer PayCallBackDataBean. Outside this file it is named
     * PayCallBackDataBean.ButtonBean, and the plain name ButtonBean used in PopupInfoBean resolves
     * to a different, top-level type.
     */
    public class ButtonBean implements Serializable {
        /**
         * text : 修改信息
         * tag : update_info
         */
        private String select_color;
        private String corner_mark;
        private String text;
        private String tag;
        /**
         * button_corner_svga is a string separate from corner_mark; the class does not choose
         * between the two, and both may be set at once.
         */
        private String button_corner_svga;

        public String getButton_corner_svga() {
            return button_corner_svga;
        }

        public void setButton_corner_svga(String button_corner_svga) {
            this.button_corner_svga = button_corner_svga;
        }

        public String getSelect_color() {
            return select_color;
        }

        public void setSelect_color(String select_color) {
            this.select_color = select_color;
        }

        public String getCorner_mark() {
            return corner_mark;
        }

        public void setCorner_mark(String corner_mark) {
            this.corner_mark = corner_mark;
        }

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

}
