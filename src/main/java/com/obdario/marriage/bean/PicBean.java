package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 相亲交友图说发布要求限制
 */
public class PicBean implements Serializable {

    private String desc;
    private String required_tips;
    private String desc_sub;
    private String min;
    private String required;
    private String max;

    public String getDesc() {
        return desc;
    }

    public String getDesc_sub() {
        return desc_sub;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getRequired() {
        return required;
    }

    public String getRequired_tips() {
        return required_tips;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_sub(String desc_sub) {
        this.desc_sub = desc_sub;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setRequired_tips(String required_tips) {
        this.required_tips = required_tips;
    }

}
