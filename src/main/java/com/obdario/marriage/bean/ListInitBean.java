/*
 * Describes one form field: naming and type strings, style, color and unit, a required value and
 * its tip, current and default values, an options list, and default province, city and select
 * strings. Every field except options is a plain String, paired with a getter and setter and no
 * validation.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the field set;
 * adding or removing a field makes older serialized copies unreadable.
 */
public class ListInitBean implements Serializable {
    private String name;
    private String type;
    private String title;
    private String style;
    /**
     * Kept as a String; a caller treating it as a flag must compare the text and treat null
     * explicitly.
     */
    private String required;
    /**
     * default_value and value are separate fields; setting one does not change the other, so a
     * caller wanting a fallback must choose between them itself.
     */
    private String default_value;
    private String value;
    private String section;
    private String key;
    private String unit;
    private String required_tips;
    private String color;
    /**
     * Stored by reference; getOptions returns the same list that setOptions received, or null.
     */
    private List<OptionsEntity> options;
    private String default_desc;
    /**
     * default_province and default_city are independent Strings; nothing here keeps them
     * consistent with each other or with default_value.
     */
    private String default_province;
    private String default_city;
    private String default_select;

    public String getDefault_desc() {
        return default_desc;
    }

    public void setDefault_desc(String default_desc) {
        this.default_desc = default_desc;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getStyle() {
        return style;
    }

    public String getRequired() {
        return required;
    }

    public String getDefault_value() {
        return default_value;
    }

    public String getValue() {
        return value;
    }

    public String getSection() {
        return section;
    }

    public String getKey() {
        return key;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRequired_tips() {
        return required_tips;
    }

    public void setRequired_tips(String required_tips) {
        this.required_tips = required_tips;
    }

    public String getDefault_province() {
        return default_province;
    }

    public String getDefault_city() {
        return default_city;
    }

    public void setDefault_province(String default_province) {
        this.default_province = default_province;
    }

    public void setDefault_city(String default_city) {
        this.default_city = default_city;
    }

    public String getDefault_select() {
        return default_select;
    }

    public void setDefault_select(String default_select) {
        this.default_select = default_select;
    }
}
