package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper around the hot search list; the list uses the same item type as the module entries.
 */
public class SuperNumSearchHotBean implements Serializable {
    /**
     * cp_number : 222
     * cp_number_color : #FF898F9B
     * id : 222
     * mark_bg : #FF898F9B
     * mark_text : 聊天
     * number : 222
     * number_color : #FFFCD803
     * tag : 1
     */
    private List<SuperNumTextBean> list;

    public List<SuperNumTextBean> getList() {
        return list;
    }

    public void setList(List<SuperNumTextBean> list) {
        this.list = list;
    }
}
