/*
 * Pairs a tag's text with its category key. Both are free strings, so an unknown type is kept as
 * it is and left for callers to handle.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 带分类的标签：name 为标签文字，type 为分类（ext_tag、ext_sport、ext_music、ext_food、ext_movie、
 * ext_book、ext_tour、ext_baseinfo），用户资料的兴趣爱好 ext_hobbys 即此列表。
 */
public class ClazzTagBean implements Serializable {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
