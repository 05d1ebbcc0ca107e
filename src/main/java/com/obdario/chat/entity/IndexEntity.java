/*
 * Holds two int indices and two strings in public fields that callers access directly, with a
 * toString that prints all four.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 聊天页面的标题
 */
public class IndexEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int index_1;
    public int index_2;
    public String str;
    public String str_tag;

    @Override
    public String toString() {
        return "IndexEntity{" +
                "index_1=" + index_1 +
                ", index_2=" + index_2 +
                ", str='" + str + '\'' +
                ", str_tag='" + str_tag + '\'' +
                '}';
    }
}
