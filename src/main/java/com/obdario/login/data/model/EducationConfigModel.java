/*
 * Education-step config holding one visibility code per gender, using the constants "0" hidden,
 * "1" required and "2" optional. Unlike most models here, its fields start with defaults: both
 * genders required, and empty descriptions and default value. A new instance therefore reads as
 * required for everyone until the setters change it.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * 学历配置模型
 */
public class EducationConfigModel implements Serializable {
    // 学历选择：0隐藏，1必填，2选填
    public static final String EDUCATION_HIDDEN = "0";
    public static final String EDUCATION_SHOW_REQUIRED = "1";
    public static final String EDUCATION_SHOW_OPTIONAL = "2";
    // 默认值
    public static final String EDUCATION_DESC_DEFAULT = "";
    public static final String EDUCATION_VALUE_DEFAULT = "";

    /**
     * The setters accept any string, and nothing here checks that it is one of the three codes.
     */
    private String boy = EDUCATION_SHOW_REQUIRED;
    private String boy_desc = EDUCATION_DESC_DEFAULT;
    private String girl = EDUCATION_SHOW_REQUIRED;
    private String girl_desc = EDUCATION_DESC_DEFAULT;
    private String default_value = EDUCATION_VALUE_DEFAULT;

    public String getBoy() {
        return boy;
    }

    public String getBoy_desc() {
        return boy_desc;
    }

    public String getDefault_value() {
        return default_value;
    }

    public String getGirl() {
        return girl;
    }

    public String getGirl_desc() {
        return girl_desc;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public void setBoy_desc(String boy_desc) {
        this.boy_desc = boy_desc;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }

    public void setGirl_desc(String girl_desc) {
        this.girl_desc = girl_desc;
    }
}
