/*
 * Describes a popup with a show_close string, a title, a subtitle and an ordered list of
 * ButtonBean entries, each holding a text and a tag. FirstChargePopupBean and RechargeBean both
 * use it as a field type, so any change to its fields affects both.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;
import java.util.List;

public class SecondPopup implements Serializable {

    /**
     * Is kept as a string rather than a boolean, so code reading it compares text.
     */
    private String show_close;
    private String title;
    private String title_sub;
    /**
     * This ButtonBean is the nested SecondPopup.ButtonBean, not the
     * com.obdario.marriage.bean.ButtonBean that CheckNetworkConfig imports; the two share only a
     * simple name.
     */
    private List<ButtonBean> button;

    /**
     * Serializable, like FirstChargePopupBean.ButtonEntity, so a popup built from this class can
     * be serialized whole.
     */
    public static class ButtonBean implements Serializable {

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

    public String getShow_close() {
        return show_close;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_sub() {
        return title_sub;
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
}
