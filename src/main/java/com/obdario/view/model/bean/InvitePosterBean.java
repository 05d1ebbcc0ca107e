/*
 * Holds an invite poster response as a wrapper whose single data field carries a DataBean, which
 * holds invite strings, a list of PosterBean entries and a list of ShareButtonBean entries. Every
 * value is a String or a List that is only passed through get/set pairs, with no parsing, defaults
 * or checks, so any field never set reads back as null. A caller reaches poster and button entries
 * through getData() and then getPoster() or getShare_button(), and must guard each step against
 * null.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class InvitePosterBean extends BaseBean {

    /**
     * Stays null until setData runs, so getData() must be null-checked before any nested getter is
     * called on its result.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being a static nested class, a DataBean keeps no reference to an enclosing InvitePosterBean;
     * with no serialVersionUID declared, the runtime derives one from the class shape, so adding
     * or removing a field changes it.
     */
    public static class DataBean implements Serializable {

        private String invite_str;
        private String invite_code;
        private String invite_str_color;
        private String ewm_url;
        private String is_code;
        /**
         * The list getters return the stored list itself, not a copy, so a caller that adds to,
         * sorts or clears the returned list changes this bean.
         */
        private List<PosterBean> poster;
        private List<ShareButtonBean> share_button;

        public String getEwm_url() {
            return ewm_url;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getInvite_str() {
            return invite_str;
        }

        public String getInvite_str_color() {
            return invite_str_color;
        }

        /**
         * is_code is a String rather than a boolean, so any true or false reading of it, and what
         * to do on null, is left to the caller.
         */
        public String getIs_code() {
            return is_code;
        }

        public List<PosterBean> getPoster() {
            return poster;
        }

        public List<ShareButtonBean> getShare_button() {
            return share_button;
        }

        public void setEwm_url(String ewm_url) {
            this.ewm_url = ewm_url;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public void setInvite_str(String invite_str) {
            this.invite_str = invite_str;
        }

        public void setInvite_str_color(String invite_str_color) {
            this.invite_str_color = invite_str_color;
        }

        public void setIs_code(String is_code) {
            this.is_code = is_code;
        }

        public void setPoster(List<PosterBean> poster) {
            this.poster = poster;
        }

        public void setShare_button(List<ShareButtonBean> share_button) {
            this.share_button = share_button;
        }

        /**
         * Declared inside DataBean rather than beside it, so outside code must name it
         * InvitePosterBean.DataBean.ShareButtonBean.
         */
        public static class ShareButtonBean implements Serializable {

            private String icon;
            private String method;
            private String name;
            private String tag;

            public String getIcon() {
                return icon;
            }

            public String getMethod() {
                return method;
            }

            public String getName() {
                return name;
            }

            public String getTag() {
                return tag;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setMethod(String method) {
                this.method = method;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * All six fields are Strings with no conversion here, so a caller needing another type
         * must convert them and handle null or malformed text itself.
         */
        public static class PosterBean implements Serializable {
            private String h;
            private String img;
            private String m;
            private String w;
            private String x;
            private String y;

            public String getH() {
                return h;
            }

            public String getImg() {
                return img;
            }

            public String getM() {
                return m;
            }

            public String getW() {
                return w;
            }

            public String getX() {
                return x;
            }

            public String getY() {
                return y;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setM(String m) {
                this.m = m;
            }

            public void setW(String w) {
                this.w = w;
            }

            public void setX(String x) {
                this.x = x;
            }

            public void setY(String y) {
                this.y = y;
            }
        }
    }
}
