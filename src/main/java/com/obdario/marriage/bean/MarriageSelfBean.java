package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MarriageSelfBean implements Serializable {

    private String content;
    private String day_value;
    private String title;
    private List<SelfConditionBean> conditions_list;
    private List<MarriagePicBean> pictures;

    public List<SelfConditionBean> getConditions_list() {
        return conditions_list;
    }

    public String getContent() {
        return content;
    }

    public String getDay_value() {
        return day_value;
    }

    public List<MarriagePicBean> getPictures() {
        return pictures;
    }

    public String getTitle() {
        return title;
    }

    public void setConditions_list(List<SelfConditionBean> conditions_list) {
        this.conditions_list = conditions_list;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDay_value(String day_value) {
        this.day_value = day_value;
    }

    public void setPictures(List<MarriagePicBean> pictures) {
        this.pictures = pictures;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
