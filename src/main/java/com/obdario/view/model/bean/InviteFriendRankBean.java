/*
 * Wraps a list response on BaseBean. data holds a DataListBean with an empty_tips string and a
 * list of DataBean rows, and each row has avatar, nickname, desc, tag, num and icon strings. The
 * two nested classes are Serializable but declare no serialVersionUID of their own. Every field is
 * null until set.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class InviteFriendRankBean extends BaseBean {
    private static final long serialVersionUID = -8413626443349108716L;
    /**
     * Null until setData runs, so readers should check it before calling getList or getEmpty_tips.
     */
    private DataListBean data;

    public DataListBean getData() {
        return data;
    }

    public void setData(DataListBean data) {
        this.data = data;
    }

    /**
     * Keeps empty_tips and list side by side without linking them. Nothing here sets or clears one
     * based on the other.
     */
    public static class DataListBean implements Serializable {
        /**
         * Stored independently of list. This class never fills it in when list is null or empty.
         */
        private String empty_tips;
        private List<DataBean> list;

        public String getEmpty_tips() {
            return empty_tips;
        }

        public List<DataBean> getList() {
            return list;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }
    }

    /**
     * Declared at the outer level rather than inside DataListBean, so it is referred to as
     * InviteFriendRankBean.DataBean.
     */
    public static class DataBean implements Serializable {

        private String avatar;
        private String nickname;
        private String desc;
        private String tag;
        /**
         * Kept as a String, so sorting or arithmetic needs parsing first. Compared as text, "10"
         * sorts before "9".
         */
        private String num;
        private String icon;

        public String getAvatar() {
            return avatar;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNum() {
            return num;
        }

        public String getTag() {
            return tag;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
