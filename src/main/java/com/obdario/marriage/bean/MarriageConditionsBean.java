/*
 * Groups a description, a required value with its tip, and a list of ListInitBean field entries
 * into one serializable holder.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MarriageConditionsBean implements Serializable{

    private String desc;
    /**
     * Kept as text, not a boolean, so a reader must compare the string and cope with null.
     */
    private String required;
    private String required_tips;
    /**
     * getList returns the same list passed to setList, not a copy.
     */
    private List<ListInitBean> list;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getRequired_tips() {
        return required_tips;
    }

    public void setRequired_tips(String required_tips) {
        this.required_tips = required_tips;
    }

    public List<ListInitBean> getList() {
        return list;
    }

    public void setList(List<ListInitBean> list) {
        this.list = list;
    }

}
