/*
 * Binds BaseObjectDataBean's type parameter to SearchItemListBean and adds a public jsonData
 * String, null until assigned.
 */
package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;

public class SearchItemResult extends BaseObjectDataBean<SearchItemListBean> {

    public String jsonData;

}
