/*
 * Pairs a CustomLabel with the selectable item strings of its category and a maximum number of
 * selections.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义用户配置类
 *
 */
public class CustomUserExtConf implements Serializable{
    private CustomLabel customLabel;//自定义标签类
    private List<String> itemDatas;//标签每一个类型的数据,如运动下的乒乓球，足球等等
    private int max_select_count;//最多选择的个数

    /**
     * Stores the list reference as given, so later changes to the caller's list show up here;
     * nothing checks max_select_count against the list size or for negative values.
     */
    public CustomUserExtConf(CustomLabel customLabel, List<String> itemDatas, int max_select_count) {
        this.customLabel = customLabel;
        this.itemDatas = itemDatas;
        this.max_select_count = max_select_count;
    }

    public CustomLabel getCustomLabel() {
        return customLabel;
    }

    public List<String> getItemDatas() {
        return itemDatas;
    }

    public int getMax_select_count() {
        return max_select_count;
    }

    public void setCustomLabel(CustomLabel customLabel) {
        this.customLabel = customLabel;
    }

    public void setItemDatas(List<String> itemDatas) {
        this.itemDatas = itemDatas;
    }

    public void setMax_select_count(int max_select_count) {
        this.max_select_count = max_select_count;
    }
}
