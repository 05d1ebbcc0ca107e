/*
 * Holds the server settings for the title field of the publish page: prompt text, default text, a
 * required marker with its tip, and length bounds.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 发布页标题输入项的配置
 */
public class TitleBean implements Serializable {

    private String desc;
    private String default_desc;
    /**
     * required, max and min are strings, so callers must parse or compare them as text before
     * checking title length. With no setters or constructor, these fields can be filled only by
     * reflection, for example by a JSON parser.
     */
    private String required;
    private String required_tips;
    private String max;
    private String min;

    public String getDesc() {
        return desc;
    }

    public String getDefault_desc() {
        return default_desc;
    }

    public String getRequired() {
        return required;
    }

    public String getRequired_tips() {
        return required_tips;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }
}
