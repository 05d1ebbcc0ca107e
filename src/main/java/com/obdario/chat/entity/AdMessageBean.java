/*
 * Extends BaseBean with a data list of AdInfo entries; getData returns that list directly and
 * returns null when it was never filled.
 */
package com.obdario.chat.entity;

import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 会话列表顶部的广告位数据。
 */
public class AdMessageBean extends BaseBean implements Serializable {
    private List<AdInfo> data;

    public List<AdInfo> getData() {
        return data;
    }
}
