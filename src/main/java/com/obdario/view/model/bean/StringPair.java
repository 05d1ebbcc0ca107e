/*
 * A two-string holder built on RemarkBean, with key/value and user-id/remark aliases that read the
 * same two fields.
 */
package com.obdario.view.model.bean;

public class StringPair extends RemarkBean {
    private String first;
    private String second;

    /**
     * No no-argument constructor is declared, so every instance starts from an explicit pair,
     * which may contain nulls.
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    /** 设置备注时：first 为用户 id */
    public String getUserId() {
        // The aliases go through getFirst/getSecond, so a subclass overriding those changes every
        // alias too.
        return getFirst();
    }

    /** 设置备注时：second 为备注 */
    public String getRemark() {
        return getSecond();
    }

    /** 同 getFirst */
    public String getKey() {
        return getFirst();
    }

    /** 同 getSecond */
    public String getValue() {
        return getSecond();
    }
}
