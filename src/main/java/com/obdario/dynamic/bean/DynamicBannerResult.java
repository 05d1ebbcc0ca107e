/*
 * Public fields with no accessors. Either field may be null when the response leaves it out.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.BlogTopEntity;

import java.util.List;

/**
 * 动态/发现页 banner（恋爱故事）接口结果：data 为轮播项，fixed_first 为固定在首位的广告项。
 */
public class DynamicBannerResult extends BaseBean {
    public List<BlogTopEntity> data;
    public BlogTopEntity fixed_first;
}
