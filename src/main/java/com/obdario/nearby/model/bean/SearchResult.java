/*
 * A typed response wrapper whose payload is a SearchParameterListBean, with one extra public field
 * for the raw response text.
 */
package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;

/**
 * 附近搜索条件接口结果；jsonData 是原始 JSON（缓存用），不由解析填充。
 */
public class SearchResult extends BaseObjectDataBean<SearchParameterListBean> {
    public String jsonData;
}
