/*
 * Adds one string field, tag, to BaseBean. Nothing in this class fills it, so whoever parses the
 * response must set it.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 点赞/取消点赞/点赞列表接口的结果；tag 保存原始 JSON，供调用方读取 bean 未映射的字段。
 */
public class DynamicPraisesResult extends BaseBean {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
