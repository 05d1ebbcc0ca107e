/*
 * Adds a single public list, data, of ExpressionImageInfo to BaseBean's fields. Callers read it
 * directly.
 */
package com.obdario.express.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

/**
 * 表情接口（查询、上传、批量删除、列表）的返回：data 为表情列表。
 */
public class ExpressBean extends BaseBean {

    public List<ExpressionImageInfo> data;
}
