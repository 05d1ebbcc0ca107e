package com.obdario.ranking.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 排行榜类型配置接口返回
 */
public class RankTypeResultBean extends BaseBean {
}
