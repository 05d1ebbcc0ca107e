/*
 * Wraps a SearchParameterListBean as its data and adds a jsonData string.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;

public class SearchResult extends BaseObjectDataBean<SearchParameterListBean> {
    public String jsonData;
}
