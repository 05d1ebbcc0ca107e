/*
 * Carries two independent strings, super_num_list and super_num_live, each with its own getter and
 * setter; both start null, and a caller deciding visibility has to treat null the same as an empty
 * value.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

//    super_num_list    String    否    不为空则显示，否则不显示
//    super_num_live    String    否    不为空则显示，否则不显示
public class SuperNumberIconBean implements Serializable {
    private String super_num_list;
    private String super_num_live;

    public String getSuper_num_list() {
        return super_num_list;
    }

    public String getSuper_num_live() {
        return super_num_live;
    }

    public void setSuper_num_list(String super_num_list) {
        this.super_num_list = super_num_list;
    }

    public void setSuper_num_live(String super_num_live) {
        this.super_num_live = super_num_live;
    }
}
