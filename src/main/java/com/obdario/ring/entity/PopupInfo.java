/*
 * Nests a popup description in three layers: PopupInfo wraps one PopupInfoBean, which holds a
 * title, a subtitle and a list of ButtonBean, each with its own text and tag. Every String getter
 * in the nested classes turns null into "", while getPopup_info and getButton return null when
 * unset. Callers therefore check those two before walking down.
 */
package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

public class PopupInfo implements Serializable {

    private static final long serialVersionUID = -715413631577949547L;

    private PopupInfoBean popup_info;

    public PopupInfoBean getPopup_info() {
        return popup_info;
    }

    public void setPopup_info(PopupInfoBean popup_info) {
        this.popup_info = popup_info;
    }

    /**
     * Static, so it can be created and serialized without an enclosing PopupInfo instance.
     */
    public static class PopupInfoBean implements Serializable {
        private static final long serialVersionUID = -6433684689401288264L;

        private String title;
        private String title_sub;
        /**
         * getButton returns this list as stored, so a popup with no buttons set gives null rather
         * than an empty list.
         */
        private List<ButtonBean> button;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_sub() {
            return title_sub == null ? "" : title_sub;
        }

        public void setTitle_sub(String title_sub) {
            this.title_sub = title_sub;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

        public static class ButtonBean implements Serializable {
            private static final long serialVersionUID = -3245015976082501609L;

            private String text;
            private String tag;

            public String getText() {
                return text == null ? "" : text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTag() {
                // For example, a button given only setText("OK") reports "" here rather than null.
                return tag == null ? "" : tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
