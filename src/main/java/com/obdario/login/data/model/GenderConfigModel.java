/*
 * Plain holder of a message and a type string for each gender, with getters and setters. Unlike
 * the other config models here, it is not Serializable, and its fields use capitalized names such
 * as BoyMsg.
 */
package com.obdario.login.data.model;

/**
 * 性别配置项
 */
public class GenderConfigModel {

    /**
     * All four fields start null and are assigned directly by the setters.
     */
    private String BoyMsg;
    private String BoyType;

    private String GirlMsg;
    private String GirlType;

    public String getBoyMsg() {
        return BoyMsg;
    }

    public String getBoyType() {
        return BoyType;
    }

    public String getGirlMsg() {
        return GirlMsg;
    }

    public String getGirlType() {
        return GirlType;
    }

    public void setBoyMsg(String boyMsg) {
        BoyMsg = boyMsg;
    }

    public void setBoyType(String boyType) {
        BoyType = boyType;
    }

    public void setGirlMsg(String girlMsg) {
        GirlMsg = girlMsg;
    }

    public void setGirlType(String girlType) {
        GirlType = girlType;
    }
}
