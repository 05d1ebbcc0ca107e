/*
 * Describes a popup's content: text fields, an image reference, a close flag, a default age, two
 * education lists, an income list and a list of fields to show. ConfigData and ConfigSelectData
 * each pair a name with a value. ConfigSelectData also implements the picker interface and returns
 * its name as the display text, so only education_new_map entries can be passed where that
 * interface is expected. ShowKeyBean describes one field by key, label, a must flag and toast
 * text.
 */
package com.obdario.nearby.model;

import java.io.Serializable;
import java.util.List;

public class MarriageConditionsPopupData implements Serializable {

    private String button_text;

    /**
     * default_age is text, not a number; whoever uses it as an age must parse it and handle null.
     */
    private String default_age;

    private String desc;

    /**
     * education_map and education_new_map hold the same shape of name/value pairs but in different
     * classes, and only the element type of education_new_map implements the picker interface.
     */
    private List<ConfigData> education_map;

    private List<ConfigSelectData> education_new_map;

    private List<ConfigData> income_map;

    private String pic;

    /**
     * show_close is a String rather than a boolean, so readers decide visibility by comparing its
     * text; it is null until set.
     */
    private String show_close;

    private List<ShowKeyBean> show_list;

    private String tag;

    private String title;

    public String getButton_text() {
        return button_text;
    }

    public String getDefault_age() {
        return default_age;
    }

    public String getDesc() {
        return desc;
    }

    public List<ConfigData> getEducation_map() {
        return education_map;
    }
    public List<ConfigSelectData> getEducation_new_map() {
        return education_new_map;
    }

    public List<ConfigData> getIncome_map() {
        return income_map;
    }

    public String getPic() {
        return pic;
    }

    public String getShow_close() {
        return show_close;
    }

    public List<ShowKeyBean> getShow_list() {
        return show_list;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setDefault_age(String default_age) {
        this.default_age = default_age;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEducation_map(List<ConfigData> education_map) {
        this.education_map = education_map;
    }
    public void setEducation_new_map(List<ConfigSelectData> education_new_map) {
        this.education_new_map = education_new_map;
    }

    public void setIncome_map(List<ConfigData> income_map) {
        this.income_map = income_map;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setShow_list(List<ShowKeyBean> show_list) {
        this.show_list = show_list;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The nested classes are static, so each can be created and serialized on its own without an
     * enclosing MarriageConditionsPopupData instance.
     */
    public static class ConfigData implements Serializable {
        private String name;

        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class ConfigSelectData implements Serializable, com.bigkoo.pickerview.f.a {
        private String name;

        private String value;

        public String getName() {
            return name;
        }

        /**
         * The picker shows name for each entry, while value is not part of the display text and
         * must be read with getValue once an entry is chosen.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class ShowKeyBean implements Serializable {
        /**
         * is_must is kept as text rather than a boolean, and nothing here interprets it.
         */
        private String is_must;

        private String key;

        private String key_name;

        private String toast_text;

        public String getIs_must() {
            return is_must;
        }

        public String getKey() {
            return key;
        }

        public String getKey_name() {
            return key_name;
        }

        public String getToast_text() {
            return toast_text;
        }

        public void setIs_must(String is_must) {
            this.is_must = is_must;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setKey_name(String key_name) {
            this.key_name = key_name;
        }

        public void setToast_text(String toast_text) {
            this.toast_text = toast_text;
        }
    }
}
