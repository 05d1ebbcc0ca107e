/*
 * Extends CommonTagBean with a cp_id and cp_name pair, both strings filled by Gson from keys of
 * those names.
 */
package com.obdario.cp.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class CpTitleCmdBean extends CommonTagBean {

    /**
     * cp_id : 5
     * cp_name : CP名称
     */

    private static final long serialVersionUID = -315713578228414314L;
    /**
     * Stays a string even when the JSON sends a number such as 5.
     */
    private String cp_id;
    private String cp_name;
    public String getCp_id() {
        return cp_id;
    }
    public String getCp_name() {
        return cp_name;
    }
    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }
}
