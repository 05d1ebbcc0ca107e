/*
 * Plain getter-and-setter holders: the outer bean carries one IntroduceBean, and the static nested
 * types describe a share option with its optional popup and buttons (ShareConfBean, PopupInfoBean,
 * ButtonBean) and a titled rule. None has logic beyond reading and writing its fields. Each class
 * has only the implicit no-argument constructor, so every field starts null until its setter runs.
 */
package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 证书接口的返回：结果弹窗的文字（introduce），以及分享方式和规则条目的结构。
 */
public class DivorceCertificateBean extends BaseBean {
    /**
     * Fixed version for Java serialization; each nested class implements Serializable, as every
     * object reachable from a serialized instance must.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The outer class's only field; getIntroduce returns null until setIntroduce is called.
     */
    private IntroduceBean introduce;

    public IntroduceBean getIntroduce() {
        return introduce;
    }

    public void setIntroduce(IntroduceBean introduce) {
        this.introduce = introduce;
    }

    /** 结果弹窗的标题和正文 */
    public static class IntroduceBean implements Serializable {
        /**
         * Both strings are returned exactly as stored, with no trimming or default, so an unset
         * header reads as null.
         */
        private String popup_header;
        private String popup_text;

        public String getPopup_header() {
            return popup_header;
        }

        public void setPopup_header(String popup_header) {
            this.popup_header = popup_header;
        }

        public String getPopup_text() {
            return popup_text;
        }

        public void setPopup_text(String popup_text) {
            this.popup_text = popup_text;
        }
    }

    /** 一种分享方式：type 为 savepic / copy / douyin 等 */
    public static class ShareConfBean implements Serializable {
        /**
         * The six fields are independent: no setter checks or changes another field, whatever type
         * holds.
         */
        private String type;
        private String img;
        private String text;
        private String tag;
        private String copy_text;
        /**
         * Stays null unless setPopup_info is called, so code that reads its title or buttons must
         * check for null first.
         */
        private PopupInfoBean popup_info;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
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

        public String getCopy_text() {
            return copy_text;
        }

        public void setCopy_text(String copy_text) {
            this.copy_text = copy_text;
        }

        public PopupInfoBean getPopup_info() {
            return popup_info;
        }

        public void setPopup_info(PopupInfoBean popup_info) {
            this.popup_info = popup_info;
        }

        /** 点击后的提示弹窗：标题、副标题和按钮 */
        public static class PopupInfoBean implements Serializable {
            private String title;
            private String title_sub;
            /**
             * getButton and setButton pass the same List object in and out, so editing the
             * returned list changes this popup; an unset list is null, not empty.
             */
            private List<ButtonBean> button;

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

            /** 弹窗上的一个按钮 */
            public static class ButtonBean implements Serializable {
                /**
                 * Being static, a button can be built on its own as new
                 * DivorceCertificateBean.ShareConfBean.PopupInfoBean.ButtonBean().
                 */
                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }

    /** 一条规则：标题和内容（文字或图片地址） */
    public static class RuleType implements Serializable {
        /**
         * value is stored as given whether it holds text or an address; nothing here tells the two
         * apart.
         */
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
