/*
 * Wraps the room bottom-menu response: BaseBean's shared reply fields plus a list of MenuData
 * items, which is null until it is set or parsed.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 房间底部菜单接口返回：data 为菜单项
 */
public class BottomMenuBean extends BaseBean {

    private List<MenuData> data;

    public List<MenuData> getData() {
        return data;
    }

    public void setData(List<MenuData> data) {
        this.data = data;
    }
}
