/*
 * Response bean for the publish page setup. DataBean carries the text length limits and the
 * default text as strings, plus a list of TypeList entries, each with a type code, a name and a
 * default flag. The snake_case field names are the JSON keys Gson binds by field name. The
 * exception is defaultX, which @SerializedName maps from the reserved word "default".
 */
package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 发布星愿的初始化配置
 */
public class StarWishInitBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 发布页配置
     */
    public static class DataBean implements Serializable {

        /**
         * The limits are kept as strings, so callers must convert them to numbers before comparing
         * text lengths, and must allow for null.
         */
        private String text_max;
        private String text_min;
        private String text_default;
        /**
         * May be null when it is not set. StarWishPublishAdapter takes such a list and shows as
         * selected the entry whose defaultX is "1".
         */
        private List<TypeList> type_list;

        public String getText_max() {
            return text_max;
        }

        public void setText_max(String text_max) {
            this.text_max = text_max;
        }

        public String getText_min() {
            return text_min;
        }

        public void setText_min(String text_min) {
            this.text_min = text_min;
        }

        public String getText_default() {
            return text_default;
        }

        public void setText_default(String text_default) {
            this.text_default = text_default;
        }

        public List<TypeList> getType_list() {
            return type_list;
        }

        public void setType_list(List<TypeList> type_list) {
            this.type_list = type_list;
        }
    }

    /**
     * 星愿类型; 服务端字段 "default" 为 "1" 表示默认选中
     */
    public static class TypeList implements Serializable {

        private String type;
        private String name;
        /**
         * Java forbids a field named default, so the JSON key is mapped onto defaultX instead;
         * renaming the field leaves the mapping intact, but changing the annotation breaks it.
         */
        @SerializedName("default")
        private String defaultX;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }
    }
}
