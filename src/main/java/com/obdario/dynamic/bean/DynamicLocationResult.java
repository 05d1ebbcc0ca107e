/*
 * Holds the nearby-location response as a public list, which is null when the response leaves it
 * out.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.DynamicPositionEntity;

import java.util.List;

/**
 * 附近位置搜索接口结果
 */
public class DynamicLocationResult extends BaseBean {
    public List<DynamicPositionEntity> data;
}
