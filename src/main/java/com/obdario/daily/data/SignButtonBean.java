/*
 * Serializable pair of button descriptions held in two nested types: FirstBean carries a tag,
 * button text, a text icon and tips, while SecondBean carries only a tag and button text.
 * SignInfoResultBean and SignSuccessResultBean each hold one of these beans. None of the strings
 * are checked or converted here.
 */
package com.obdario.daily.data;

import java.io.Serializable;

public class SignButtonBean implements Serializable {

    /**
     * 序列化运行时使用的一个版本号
     */
    private static final long serialVersionUID = -3434642123086916133L;


    /**
     * Either part may be null. The getters return exactly what was set, and no default object is
     * created.
     */
    private FirstBean first;
    private SecondBean second;

    /**
     * Because the nested types are static, they hold no reference to an outer SignButtonBean.
     * Because they implement Serializable, serializing the outer bean also covers them.
     */
    public static class FirstBean implements Serializable {
        private String tag;
        private String button_text;
        private String button_text_icon;
        private String tips;

        public String getButton_text() {
            return button_text;
        }

        public String getButton_text_icon() {
            return button_text_icon;
        }

        public String getTag() {
            return tag;
        }

        public String getTips() {
            return tips;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setButton_text_icon(String button_text_icon) {
            this.button_text_icon = button_text_icon;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    public static class SecondBean implements Serializable {
        private String tag;
        private String button_text;

        public String getButton_text() {
            return button_text;
        }

        public String getTag() {
            return tag;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }



    public FirstBean getFirst() {
        return first;
    }

    public SecondBean getSecond() {
        return second;
    }

    public void setFirst(FirstBean first) {
        this.first = first;
    }

    public void setSecond(SecondBean second) {
        this.second = second;
    }
}
