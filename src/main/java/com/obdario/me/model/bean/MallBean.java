/*
 * Describes a mall page response. data holds tip strings, a title, a list of TagListBean entries
 * and a TopInfoBean, which in turn holds five credit blocks built from four nested types. Gson,
 * whose SerializedName annotation is used here, fills fields by matching JSON keys to field names,
 * so each field name is also its key in the JSON. All classes are passive holders with no checks
 * or derived values.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MallBean extends BaseBean {
    /**
     * Null until set. Callers reach nested values through chains such as getData().getTop_info(),
     * and any step in such a chain may be null.
     */
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    /**
     * Shares its simple name with MallListBean.DataBean in the same package, so code that uses
     * both must qualify it as MallBean.DataBean.
     */
    public static class DataBean implements Serializable {
        /**
         * empty_tips and no_input_tips are stored text only; nothing here decides when either is
         * shown.
         */
        private String empty_tips;
        private String no_input_tips;
        /**
         * getTag_list and setTag_list hand the same List reference through without copying.
         */
        private List<TagListBean> tag_list;
        private String title;
        private TopInfoBean top_info;

        /**
         * None of the nested classes here declares a serialVersionUID, so Java serialization
         * derives one from each class shape, and changing a field makes earlier serialized copies
         * unreadable.
         */
        public static class TagListBean implements Serializable {
            /**
             * default is a reserved word in Java, so the field is named defaultX and this
             * annotation maps the JSON key "default" onto it. Without the annotation, defaultX
             * would stay null after parsing.
             */
            @SerializedName("default")
            private String defaultX;
            /**
             * has_category is a String, not a boolean, so tests on it are string comparisons
             * against whatever value was parsed.
             */
            private String has_category;
            private String tag;
            private String title;
            private String type;

            public String getDefaultX() {
                return this.defaultX;
            }

            public String getHas_category() {
                return this.has_category;
            }

            public String getTag() {
                return this.tag;
            }

            public String getTitle() {
                return this.title;
            }

            public String getType() {
                return this.type;
            }

            public void setDefaultX(String defaultX) {
                this.defaultX = defaultX;
            }

            public void setHas_category(String has_category) {
                this.has_category = has_category;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Groups five credit blocks. credit_info and credit_total share the CreditTotalBean type,
         * so one parsed shape serves both keys.
         */
        public static class TopInfoBean implements Serializable {
            private CreditDetailBean credit_detail;
            /**
             * Declared as CreditTotalBean rather than a type of its own, so its JSON object is
             * read with the same four fields as credit_total.
             */
            private CreditTotalBean credit_info;
            private CreditTodayBean credit_today;
            private CreditTotalBean credit_total;
            private CreditYesterdayBean credit_yesterday;

            public static class CreditDetailBean implements Serializable {
                private String tag;
                private String title;

                public String getTag() {
                    return this.tag;
                }

                public String getTitle() {
                    return this.title;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * CreditTodayBean, CreditTotalBean and CreditYesterdayBean declare the same four
             * String fields yet are separate classes. An instance of one cannot be passed to
             * another's setter without copying it field by field.
             */
            public static class CreditTodayBean implements Serializable {
                private String img;
                private String img_right;
                private String title;
                /**
                 * value is a String, so numeric display or arithmetic needs the caller to parse
                 * it.
                 */
                private String value;

                public String getImg() {
                    return this.img;
                }

                public String getImg_right() {
                    return this.img_right;
                }

                public String getTitle() {
                    return this.title;
                }

                public String getValue() {
                    return this.value;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setImg_right(String img_right) {
                    this.img_right = img_right;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class CreditTotalBean implements Serializable {
                private String img;
                private String img_right;
                private String title;
                private String value;

                public String getImg() {
                    return this.img;
                }

                public String getImg_right() {
                    return this.img_right;
                }

                public String getTitle() {
                    return this.title;
                }

                public String getValue() {
                    return this.value;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setImg_right(String img_right) {
                    this.img_right = img_right;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Same shape as the other two credit types, but a field added here is not added to
             * them.
             */
            public static class CreditYesterdayBean implements Serializable {
                private String img;
                private String img_right;
                private String title;
                private String value;

                public String getImg() {
                    return this.img;
                }

                public String getImg_right() {
                    return this.img_right;
                }

                public String getTitle() {
                    return this.title;
                }

                public String getValue() {
                    return this.value;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setImg_right(String img_right) {
                    this.img_right = img_right;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public CreditDetailBean getCredit_detail() {
                return this.credit_detail;
            }

            public CreditTotalBean getCredit_info() {
                return this.credit_info;
            }

            public CreditTodayBean getCredit_today() {
                return this.credit_today;
            }

            public CreditTotalBean getCredit_total() {
                return this.credit_total;
            }

            public CreditYesterdayBean getCredit_yesterday() {
                return this.credit_yesterday;
            }

            public void setCredit_detail(CreditDetailBean creditDetailBean) {
                this.credit_detail = creditDetailBean;
            }

            /**
             * Stores the given reference. The same object may be set as both credit_info and
             * credit_total, and then edits made through one show through the other.
             */
            public void setCredit_info(CreditTotalBean creditTotalBean) {
                this.credit_info = creditTotalBean;
            }

            public void setCredit_today(CreditTodayBean creditTodayBean) {
                this.credit_today = creditTodayBean;
            }

            public void setCredit_total(CreditTotalBean creditTotalBean) {
                this.credit_total = creditTotalBean;
            }

            public void setCredit_yesterday(CreditYesterdayBean creditYesterdayBean) {
                this.credit_yesterday = creditYesterdayBean;
            }
        }

        public String getEmpty_tips() {
            return this.empty_tips;
        }

        public String getNo_input_tips() {
            return this.no_input_tips;
        }

        public List<TagListBean> getTag_list() {
            return this.tag_list;
        }

        public String getTitle() {
            return this.title;
        }

        public TopInfoBean getTop_info() {
            return this.top_info;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setNo_input_tips(String no_input_tips) {
            this.no_input_tips = no_input_tips;
        }

        public void setTag_list(List<TagListBean> list) {
            this.tag_list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTop_info(TopInfoBean topInfoBean) {
            this.top_info = topInfoBean;
        }
    }
}
