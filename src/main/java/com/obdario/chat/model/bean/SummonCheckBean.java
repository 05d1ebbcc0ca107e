/*
 * A response wrapper that extends CommonTagBean and carries one DataBean. The DataBean holds the
 * button, content and popup-choice text, a hasMoney value, an svga string, a tag and an embedded
 * SummonBean.DataBean. Every field is a plain String except that embedded payload, so the class
 * only stores values. Any reading of a flag or choosing of text is left to the caller. The
 * accessors neither copy nor check what they are given.
 */
package com.obdario.chat.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class SummonCheckBean extends CommonTagBean {

    /**
     * Null until setData runs; callers must check for that before reading the popup or button
     * fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested and serializable. Writing it also writes the embedded SummonBean.DataBean and
     * everything that object holds.
     */
    public static class DataBean implements Serializable {
        private String button_subtext;
        private String button_text;
        private String content;
        /**
         * Stored as a String rather than a boolean, so the caller decides which text counts as
         * true; a null value means the field was never set.
         */
        private String hasMoney;
        private String not_popup_text;
        /**
         * This and the next three fields are separate strings with no rule linking them inside
         * this class; any one may be null while the others are set.
         */
        private String select_unpopup;
        private String select_unpopup_subtext;
        private String select_unpopup_text;
        private String show_unpopup;
        /**
         * The setter stores the reference it receives, so later changes made through another
         * holder of the same SummonBean.DataBean are seen here too.
         */
        private SummonBean.DataBean summonBean;
        /**
         * Plain text that this class never reads or checks.
         */
        private String svga;
        private String tag;

        public String getButton_subtext() {
            return button_subtext;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getContent() {
            return content;
        }

        public String getHasMoney() {
            return hasMoney;
        }

        public String getNot_popup_text() {
            return not_popup_text;
        }

        public String getSelect_unpopup() {
            return select_unpopup;
        }

        public String getSelect_unpopup_subtext() {
            return select_unpopup_subtext;
        }

        public String getSelect_unpopup_text() {
            return select_unpopup_text;
        }

        public String getShow_unpopup() {
            return show_unpopup;
        }

        public SummonBean.DataBean getSummonBean() {
            return summonBean;
        }

        public String getSvga() {
            return svga;
        }

        public String getTag() {
            return tag;
        }

        public void setButton_subtext(String button_subtext) {
            this.button_subtext = button_subtext;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHasMoney(String hasMoney) {
            this.hasMoney = hasMoney;
        }

        public void setNot_popup_text(String not_popup_text) {
            this.not_popup_text = not_popup_text;
        }

        public void setSelect_unpopup(String select_unpopup) {
            this.select_unpopup = select_unpopup;
        }

        public void setSelect_unpopup_subtext(String select_unpopup_subtext) {
            this.select_unpopup_subtext = select_unpopup_subtext;
        }

        public void setSelect_unpopup_text(String select_unpopup_text) {
            this.select_unpopup_text = select_unpopup_text;
        }

        public void setShow_unpopup(String show_unpopup) {
            this.show_unpopup = show_unpopup;
        }

        public void setSummonBean(SummonBean.DataBean summonBean) {
            this.summonBean = summonBean;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
