/*
 * Models the visitor-list result. The top level holds counts, colours, tips and a total, the data
 * field holds a list of VisitorEntity records, and a list of TypeTmpBean entries carries each
 * type's own count, colour, title and key. It also holds button and bottom-bar text blocks.
 * Everything besides the entity list is a String or a nested bean of Strings, so callers parse
 * numbers and flags themselves, and the nested classes share no state and need no call order.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.model.entity.VisitorEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Extends CommonTagBean, so base-class fields come with the result; each nested bean is
 * Serializable on its own.
 */
public class VisitorMeResult extends CommonTagBean {

    /**
     * A flag held as a string, so compare with a constant on the left, as in
     * CONSTANT.equals(getIs_nobility()), which yields false instead of a NullPointerException when
     * the value is missing.
     */
    private String is_nobility;

    /**
     * The top-level count and colour; TypeTmpBean repeats the same pair per entry, and nothing
     * here keeps the two in step.
     */
    private String visitor_num;
    private String visitor_num_color;
    private BottomBean bottom_text;
    private String top_tips;
    /**
     * Like visitor_num, total is text, so parse it before arithmetic, for example "12" to 12, and
     * guard against null.
     */
    private String total;
    /**
     * Stored and returned as is, with no default applied when it is missing.
     */
    private String nobility_default_level;

    private List<TypeTmpBean> type_tmp;
    private ButtonInfo button_info;

    /**
     * VisitorEntity records in response order; the field is null, not an empty list, when the key
     * is absent.
     */
    private List<VisitorEntity> data;

    public String getNobility_default_level() {
        return nobility_default_level;
    }

    public void setNobility_default_level(String nobility_default_level) {
        this.nobility_default_level = nobility_default_level;
    }

    public List<VisitorEntity> getData() {
        return data;
    }

    public void setData(List<VisitorEntity> data) {
        this.data = data;
    }

    /**
     * One entry per type; key identifies the entry, and nothing enforces that keys are unique.
     */
    public static class TypeTmpBean implements Serializable {
        private String visitor_num;
        private String visitor_num_color;
        private String title;
        private String key;

        public String getVisitor_num() {
            return visitor_num;
        }

        public void setVisitor_num(String visitor_num) {
            this.visitor_num = visitor_num;
        }

        public String getVisitor_num_color() {
            return visitor_num_color;
        }

        public void setVisitor_num_color(String visitor_num_color) {
            this.visitor_num_color = visitor_num_color;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Button text plus two description strings and a tag, and none of the fields is required.
     */
    public static class ButtonInfo implements Serializable {
        private String button_desc;
        private String desc_1;
        private String desc_2;
        private String tag;

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public String getDesc_1() {
            return desc_1;
        }

        public void setDesc_1(String desc_1) {
            this.desc_1 = desc_1;
        }

        public String getDesc_2() {
            return desc_2;
        }

        public void setDesc_2(String desc_2) {
            this.desc_2 = desc_2;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Bottom-area tip text with button text, icon and tag, reached through bottom_text.
     */
    public static class BottomBean implements Serializable {
        private String text_tips;
        private String button_text;
        private String button_icon;
        private String button_tag;

        public String getText_tips() {
            return text_tips;
        }

        public void setText_tips(String text_tips) {
            this.text_tips = text_tips;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_icon() {
            return button_icon;
        }

        public void setButton_icon(String button_icon) {
            this.button_icon = button_icon;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }
    }

    public String getIs_nobility() {
        return is_nobility;
    }

    public void setIs_nobility(String is_nobility) {
        this.is_nobility = is_nobility;
    }

    public String getVisitor_num() {
        return visitor_num;
    }

    public void setVisitor_num(String visitor_num) {
        this.visitor_num = visitor_num;
    }

    public String getVisitor_num_color() {
        return visitor_num_color;
    }

    public void setVisitor_num_color(String visitor_num_color) {
        this.visitor_num_color = visitor_num_color;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public void setTop_tips(String top_tips) {
        this.top_tips = top_tips;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<TypeTmpBean> getType_tmp() {
        return type_tmp;
    }

    public void setType_tmp(List<TypeTmpBean> type_tmp) {
        this.type_tmp = type_tmp;
    }

    public ButtonInfo getButton_info() {
        return button_info;
    }

    public void setButton_info(ButtonInfo button_info) {
        this.button_info = button_info;
    }

    public BottomBean getBottom_text() {
        return bottom_text;
    }

    public void setBottom_text(BottomBean bottom_text) {
        this.bottom_text = bottom_text;
    }

}
