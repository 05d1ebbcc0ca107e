/*
 * Describes one selectable profile field: its key, current value, default description and whether
 * it is required, plus a flag marking the last item. The constants give the known key strings.
 * Getters return fields as stored and setters assign them unchecked.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class SelectItem implements Serializable {

    /**
     * Each constant's name equals its value, so a key can be compared against, for example,
     * SelectItem.height, which is "height"; the key setter accepts any string.
     */
    public static final String height = "height";
    public static final String hometown = "hometown";
    public static final String signtext = "signtext";
    public static final String ext_income = "ext_income";
    public static final String job = "job";
    public static final String education = "education";
    public static final String ext_university = "ext_university";
    public static final String ext_marital = "ext_marital";
    public static final String ext_car = "ext_car";
    public static final String ext_house = "ext_house";
    public static final String ext_weight = "ext_weight";
    public static final String ext_living = "ext_living";


    private String default_desc;
    /**
     * Kept as a String rather than a boolean, so callers decide which text means required.
     */
    private String is_must;
    private String key;
    private String value;
    /**
     * Only this boolean defaults to false; the String fields default to null.
     */
    private boolean isLastSelect;


    public String getDefault_desc() {
        return default_desc;
    }

    public void setDefault_desc(String default_desc) {
        this.default_desc = default_desc;
    }

    public String getIs_must() {
        return is_must;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isLastSelect() {
        return isLastSelect;
    }

    /**
     * Writes isLastSelect directly; introspection reports the property as lastSelect because the
     * accessors are isLastSelect and setLastSelect.
     */
    public void setLastSelect(boolean lastSelect) {
        isLastSelect = lastSelect;
    }
}
